/*
 * Loads a Drawable from the asset path dir/file and returns null when the asset cannot be opened.
 * The four-argument form joins two directory levels and then calls the first form.
 */
package app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class DecodeIcon {
	/**
	 * Drawable from asset dir/file; null when the file is missing.
	 */
	public static Drawable getAssetImage(Context ctx, String file, String dir) {
		try {
			InputStream in = ctx.getAssets().open(dir + "/" + file);
			Drawable d = Drawable.createFromStream(in, null);
			in.close();
			return d;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Drawable getAssetImage(Context ctx, String file, String dir1, String dir2) {
		// For example dir1 "icons", dir2 "small" and file "a.png" open "icons/small/a.png".
		return getAssetImage(ctx, file, dir1 + "/" + dir2);
	}
}
