// Stand-in for Google Mobile Ads' interstitial (the SDK is not served here): it loads no ad,
// calls no listener and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is dropped; the real class keeps it and throws IllegalStateException when it is set a
	 * second time.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void show() {
	}
}
