package app.widgets;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks GPS and network for one location fix. When none arrives within 20 s, the last known fix
 * (or null) is handed over instead.
 */
public class MyLocation {
	Timer timer;
	LocationManager lm;
	LocationResult locationResult;
	boolean gpsEnabled = false;
	boolean networkEnabled = false;

	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		// lm is reused across calls; cancelTimer uses it, so getLocation must have run first.
		if (lm == null)
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// On an exception the flag keeps its previous value, which is false on first use.
		try {
			gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}
		// false means nothing was requested and no callback will come.
		if (!gpsEnabled && !networkEnabled)
			return false;
		// Without the location permission the request throws; the timeout then reports the last
		// known fix, which is also unavailable, so null.
		try {
			if (gpsEnabled)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
			if (networkEnabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		timer = new Timer();
		// The fallback fires after 20000 ms; a fix that arrives first cancels it through
		// cancelTimer.
		timer.schedule(new GetLastLocation(), 20000);
		return true;
	}

	public void cancelTimer() {
		if (timer != null)
			timer.cancel();
		lm.removeUpdates(locationListenerGps);
		lm.removeUpdates(locationListenerNetwork);
	}

	LocationListener locationListenerGps = new FixListener();
	LocationListener locationListenerNetwork = new FixListener();

	class FixListener implements LocationListener {
		public void onLocationChanged(Location location) {
			// The timer is cancelled first so the fallback cannot report a second result after
			// this one.
			cancelTimer();
			locationResult.gotLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's thread; updates are removed so no listener reports after the
			// fallback.
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);
			Location netLoc = null, gpsLoc = null;
			try {
				if (gpsEnabled)
					gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (networkEnabled)
					netLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			// The newer of the two fixes wins.
			Location best = gpsLoc;
			// For example, a gps fix at time 100 and a network fix at 200 give the network one; if
			// either is null, the other is taken.
			if (best == null || (netLoc != null && netLoc.getTime() > best.getTime()))
				best = netLoc;
			final Location loc = best;
			// Reported on the main thread, like the listener's callbacks.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					locationResult.gotLocation(loc);
				}
			});
		}
	}

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
