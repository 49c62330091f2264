/*
 * Gives views brief visual click feedback. Each method changes the background or alpha at once,
 * then posts a Handler runnable that restores it after 50 or 200 ms. The Handler binds to the
 * calling thread's Looper, so callers must run on a thread that has one, such as the UI thread.
 */
package app.utils;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

public class MyEffect {
	
	public static void setClickedEffect(final View v, final String color1, String color2){
		v.setBackgroundColor(Color.parseColor(color2));
		Handler h = new Handler();
		Runnable t = new Runnable() {			
			@Override
			public void run() {
				v.setBackgroundColor(Color.parseColor(color1));
			}
		};		
		h.postDelayed(t, 50);
	}	
	
	public static void playClickedEffect(final View v){
		v.setAlpha(.5f);
		Handler h = new Handler();			
		h.postDelayed(new Runnable() {			
			@Override
			public void run() {
				v.setAlpha(1f);
			}
		}, 200);
	}

	/**
	 * Restores a drawable resource instead of a colour. color2 must be in a form Color.parseColor
	 * accepts, such as "#bb1d03".
	 */
	public static void setClickedEffect(final View v, final int resource, String color2){
		v.setBackgroundColor(Color.parseColor(color2));
		Handler h = new Handler();
		Runnable t = new Runnable() {			
			@Override
			public void run() {
				v.setBackgroundResource(resource);
			}
		};		
		h.postDelayed(t, 50);
	}	
}
