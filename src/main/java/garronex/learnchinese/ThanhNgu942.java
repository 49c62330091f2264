/*
 * Shows a bundled HTML page of idioms in a WebView, under a "Loading data" progress dialog. The
 * dialog is shown before the load starts. It is dismissed from the WebViewClient's onPageFinished
 * callback, so it stays up until that callback fires.
 */
package garronex.learnchinese;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.utils.FontUtils;

public class ThanhNgu942 extends  AppCompatActivity{


    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        this.setContentView(R.layout.thanhngu942);
        AppController.sendAnalytics("ThanhNgu942", "Vào trang 942 câu thành ngữ");
        MainActivity.HienThiQCBanner(this);

        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont( getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("942 câu thành ngữ");

        // Declared final so the anonymous WebViewClient can dismiss it once the page finishes.
        final ProgressDialog p = new ProgressDialog(this);
        p.setMessage("Loading data");
        p.show();
        WebView wv = (WebView) findViewById(R.id.webview);
        wv.loadUrl("file:///android_asset/ThanhNguTrungViet.htm");
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                p.dismiss();
            }
        });
    }
}
