// Stand-in for com.google.android.gms.ads.InterstitialAd (Play services ads, not served on Maven Central): never loads, so never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mAdListener;
	private boolean mLoading;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// No ad is fetched for any unit.
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	// The load fails later on the main thread, as it does with no ad network.
	public void loadAd(AdRequest request) {
		// Runs with no unit id, where the real ad throws.
		mLoading = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoading = false;
				if (mAdListener != null) {
					mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isLoading() {
		return mLoading;
	}

	public void show() {
		// Nothing is loaded, so there is nothing to show.
	}
}
