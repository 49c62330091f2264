package common_global;

import android.content.Context;

import telvadex.benhvathuoc.LibMainActivity;

public class LibMyGlobal {
	/**
	 * Builds the interstitial that LibMainActivity's static ad calls use.
	 */
	public static void khoitao(Context ctx) {
		// Built once; later calls keep the existing interstitial.
		if (LibMainActivity.mInterstitialAd == null) {
			LibMainActivity.KhoitaoQuangCaoFull(ctx);
		}
	}
}
