/*
 * Reads the first item of the primary clip as text and returns an empty string when there is no
 * clip or no item.
 */
package utils_lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardSupport {
	/**
	 * Text of the primary clip, "" when there is none.
	 */
	public static String paste(Context ctx) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		// coerceToText also turns URI or intent items into text, not only plain-text items.
		CharSequence text = clip.getItemAt(0).coerceToText(ctx);
		return text == null ? "" : text.toString();
	}
}
