package app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the directory where the copied database files live.
 */
public class DbUtils {
    /**
     * Returns the app's external files directory when external storage is
     * mounted and available, otherwise the internal files directory.
     *
     * @return the directory to store local files in.
     */
    public static File getLocalStorageDir(Context ctx) {
        String state;
        File fileDir;

        // Storage state can change between runs, so a file copied to one location may be looked
        // for in the other.
        state = Environment.getExternalStorageState();
        // Check first if EXTERNAL STORAGE is mounted
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // getExternalFilesDir can return null even when mounted, hence the internal fallback.
            fileDir = ctx.getExternalFilesDir(null);
            if (fileDir == null) {
                fileDir = ctx.getFilesDir();
            }
        } else {
            // it's found on device's memory
            fileDir = ctx.getFilesDir();
        }
        return fileDir;
    }

    /**
     * Opens the prebuilt database file name in the local storage directory, copying it there from
     * the assets on first use.
     */
    public static SQLiteDatabase openAssetDatabase(Context ctx, String name) {
        File file = new File(getLocalStorageDir(ctx), name);
        if (!file.exists()) {
            try {
                InputStream in = ctx.getAssets().open(name);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + name, e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
