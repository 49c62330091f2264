// Stand-in for com.google.android.gms.analytics.Tracker (Play services, not served on Maven Central): tracks and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}
}
