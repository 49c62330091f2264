/*
 * Loads a typeface from the given asset path and applies it to the TextView. A new Typeface is
 * created on every call.
 */
package app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
	public static void setTextViewFont(Context ctx, TextView tv, String fontPathAsset){
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(), fontPathAsset);
		tv.setTypeface(tf);
	}
}
