// Stand-in for com.google.android.gms.ads.AdView (Play services ads, not served on Maven Central): an empty view that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// No ad network: nothing is loaded and no listener is set to be told.
	}
}
