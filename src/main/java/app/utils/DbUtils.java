package app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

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
}
