/*
 * Shows a RowDataText article from the "data" extra in a WebView and lets the toolbar heart toggle
 * it as a favorite. Double-quoted image sources get a fixed host prefix, 12px inline styles are
 * removed, and the body fills a template with bordered tables. The extras type, datatype and index
 * control behavior. Type 2 hides the heart. datatype chooses between the favorites store keyed by
 * datatype and index (MySQLiteYeuthichDacBiet) and the store keyed by title (MySQLiteYeuthich). On
 * back, result code 1 goes to the caller together with the launching intent.
 */
package garronex.learnchinese;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.models.RowDataText;
import app.utils.MySQLiteYeuthich;
import app.utils.MySQLiteYeuthichDacBiet;

public class DetailsWebview extends AppCompatActivity{
    /**
     * Same layout rules as the other detail pages, plus collapsed 1px black borders on tables and
     * cells. %@ is replaced once in onCreate.
     */
    String khuonHtmlPhone = "<html><head><style type='text/css'> table {border-collapse: collapse;} table, th, td {border: 1px solid black;} "
            +"body {content: \"\";position: absolute;z-index: -1;"
            + "top:0;bottom:0;left:0;right:0;}img{"
            +"max-width:350px;align:center;display:block;"
            +"margin:0 auto;}table img {max-width: 350px;"
            +"align:center;}td {text-align:center;}"
            +"div {font-size: 18px;}span {font-size: 18px;}"
            +"</style></head><body style=\"text-align:justify; font-size: 18px;\">%@</body></html>";

    /**
     * From the "type" extra, default 0; it is saved with each favorite, and 2 hides the heart.
     */
    int type;
    /**
     * From the "datatype" extra, default -3 when absent; it chooses the favorites store and forms
     * part of its key.
     */
    int datatype;
    ImageView ivToolbarThich;
    RowDataText data;
    /**
     * From the "index" extra, default -1; together with datatype it identifies the item in the
     * special store.
     */
    int index;

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);
        // Must come before super.onBackPressed, which finishes the activity. The caller receives
        // its own intent back as the result data.
        setResult(1,getIntent());
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.details_webview);
        MainActivity.HienThiQCBanner(this);
        TextView title=(TextView)findViewById(R.id.toolbar_text);
        title.setSelected(true);
        title.setTextColor(Color.parseColor("#ffffff"));
        WebView wv=(WebView)findViewById(R.id.webview);
        data=(RowDataText)getIntent().getSerializableExtra("data");
        // Example: src="img/x.jpg" gets the host prefix; single-quoted sources are left unchanged.
        String body=data.getkContent().replace("src=\"","src=\"http://clip.content.example/").replace("style=\"font-size: 12px;","");
        khuonHtmlPhone = khuonHtmlPhone.replace("%@", body);
        title.setText(data.getkName());
        // Empty base URL: only sources made absolute above can load.
        wv.loadDataWithBaseURL("", khuonHtmlPhone, "text/html", "UTF-8", "");        
         wv.getSettings().setBuiltInZoomControls(true);
         wv.getSettings().setDisplayZoomControls(false);
         ivToolbarThich = (ImageView) findViewById(R.id.toolbar_addyeuthich);
          type = getIntent().getIntExtra("type", 0);
          datatype = getIntent().getIntExtra("datatype", -3);
          index = getIntent().getIntExtra("index", -1);
         // The switch below still attaches a click listener, but a hidden view never receives
         // taps.
         if (type == 2) {
 			ivToolbarThich.setVisibility(View.GONE);
 		}
        // These data types are stored in the special favorites table
        switch (datatype) {
 		case DataText.CATID_CHUVIET_BAIVIET:
 		case DataText.CATID_CULTURE:
 		case DataText.CATID_WORLD:
 		case DataText.CATID_ART:
 		case DataText.CATID_FOOD:
 			XulyvoiDulieuDacbiet();
 			break;
 		default:
 			XulyvoiDulieuThuong();
 			break;
 		}
        
        
    }
    /**
     * Title-keyed favorites: the icon starts from whether a row with this title exists. Each tap
     * queries the database again, so the icon follows the stored state rather than a cached flag.
     */
    void XulyvoiDulieuThuong(){
    	if (MySQLiteYeuthich.KiemTraDathichTheoTieuDe(this, data.getkName())) {
    		ivToolbarThich.setImageResource(R.drawable.thich);
		}else {
    		ivToolbarThich.setImageResource(R.drawable.bothich);
    	}   	        
        ivToolbarThich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MySQLiteYeuthich.KiemTraDathichTheoTieuDe(DetailsWebview.this, data.getkName())) {
					MySQLiteYeuthich.removeFromYeuthichTheoTieude(DetailsWebview.this, data.getkName());
					ivToolbarThich.setImageResource(R.drawable.bothich);
					Toast t=  Toast.makeText(getApplicationContext(), "Removed from favorite", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}else {
					// The whole RowDataText is stored with type; later lookups and removals match
					// on its title.
					MySQLiteYeuthich.insertYeuthich(DetailsWebview.this, type, data);
					ivToolbarThich.setImageResource(R.drawable.thich);
					Toast t= Toast.makeText(getApplicationContext(), "Favorited", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					
				}
			}
		});
    }
    
    /**
     * Special-store favorites. Presence is looked up by datatype and index, removal is requested
     * by title, and insertion records type, datatype, index and title.
     */
    void XulyvoiDulieuDacbiet(){
    	if (MySQLiteYeuthichDacBiet.KiemTraDathich(this, datatype, index)) {
    		ivToolbarThich.setImageResource(R.drawable.thich);
		}else {
    		ivToolbarThich.setImageResource(R.drawable.bothich);
    	}   	        
        ivToolbarThich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MySQLiteYeuthichDacBiet.KiemTraDathich(DetailsWebview.this, datatype, index)) {
					MySQLiteYeuthichDacBiet.removeFromYeuthich(DetailsWebview.this, data.getkName());
					ivToolbarThich.setImageResource(R.drawable.bothich);
					Toast t=  Toast.makeText(getApplicationContext(), "Removed from favorite", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}else {
					// In this branch the icon and toast change before the insert call.
					ivToolbarThich.setImageResource(R.drawable.thich);
					Toast t=  Toast.makeText(getApplicationContext(), "Favorited", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					MySQLiteYeuthichDacBiet.insertYeuthich(DetailsWebview.this, type, datatype, index, data.getkName());					
				}
			}
		});
    }
}
