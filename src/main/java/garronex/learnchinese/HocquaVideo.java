/*
 * Lists two fixed video categories with the nested AdapterLv. Tapping a row opens VideoChitiet,
 * with the row's label as "title" and its position as "mode". The order of the list therefore
 * fixes which mode each label sends.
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

public class HocquaVideo extends AppCompatActivity{
String title;
String url;
/**
 * Positions double as the "mode" extra, so reordering these adds changes what each row sends.
 */
List<String> models;

@Override
public void onBackPressed() {
    MainActivity.loadQCFull(this);
    super.onBackPressed();
}
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MainActivity.checkAndKhoitaoQuangcaoFull(this);
    setContentView(R.layout.ttnc_thanhngu);
    AppController.sendAnalytics("HocquaVideo","Vào trang danh sách Học qua video");
    MainActivity.HienThiQCBanner(this);
    ListView lv=(ListView)findViewById(R.id.thanhngu_lv);
    TextView title=(TextView)findViewById(R.id.toolbarchung_text);
    FontUtils.setTextViewFont(this.getApplicationContext(), title, "fonts/UTM Fire House.ttf");
    title.setTextSize(32);
    title.setText("Tutoring video");
    models=new ArrayList<String>();
    models.add("Learn Chinese with Yangyang");
    models.add("Chinese lessons");
    // Example: tapping "Chinese lessons" sends title "Chinese lessons" and mode 1.
    AdapterLv adapter=new AdapterLv(R.layout.item_thanhngu, models);
    lv.setAdapter(adapter);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent in=new Intent(getApplicationContext(),VideoChitiet.class);
            in.putExtra("title", models.get(position));
            in.putExtra("mode",position);
            startActivity(in);
            MainActivity.loadQCFull(HocquaVideo.this);
			
		}
	});
}
/**
 * A non-static inner class because it uses the activity's getApplicationContext and
 * getLayoutInflater.
 */
public class AdapterLv extends ArrayAdapter<String> {
List<String> listDatas;
int layoutId;
public AdapterLv(int layoutId,List<String> listDatas) {
    super(getApplicationContext(), layoutId, listDatas);
    this.layoutId = layoutId;
    this.listDatas = listDatas;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    String model = listDatas.get(position);
    View row = convertView;
    // A recycled convertView is reused and only a null one is inflated. The text is always reset,
    // so a recycled row never keeps its old label.
    if (row == null) {
        // Create new row
        LayoutInflater inflater = getLayoutInflater();
        row = inflater.inflate(layoutId, parent, false);
    }
    TextView txt=(TextView)row.findViewById(R.id.txt_thanhngu);
    txt.setText(model);
    
    return row;
 }
 }
}
