/*
 * Shows a static page. The screen prepares the full-screen ad through MainActivity, shows the
 * banner and a styled toolbar title, then loads the bundled TrungTamTiengTrung.htm into a WebView.
 * Pressing back runs the full-screen ad call before closing.
 */
package garronex.learnchinese;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import app.utils.FontUtils;

public class TrungTamTQ extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.trungtam_tq);
        AppController.sendAnalytics("TrungTamTQ", "Vào trang trung tâm dạy tiếng Trung");

        MainActivity.HienThiQCBanner(this);
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Trung tâm tiếng Trung");


        WebView webview = (WebView) findViewById(R.id.webview);
        // The page file is read from the app's assets folder instead of the network.
        webview.loadUrl("file:///android_asset/TrungTamTiengTrung.htm");
    }
}
