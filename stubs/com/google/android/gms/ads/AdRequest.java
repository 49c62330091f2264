// Stand-in for com.google.android.gms.ads.AdRequest (Play services ads, not served on Maven Central): a request no ad server answers.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

	// The code a failed load reports: no ad network can be reached.
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {

		// The location would only target ads; none are fetched.
		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
