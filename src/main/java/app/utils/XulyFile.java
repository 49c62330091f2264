package app.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XulyFile {
	/**
	 * Whole UTF-8 text of an asset file, line breaks kept; "" when it cannot be read.
	 */
	public static String getStringfromFile(Context ctx, String assetPath) {
		try {
			InputStream in = ctx.getAssets().open(assetPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Only the bytes actually read are copied.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// Decoding once at the end keeps a UTF-8 character split across two buffers intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
