package utils_lib;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Speaks Chinese text when the device engine has no Chinese voice: plays the text from an online
 * text-to-speech URL.
 */
public class MyTTS_Utils {
	static String URL_TTS = "http://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&tl=zh-CN&q=";
	static MediaPlayer player;

	public static void speakTTS(String text, final Activity ac) {
		String url;
		try {
			// Encoded as UTF-8 for the query string; for example, a space becomes "+".
			url = URL_TTS + URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		// Only one utterance at a time: the previous player is released first.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only once the asynchronous preparation has finished.
				mp.start();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(ac.getApplicationContext(), "Cannot play the voice", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so no completion callback follows.
				return true;
			}
		});
		try {
			player.setDataSource(url);
			// prepareAsync keeps the network fetch off the calling thread.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
