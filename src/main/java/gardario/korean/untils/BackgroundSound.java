/*
 * Plays one raw sound clip off the main thread while marking an image button as active.
 * onPreExecute switches the button to its focus drawable. doInBackground creates and starts a
 * player for the raw resource named by the voice string plus "_f", then blocks for the clip's
 * duration. Because of that wait, onPostExecute restores the normal drawable only after playback
 * has ended.
 */
package gardario.korean.untils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.ImageButton;

import garronex.learnchinese.R;

public class BackgroundSound extends AsyncTask<Void, Void, Void> {
	ImageButton imageButton;
	Context context;
	String voice = "";

	public BackgroundSound(Context context,ImageButton imageButton, String voice) {
		this.imageButton = imageButton;
		this.voice = voice;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		imageButton.setBackgroundResource(R.drawable.listen_focus);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			
			// If no raw resource has that name, getIdentifier returns 0. Any exception in this
			// block is swallowed, and onPostExecute still resets the button.
			MediaPlayer mp = MediaPlayer.create(context, context.getResources().getIdentifier(voice + "_f", "raw", context.getPackageName()));

			mp.setLooping(false);
			mp.setVolume(100, 100);
			mp.start();
			mp.setOnCompletionListener(new ReleaseOnCompletion());

			int timeToSleep = mp.getDuration();

			SystemClock.sleep(timeToSleep);

		} catch (Exception e) {

		}

		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		imageButton.setBackgroundResource(R.drawable.listen);
	}

	class ReleaseOnCompletion implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// The player is released here, after the clip finishes, not in doInBackground.
			mp.release();
		}
	}
}
