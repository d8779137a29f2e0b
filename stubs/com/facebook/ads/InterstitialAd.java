// Stand-in for Audience Network's interstitial (the SDK is not served here): it loads no ad,
// calls no listener and shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	/**
	 * Always false, so a caller that checks this before show() never shows an ad; the real SDK
	 * returns true once an ad has loaded.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}
}
