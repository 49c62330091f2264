/*
 * Shows a ChuvietModel passed in the "data" extra as a styled WebView page and reads its writing
 * text aloud from the toolbar button. The content's single-quoted image sources get the DOMAIN
 * prefix, inline 12px font styles are stripped, and the result fills the HTML template. In
 * onCreate the activity asks the system whether TTS voice data exists. onActivityResult creates
 * the TextToSpeech engine only when that check passes; otherwise it opens the installer, or hides
 * the button if that cannot start. Each tap speaks through the engine when Chinese is usable and
 * falls back to MyTTS_Utils otherwise.
 */
package garronex.learnchinese;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.models.ChuvietModel;
import app.utils.MyEffect;

import java.util.Locale;

import utils_lib.MyTTS_Utils;

public class DetailsChuviet extends AppCompatActivity {
    /**
     * Ties the TTS data check started in startActionCheckHasEngineTTS to its result in
     * onActivityResult.
     */
    static final int REQUEST_CHECK_TTS_DATA = 111; 
            /**
             * Null until the data check passes; every use tests for null first.
             */
            private TextToSpeech txts;
            ImageView ivPhatam;
    /**
     * The single %@ placeholder is replaced by the article body in onCreate; images are capped at
     * 350px and centered.
     */
    String khuonHtmlPhone = "<html><head><style type='text/css'>"
			+ "body {content: \"\";position: absolute;z-index: -1;"
			+ "top:0;bottom:0;left:0;right:0;}img{"
			+ "max-width:350px;align:center;display:block;"
			+ "margin:0 auto;}table img {max-width: 350px;"
			+ "align:center;}td {text-align:center;}"
			+ "div {font-size: 18px;}span {font-size: 18px;}"
			+ "</style></head><body style=\"text-align:justify; font-size: 18px;\">%@</body></html>";
    /**
     * Prepended to every src=' attribute so relative image paths load from this server.
     */
    String DOMAIN = "http://203.0.113.10:84/appthtt/";

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.details_webview);
        AppController.sendAnalytics("DetailsChuViet","Vào trang xem chi tiết chữ viết");
        MainActivity.HienThiQCBanner(this);
        TextView title = (TextView) findViewById(R.id.toolbar_text);
        title.setSelected(true);
        title.setTextColor(Color.parseColor("#ffffff"));
        WebView wv = (WebView) findViewById(R.id.webview);
        ivPhatam = (ImageView) findViewById(R.id.toolbar_addyeuthich);
        ivPhatam.setImageResource(R.drawable.toolbar_audio_play);
        ivPhatam.setPadding(15, 15, 15, 15);
        // The caller must put a ChuvietModel under "data"; the content is read from it right away.
        final ChuvietModel data = (ChuvietModel) getIntent().getSerializableExtra("data");
        String body = data.getContent();
        // Example: src='img/a.png' becomes DOMAIN followed by img/a.png; double-quoted src values
        // are left as they are. Removing the 12px inline style lets the template's 18px rules
        // apply.
        body = body.replace("src='", "src='"+DOMAIN).replace("style=\"font-size: 12px;", "");
        // Overwrites the field, so the template holds this one article from here on.
        khuonHtmlPhone = khuonHtmlPhone.replace("%@", body);
        title.setText("Chinese Character");
        // Empty base URL: images resolve only because their sources were made absolute above.
        wv.loadDataWithBaseURL("", khuonHtmlPhone, "text/html", "UTF-8", "");        
         wv.getSettings().setBuiltInZoomControls(true);
         wv.getSettings().setDisplayZoomControls(false);
         // The result arrives later in onActivityResult; until then txts is null and taps use the
         // fallback.
         startActionCheckHasEngineTTS();
         ivPhatam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				speakTTS_or_GoogleTranslate(data.getCachviet());
			}
		});
         
    }
    /**
     * Any exception is swallowed; txts then stays null and every tap goes to speakWithoutTTS.
     */
    public void startActionCheckHasEngineTTS(){
		try{
			Intent checkIntent = new Intent();
	        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
	        startActivityForResult(checkIntent, REQUEST_CHECK_TTS_DATA);	
		}catch (Exception e) {
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if (requestCode == REQUEST_CHECK_TTS_DATA) {
			 if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				 // onInit ignores the status; the language is set again on each tap.
				 txts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
						}
					});
	            } else {
	                // Intent to install TTS engine
	            try{
	            	// After this branch txts stays null for the rest of this activity, so taps
	            	// keep using the fallback.
	            	Intent in = new Intent();   
					in.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(in);	            		
	            }catch (Exception e) {
	            	//Nếu không cài đặt được TTS <- Ẩn luôn vị trí nút phát âm....
	            	ivPhatam.setVisibility(View.GONE);
				}
			}
		} 
	}

	/**
	 * Calling setLanguage also switches the engine's language. MISSING_DATA or NOT_SUPPORTED gives
	 * false, and so does a null engine.
	 */
	boolean DUYLH_checkTTS_hasLanguageData(Locale inLocale) {
		boolean flag = false;
		if (txts != null) {
			int result = txts.setLanguage(inLocale);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}
	boolean DUYLH_checkTTS_hasLanguageData() {
		return DUYLH_checkTTS_hasLanguageData(Locale.CHINESE);
	}
	
	/**
	 * Example: an engine without Chinese data returns LANG_MISSING_DATA, so the text goes to
	 * MyTTS_Utils. QUEUE_FLUSH drops speech still queued, so repeated taps restart it instead of
	 * stacking.
	 */
	public void speakTTS_or_GoogleTranslate(String keyLookup){
		boolean isTTS_hasLanguageData = DUYLH_checkTTS_hasLanguageData();
		if (txts != null && isTTS_hasLanguageData) {
			txts.speak(keyLookup, TextToSpeech.QUEUE_FLUSH, null);
		}else {
			speakWithoutTTS(keyLookup);
		}
	}
	
	
	public void speakWithoutTTS(String keyLookup){
		MyTTS_Utils.speakTTS(keyLookup, this);
	}
	@Override
	public void onDestroy() {
		// Don't forget to shutdown tts!
		if (txts != null) {
			txts.stop();
			txts.shutdown();
		}
		super.onDestroy();
	}
}
