package common_logic.getuserlocation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.widgets.MyLocation;

import telvadex.benhvathuoc.LibMainActivity;

/**
 * Gets the user's location for the ad requests of LibMainActivity (userLocation).
 */
public class API_GetUserLocationChayQuangCao {
	/**
	 * The same request code serves the permission request and the settings screen.
	 */
	public static int REQUEST_enable_locationprovider = 3;

	/**
	 * With no location provider on, sends the user to the location settings (the caller's
	 * onActivityResult comes back here, as in MainActivity); otherwise takes one fix into
	 * LibMainActivity.userLocation.
	 */
	public static void GetUserLocation(Activity ac) {
		// Without the permission it is asked for; the fix comes on a later call.
		if (ContextCompat.checkSelfPermission(ac, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Returns without a fix; the permission result has to trigger another call.
			ActivityCompat.requestPermissions(ac, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_enable_locationprovider);
			return;
		}
		LocationManager lm = (LocationManager) ac.getSystemService(Activity.LOCATION_SERVICE);
		// Either provider is enough; with neither, MyLocation would return false and never call
		// back.
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			ac.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_enable_locationprovider);
			return;
		}
		new MyLocation().getLocation(ac, new MyLocation.LocationResult() {
			@Override
			public void gotLocation(Location loc) {
				// A null fix leaves the previous userLocation untouched.
				if (loc != null) {
					// Only latitude and longitude are copied into the existing object.
					LibMainActivity.userLocation.setLatitude(loc.getLatitude());
					LibMainActivity.userLocation.setLongitude(loc.getLongitude());
				}
			}
		});
	}
}
