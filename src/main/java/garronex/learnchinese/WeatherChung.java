/*
 * Shows the current weather for one city. The city comes from the launching intent, from the saved
 * user location, or from a city picked later and returned through onActivityResult. Each path sets
 * the url field from the urlgoc template and starts GetJSONDataAsyncTask, whose background read
 * hands the raw JSON text to parseDataLenGiaodien on the main thread. That method fills in the
 * icon and temperature and arms the detail button, which passes the same JSON on to
 * WeatherChitiet. url is shared state, so it must be assigned before each task is executed.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.models.TPChinaModel;
import app.utils.Common;
import app.utils.DecodeIcon;
import app.utils.FontUtils;
import app.utils.MyEffect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherChung extends AppCompatActivity {
    /**
     * City name label, Celsius temperature label and the detail button; the button's background
     * switches between grey while loading and dark red once a parse has succeeded.
     */
    TextView thanhpho, nhietdo, btnChitiet;
    ImageView ivWeather;
    View progress;
    /**
     * Request template. The "{id}" token is replaced by a city's coordinate string or by the saved
     * city name to form url, and the template itself is never modified.
     */
    String urlgoc =  "http://www.worldweatheronline.com/feed/premium-weather-v2.ashx?key=YOUR_API_KEY&feedkey=YOUR_FEED_KEY&format=json&q={id}&includeLocation=yes&num_of_days=7&fx=yes&extra=isDayTime,utcDateTime";
    /**
     * Target of the next GetJSONDataAsyncTask; doInBackground reads this field, not its params.
     */
    String url;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick reloads, so a cancelled picker keeps the current city and data.
        // The grey background marks the button as loading until parseDataLenGiaodien sets dark red
        // again.
        if (resultCode == Activity.RESULT_OK) {
            progress.setVisibility(View.VISIBLE);
            btnChitiet.setBackgroundColor(Color.parseColor("#a9a9a9"));
            TPChinaModel mod = (TPChinaModel) data.getSerializableExtra("city");
            String city = mod.getName();
            thanhpho.setText(city);
            url = urlgoc.replace("{id}", mod.getToado());
            new GetJSONDataAsyncTask().execute();
        }
    }
    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(WeatherChung.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);

        MainActivity.HienThiQCBanner(this);
        AppController.sendAnalytics("WeatherChitiet", "Vào trang xem thông tin thời tiết chung");

        // Tiêu đề
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title,"fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Weather forecast");

        ivWeather = (ImageView) findViewById(R.id.weatherchung_imgweather);
        thanhpho = (TextView) findViewById(R.id.weatherchung_thanhpho);
        nhietdo = (TextView) findViewById(R.id.weatherchung_nhietdo);
        btnChitiet = (TextView) findViewById(R.id.weatherchung_btnchitiet);
        progress = findViewById(R.id.weatherchung_progress);
        btnChitiet.setBackgroundColor(Color.parseColor(Common.COLOR_Darkred));

        // Values 2 and 3 carry a city model in the intent and 1 uses the saved location. Any other
        // value, including the default 0, leaves the screen unfilled and starts no request.
        int activity = getIntent().getIntExtra("activity", 0);
        switch (activity) {
            case 2:
            case 3:
                TPChinaModel mod = (TPChinaModel) getIntent().getSerializableExtra("city");
                String city = mod.getName();
                thanhpho.setText(city);
                url = urlgoc.replace("{id}", mod.getToado());
                new GetJSONDataAsyncTask().execute();
                break;
            case 1:
                // Lấy vị trí mặc định
                SharedPreferences sp = getSharedPreferences("user_location", Context.MODE_PRIVATE);
                // The saved name is used both as display text and as the query. For example,
                // "beijing" is shown as "Beijing" but is still sent as "beijing".
                String codeCity = sp.getString("city", "Hanoi");
                // Only the first letter of the saved city is capitalised.
                String chudau = codeCity.charAt(0) + "";
                thanhpho.setText(chudau.toUpperCase() + codeCity.substring(1));

                // When MainActivity already holds a non-empty weather JSON, it is parsed directly
                // and no request is made; otherwise the saved name becomes the query.
                if ((MainActivity.stringJsonWeather.compareTo(new String()) != 0) ) {
                    parseDataLenGiaodien(MainActivity.stringJsonWeather);
                } else {
                    url = urlgoc.replace("{id}", codeCity);
                    new GetJSONDataAsyncTask().execute();
                }
                break;
        }
    }

    /**
     * Expects data.current_condition[0] with the keys isdaytime, weatherCode and temp_F. Any
     * missing key or unparsable text, including the empty result of a failed read, lands in the
     * catch.
     */
    void parseDataLenGiaodien(final String result) {
        try {
            JSONObject jobjMain = new JSONObject(result);
            JSONObject jObjData = jobjMain.getJSONObject("data");
            JSONArray jArrWeather = jObjData.getJSONArray("current_condition");
            JSONObject thongsoHientai = jArrWeather.getJSONObject(0);
            String day = "";
            // Only the exact string "yes" selects day icons, and any other value selects night.
            // For example, code "113" in daytime loads "113_day_sm.png" from the img_thoitiet
            // assets.
            if (thongsoHientai.getString("isdaytime").compareTo("yes") == 0) {
                day = "day";
            } else {
                day = "night";
            }
            String url_weather = thongsoHientai.getString("weatherCode") + "_" + day + "_sm.png";
            ivWeather.setImageDrawable(DecodeIcon.getAssetImage(getApplicationContext(),
                    url_weather, "img_thoitiet"));

            // Nhiệt độ
            int doF = thongsoHientai.getInt("temp_F");
            // Converts Fahrenheit to Celsius, and the int cast truncates toward zero. 77°F gives
            // 45 / 1.8 = 25, and 20°F gives -12 / 1.8 = -6.67, shown as -6ºC.
            int doC = (int) ((doF - 32) / 1.8);
            nhietdo.setText(doC + "ºC");

            // The detail button is enabled only after parsing succeeds; on a JSONException (a
            // failed request leaves result empty) the spinner is hidden, a message is shown and the
            // button keeps its previous listener.
            progress.setVisibility(View.GONE);

            btnChitiet.setBackgroundColor(Color.parseColor(Common.COLOR_Darkred));
            btnChitiet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    Intent in = new Intent(WeatherChung.this, WeatherChitiet.class);
                    // The detail screen gets the full JSON and the displayed city name, so it
                    // needs no second request. Its return arrives in onActivityResult with request
                    // code 1.
                    in.putExtra("data", result);
                    in.putExtra("ten_thanhpho", thanhpho.getText().toString());
                    startActivityForResult(in, 1);
                }
            });
        } catch (JSONException e) {
            Log.e("JSONException", "Error: " + e.toString());
            progress.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Cannot load the weather.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches url over HTTP in the background and stores the body text in result; the String
     * params and progress types are not used.
     */
    private class GetJSONDataAsyncTask extends AsyncTask<String, String, Void> {

        /**
         * inputStream stays null if the request throws. result starts empty and is replaced only
         * after the whole body has been read.
         */
        InputStream inputStream = null;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // If execute throws, the exception is logged and inputStream stays null. The read
                // below then fails, and its catch absorbs the error.
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e1) {
                Log.e("ClientProtocolException", e1.toString());
                e1.printStackTrace();
            } catch (IllegalStateException e3) {
                Log.e("IllegalStateException", e3.toString());
                e3.printStackTrace();
            } catch (IOException e2) {
                Log.e("IOException", e2.toString());
                e2.printStackTrace();
            }

            try {
                // Decodes the body as UTF-8 line by line with an 8-character buffer. readLine
                // strips line ends, so each line is joined back with "\n".
                BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
                StringBuilder sBuilder = new StringBuilder();

                String line = null;
                while ((line = bReader.readLine()) != null) {
                    sBuilder.append(line + "\n");
                }

                inputStream.close();
                result = sBuilder.toString();
            } catch (Exception e) {
            } finally {
                // Closes the connection and the response stream on it, whether or not the read
                // finished.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            parseDataLenGiaodien(result);
        }
    }
}
