/*
 * Presents a two-entry idiom menu and opens the matching screen when an entry is tapped. The
 * models list sets the row order, and the click switch maps by position: entry 0 opens
 * ChuyenThanhNgu and entry 1 opens TuDienThanhNgu. Reordering or adding titles means changing the
 * switch to match. AdapterLv fills the text of each item_thanhngu row from the title list.
 */
package garronex.learnchinese;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ThanhNguActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        this.setContentView(R.layout.ttnc_thanhngu);
        AppController.sendAnalytics("ThanhNgu", "Vào menu thành ngữ");
        MainActivity.HienThiQCBanner(this);

        ListView lv = (ListView) findViewById(R.id.thanhngu_lv);
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont( getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Idiom");

        // The row order here is what the position switch below relies on.
        List<String> models = new ArrayList<>();
        models.add("Chinese Idiom Story");
        models.add("Chinese Idiom");
        AdapterLv adapter = new AdapterLv(R.layout.item_thanhngu,models );
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A position other than 0 or 1 matches no case and starts nothing.
                switch (position)
                {
                    case 0:
                        Intent in = new Intent(getApplicationContext(),ChuyenThanhNgu.class );
                        startActivity(in);
                        MainActivity.loadQCFull(ThanhNguActivity.this);
                        break;
                    case 1:
                        in = new Intent(getApplicationContext(), TuDienThanhNgu.class);
                        startActivity(in);
                        MainActivity.loadQCFull(ThanhNguActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * An inner class, so it can call the activity's getApplicationContext and getLayoutInflater
     * directly.
     */
    public class AdapterLv extends ArrayAdapter<String>
    {
        int layoutId;
        List<String> listDatas;

        public AdapterLv(int layoutId, List<String> listDatas) {
            super(getApplicationContext(), layoutId, listDatas);
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String model = listDatas.get(position);
            View row = convertView;
            // Only a null convertView is inflated. No holder is kept, so the text view is looked
            // up again on every bind.
            if(row == null)
            {
                LayoutInflater inflater = getLayoutInflater();
                row =inflater.inflate(layoutId,parent, false);
            }
            TextView txt = (TextView)row.findViewById(R.id.txt_thanhngu);
            txt.setText(model);
            return row;
        }
    }

}
