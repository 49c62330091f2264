/*
 * Shows the current weather and a seven-day forecast from JSON passed in the "data" extra, with
 * the city name taken from the "ten_thanhpho" extra. onCreate parses the JSON once into
 * weatherJson, then fills the header, the current-condition panel and seven day views. Each of
 * these methods reads weatherJson and catches its own JSONException, so a missing key stops only
 * the rest of that section. The toolbar city icon opens ThanhPhoChina for a result; when a city
 * comes back, it is passed on to this activity's caller and the activity closes.
 */
package garronex.learnchinese;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.models.TPChinaModel;
import app.utils.DecodeIcon;
import app.utils.MyEffect;
import app.utils.NgayGioHienTai;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherChitiet extends AppCompatActivity{

    TextView thanhpho;
    TextView nhietdo;
    ImageView ivWeather;

    /**
     * Parsed once in onCreate; every display method reads its "data" object.
     */
    JSONObject weatherJson;
    TextView title;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is handled here, though only code 1 is started. The launch intent is
        // reused as the result, so the caller gets its original extras back along with the new
        // "city".
        if(resultCode == RESULT_OK){
            TPChinaModel model = (TPChinaModel) data.getSerializableExtra("city");

            Intent in = getIntent();
            in.putExtra("city", model);
            setResult(RESULT_OK, in);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_chitiet);

        AppController.sendAnalytics("WeatherChitiet", "Vào trang xem dự báo thời tiết 7 ngày");

        MainActivity.HienThiQCBanner(this);

        title = findViewById(R.id.toolbar_text);

        ImageView toolBarThanhpho = findViewById(R.id.toolbar_thanhpho_china);
        toolBarThanhpho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);

                Intent in = new Intent(getApplicationContext(), ThanhPhoChina.class);
                // Request code 1; the reply is handled in onActivityResult.
                startActivityForResult(in, 1);

            }
        });

        String data = getIntent().getStringExtra("data");

        try {
            // If the data extra cannot be parsed, weatherJson is not assigned and keeps its earlier
            // value.
            weatherJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The header and current conditions are filled before the forecast. The seven calls below
        // pass indexes 0 to 6, one per day view.
        HienThiThanhPhoVaNgayGio();
        HienThiThoiTietHienTai();

        HienThiThoiTietNgayGan(findViewById(R.id.view_ngay1), 0);
        HienThiThoiTietNgayGan(findViewById(R.id.view_ngay2), 1);
        HienThiThoiTietNgayGan(findViewById(R.id.view_ngay3), 2);
        HienThiThoiTietNgayGan(findViewById(R.id.view_ngay4), 3);
        HienThiThoiTietNgayGan(findViewById(R.id.view_ngay5), 4);
        HienThiThoiTietNgayGan(findViewById(R.id.view_ngay6), 5);
        HienThiThoiTietNgayGan(findViewById(R.id.view_ngay7), 6);
    }

    // 0: day 1, 1: day 2, ... 6: day 7 of the forecast
    void HienThiThoiTietNgayGan(View parent, int ngay_may_so_se_hien_thi) {

        try {
            TextView ngaytitle = parent.findViewById(R.id.tv_date);

            JSONObject data = weatherJson.getJSONObject("data");

            // Hien thi theo buoi: sang, trua, chieu, dem
            JSONObject ngay = data.getJSONArray("weather").getJSONObject(ngay_may_so_se_hien_thi);

            ngaytitle.setText(ngay.getString("date"));

            // Only the first astronomy entry is used.
            JSONObject mattroi = ngay.getJSONArray("astronomy").getJSONObject(0);

            String moc = mattroi.getString("sunrise");
            TextView tv = parent.findViewById(R.id.tv_timeBinhMinh);
            tv.setText(moc);

            String lan = mattroi.getString("sunset");
            tv = parent.findViewById(R.id.tv_timeHoangHon);
            tv.setText(lan);

            // Converts as (F - 32) / 1.8, and the cast truncates toward zero: 50 gives 10, 33
            // gives 0 (from 0.56), and 20 gives -6 (from -6.67).
            int doMax = (int)((ngay.getInt("maxtempF") - 32) / 1.8);     // to celcius
            String nhietdoMax = doMax + "\u00BAC";
            tv = parent.findViewById(R.id.tv_nhietdoCaoNhat);
            tv.setText(nhietdoMax);

            int doMin = (int)((ngay.getInt("mintempF") - 32) / 1.8);     // to celcius
            String nhietdoMin = doMin + "\u00BAC";
            tv = parent.findViewById(R.id.tv_nhietdoThapNhat);
            tv.setText(nhietdoMin);

            // Entry 2 of hourly fills the Sang views.
            JSONObject buoi = ngay.getJSONArray("hourly").getJSONObject(2);

            String day;
            // Only an exact lowercase yes picks the day icon; any other value, including Yes,
            // picks night.
            if(buoi.getString("isdaytime").compareTo("yes") == 0)
                day = "day";
            else
                day = "night";
            // Icon
            String url_weather = buoi.getString("weatherCode") + "_" + day + "_sm.png";
            // The name is built as weatherCode, day or night, then _sm.png, so code 200 in daytime
            // gives 200_day_sm.png, looked up by DecodeIcon with "img_thoitiet".
            ImageView ivWeather = parent.findViewById(R.id.iv_weatherSang);
            ivWeather.setImageDrawable(DecodeIcon.getAssetImage(getApplicationContext(), url_weather, "img_thoitiet"));

            int doC = (int)((buoi.getInt("tempF") - 32) / 1.8);     // to celcius
            TextView nhietdo = parent.findViewById(R.id.tv_doC_weatherSang);
            nhietdo.setText(doC + "\u00BAC");

            TextView doam = parent.findViewById(R.id.tv_doAm_weatherSang);
            // Humidity, pressure, visibility and wind speed are shown as the JSON strings with a
            // unit appended, with no conversion.
            doam.setText(buoi.getString("humidity") + "%");

            TextView apsuat = parent.findViewById(R.id.tv_apSuat_weatherSang);
            apsuat.setText(buoi.getString("pressure") + " mb");

            TextView tamnhin = parent.findViewById(R.id.tv_tamNhin_weatherSang);
            tamnhin.setText(buoi.getString("visibility") + "km");

            TextView tocdogio = parent.findViewById(R.id.tv_tocDoGio_weatherSang);
            tocdogio.setText(buoi.getString("windspeedKmph") + "km/h");

            // Entry 4 fills the Trua views; day, url_weather and doC carry over from the block
            // above, and each is overwritten before use.
            buoi = ngay.getJSONArray("hourly").getJSONObject(4);

            if(buoi.getString("isdaytime").compareTo("yes") == 0)
                day = "day";
            else
                day = "night";
            // Icon
            url_weather = buoi.getString("weatherCode") + "_" + day + "_sm.png";
            ImageView ivWeather1 = parent.findViewById(R.id.iv_weatherTrua);
            ivWeather1.setImageDrawable(DecodeIcon.getAssetImage(getApplicationContext(), url_weather, "img_thoitiet"));

            doC = (int)((buoi.getInt("tempF") - 32) / 1.8);     // to celcius
            TextView nhietdo1 = parent.findViewById(R.id.tv_doC_weatherTrua);
            nhietdo1.setText(doC + "\u00BAC");

            TextView doam1 = parent.findViewById(R.id.tv_doAm_weatherTrua);
            doam1.setText(buoi.getString("humidity") + "%");

            TextView apsuat1 = parent.findViewById(R.id.tv_apSuat_weatherTrua);
            apsuat1.setText(buoi.getString("pressure") + " mb");

            TextView tamnhin1 = parent.findViewById(R.id.tv_tamNhin_weatherTrua);
            tamnhin1.setText(buoi.getString("visibility") + "km");

            TextView tocdogio1 = parent.findViewById(R.id.tv_tocDoGio_weatherTrua);
            tocdogio1.setText(buoi.getString("windspeedKmph") + "km/h");

            // Entry 6 fills the Chieu views.
            buoi = ngay.getJSONArray("hourly").getJSONObject(6);

            if(buoi.getString("isdaytime").compareTo("yes") == 0)
                day = "day";
            else
                day = "night";
            // Icon
            url_weather = buoi.getString("weatherCode") + "_" + day + "_sm.png";
            ImageView ivWeather2 = parent.findViewById(R.id.iv_weatherChieu);
            ivWeather2.setImageDrawable(DecodeIcon.getAssetImage(getApplicationContext(), url_weather, "img_thoitiet"));

            doC = (int)((buoi.getInt("tempF") - 32) / 1.8);     // to celcius
            TextView nhietdo2 = parent.findViewById(R.id.tv_doC_weatherChieu);
            nhietdo2.setText(doC + "\u00BAC");

            TextView doam2 = parent.findViewById(R.id.tv_doAm_weatherChieu);
            doam2.setText(buoi.getString("humidity") + "%");

            TextView apsuat2 = parent.findViewById(R.id.tv_apSuat_weatherChieu);
            apsuat2.setText(buoi.getString("pressure") + " mb");

            TextView tamnhin2 = parent.findViewById(R.id.tv_tamNhin_weatherChieu);
            tamnhin2.setText(buoi.getString("visibility") + "km");

            TextView tocdogio2 = parent.findViewById(R.id.tv_tocDoGio_weatherChieu);
            tocdogio2.setText(buoi.getString("windspeedKmph") + "km/h");

            // Entry 7 fills the Dem views.
            buoi = ngay.getJSONArray("hourly").getJSONObject(7);

            if(buoi.getString("isdaytime").compareTo("yes") == 0)
                day = "day";
            else
                day = "night";
            // Icon
            url_weather = buoi.getString("weatherCode") + "_" + day + "_sm.png";
            ImageView ivWeather3 = parent.findViewById(R.id.iv_weatherDem);
            ivWeather3.setImageDrawable(DecodeIcon.getAssetImage(getApplicationContext(), url_weather, "img_thoitiet"));

            doC = (int)((buoi.getInt("tempF") - 32) / 1.8);     // to celcius
            TextView nhietdo3 = parent.findViewById(R.id.tv_doC_weatherDem);
            nhietdo3.setText(doC + "\u00BAC");

            TextView doam3 = parent.findViewById(R.id.tv_doAm_weatherDem);
            doam3.setText(buoi.getString("humidity") + "%");

            TextView apsuat3 = parent.findViewById(R.id.tv_apSuat_weatherDem);
            apsuat3.setText(buoi.getString("pressure") + " mb");

            TextView tamnhin3 = parent.findViewById(R.id.tv_tamNhin_weatherDem);
            tamnhin3.setText(buoi.getString("visibility") + "km");

            TextView tocdogio3 = parent.findViewById(R.id.tv_tocDoGio_weatherDem);
            tocdogio3.setText(buoi.getString("windspeedKmph") + "km/h");
        } catch (JSONException e) {
            Log.e("JSONException", "Error: " + e.toString());
            // Runs once per failing day view, so when the forecast data is missing, up to seven
            // toasts can be queued.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the nearest area's name and country first. A JSONException there skips the time, date
     * and city text below, even though those come from NgayGioHienTai and the ten_thanhpho extra
     * rather than from the JSON.
     */
    void HienThiThanhPhoVaNgayGio() {

        try {
            JSONObject diachi = weatherJson.getJSONObject("data").getJSONArray("nearest_area").getJSONObject(0);

            String s_area = diachi.getJSONArray("areaName").getJSONObject(0).getString("value");

            String s_country = diachi.getJSONArray("country").getJSONObject(0).getString("value");

            String s = s_area + " ( " + s_country + " ) ";
            title.setSelected(true);
            title.setTextColor(Color.WHITE);

            TextView tv = findViewById(R.id.tv_location_city);
            TextView tvTime = findViewById(R.id.tv_timeCurrent_wearther);
            tvTime.setText(NgayGioHienTai.layGioPhut());
            TextView tvDate = findViewById(R.id.tv_dateCurrent);
            tvDate.setText(NgayGioHienTai.layNgay());

            String city = getIntent().getStringExtra("ten_thanhpho");
            // The same extra fills both the toolbar title and the location view.
            title.setText(city);
            tv.setText(city);

        } catch (JSONException e) {
            Log.e("JSONException", "Error: " + e.toString());
        }
    }

    /**
     * Fills the main panel from the first current_condition entry, using the same icon name rule
     * and Fahrenheit conversion as the forecast.
     */
    void HienThiThoiTietHienTai() {
        try {
            JSONObject thongsoHientai = weatherJson.getJSONObject("data").getJSONArray("current_condition").getJSONObject(0);

            String day;
            if(thongsoHientai.getString("isdaytime").compareTo("yes") == 0)
                day = "day";
            else
                day = "night";


            String url_weather = thongsoHientai.getString("weatherCode") + "_" + day + "_sm.png";
            ImageView ivWeather = findViewById(R.id.iv_CurrWeather);
            ivWeather.setImageDrawable(DecodeIcon.getAssetImage(getApplicationContext(), url_weather, "img_thoitiet"));

            // This block's key is temp_F, while the forecast's hourly entries use tempF; 68 gives
            // (68 - 32) / 1.8 = 20.
            int doC = (int)((thongsoHientai.getInt("temp_F") - 32) / 1.8);     // to celcius
            TextView nhietdo = findViewById(R.id.tv_CurrdoC);
            nhietdo.setText(doC + "\u00BAC");

            TextView doam = findViewById(R.id.tv_locationCurr_doAm);
            doam.setText(thongsoHientai.getString("humidity") + "%");

            TextView apsuat = findViewById(R.id.tv_locationCurr_Apsuat);
            apsuat.setText(thongsoHientai.getString("pressure") + " mb");

            TextView tamnhin = findViewById(R.id.tv_locationCurr_tamNhin);
            tamnhin.setText(thongsoHientai.getString("visibility") + "km");

            TextView tocdogio = findViewById(R.id.tv_locationCurr_tocDoGio);
            tocdogio.setText(thongsoHientai.getString("windspeedKmph") + "km/h");

        } catch (JSONException e) {
            Log.e("JSONException", "Error: " + e.toString());
        }
    }
}
