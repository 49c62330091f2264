/*
 * Lists the daily-conversation topics read from the asset hoithoaihangngay_chude.txt, one topic
 * per line written as text;image, each shown with an icon from DecodeIcon. Tapping a topic opens
 * HoithoaiChitiet with the topic text as the title extra, but only when CheckInternet reports a
 * network; otherwise a toast appears and nothing opens.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.utils.CheckInternet;
import app.utils.DecodeIcon;
import app.utils.FontUtils;
import app.utils.XulyFile;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class HoithoaiChude extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(HoithoaiChude.this);
        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // kiem tra load quang cao full
        MainActivity.checkAndKhoitaoQuangcaoFull(HoithoaiChude.this);

        setContentView(R.layout.hoithoai_chude);
        AppController.sendAnalytics("HoithoaiHangngay","Vào trang danh sách các chủ đề hội thoại hàng ngày");
        MainActivity.HienThiQCBanner(this);

        TextView title=(TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(),title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Daily Conversations");

        String data= XulyFile.getStringfromFile(getApplicationContext(), "hoithoaihangngay_chude.txt");
        final ArrayList<ItemModel> datas= new ArrayList<>();
        StringTokenizer lines=new StringTokenizer(data, "\n");
        // Blank lines are skipped by StringTokenizer. A line without a second ';' field makes
        // nextToken throw, and onCreate fails.
        while(lines.hasMoreTokens()){
            String chude=lines.nextToken();
            StringTokenizer fields=new StringTokenizer(chude, ";");
            ItemModel mod= new ItemModel();
            mod.setTxt(fields.nextToken());
            // trim removes a trailing carriage return or spaces that would otherwise become part
            // of the icon name.
            mod.setAnh(fields.nextToken().replace("\n","").trim());
            datas.add(mod);
        }



        ListView lv=(ListView)findViewById(R.id.hoithoai_chude_lv) ;
        AdapterLv adapter= new AdapterLv(HoithoaiChude.this, R.layout.item_hoithoai_chude, datas);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent in=new Intent(getApplicationContext(), HoithoaiChitiet.class);
                // The text is passed unchanged. HoithoaiChitiet shows it and derives its CSV file
                // name from it, so each topic needs a matching file under files_chu_de/.
                in.putExtra("title", datas.get(position).getTxt());
                if(!CheckInternet.isNetworkAvailable(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "An internet connection is required to load data.", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(in);
                    // The full-screen ad load runs only on the path that opens the detail screen.
                    MainActivity.loadQCFull(HoithoaiChude.this);
                }

            }
        });

    }



    //class item model
    class ItemModel{
        /**
         * txt is both the shown label and the title passed on; anh names the icon image.
         */
        String txt, anh;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getAnh() {
            return anh;
        }

        public void setAnh(String anh) {
            this.anh = anh;
        }
    }

    //class adapter
    public class AdapterLv extends ArrayAdapter<ItemModel> {
        Activity ctx;
        int layoutId;
        List<ItemModel> listDatas;

        public AdapterLv(Activity context, int layoutId, List<ItemModel> listDatas) {
            super(context, layoutId, listDatas);
            ctx = context;
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemModel model = listDatas.get(position);

            // All rows share one layout, so a recycled convertView is reused and only its text and
            // icon are set again.
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = ctx.getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
            }

            TextView tv = (TextView) row.findViewById(R.id.itemlv_text);
            ImageView iv = (ImageView) row.findViewById(R.id.itemlv_icon);

            tv.setText(model.getTxt());
            // The icon is decoded again on every bind, from anh with two fixed string arguments.
            iv.setImageDrawable(DecodeIcon.getAssetImage(getApplicationContext(), model.getAnh(), "icon_hoithoai_hangngay","chude"));


            return row;
        }

    }

}
