/*
 * Builds a text block that starts with a dashed separator line and then gives the device maker and
 * model, the Android release with its API level, and the app's version name and code.
 */
package common_utils.deviceinfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class MyDeviceInfo {
	/**
	 * Device, OS and app version lines for the feedback mail.
	 */
	public static String getAllDeviceInfo(Activity ac) {
		StringBuilder sb = new StringBuilder();
		sb.append("\n----------\n");
		sb.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
		sb.append("OS: Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
		// If the package lookup fails, the app-version line is left out and the device and OS
		// lines are still returned.
		try {
			PackageInfo info = ac.getPackageManager().getPackageInfo(ac.getPackageName(), 0);
			sb.append("App version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
