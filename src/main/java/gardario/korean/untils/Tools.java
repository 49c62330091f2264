/*
 * Returns the default SharedPreferences, fetching them on the first call and reusing the cached
 * object for every later call, whatever Context is passed.
 */
package gardario.korean.untils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Tools {

	private static SharedPreferences preferences;

	public static SharedPreferences getPref(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}
}
