// Stand-in for com.google.android.gms.ads.AdListener (Play services ads, not served on Maven Central).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
