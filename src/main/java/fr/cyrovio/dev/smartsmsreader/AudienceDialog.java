/*
 * Keeps one lazily created instance holding the latest interstitial. loadInterestitial must run
 * first, or neither show method does anything, and each call replaces the previous ad and its
 * listener. The activity field links showInterestitialOnExit to the dismiss callback, which
 * finishes that activity once and clears it.
 */
package fr.cyrovio.dev.smartsmsreader;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * One shared Audience Network interstitial. The exit path leaves the app through it: the activity
 * finishes when the ad is closed, or at once when no ad has loaded.
 */
public class AudienceDialog {

	private static AudienceDialog instance;

	private InterstitialAd interstitialAd;

	/**
	 * Set only by the exit path; while it is null, a dismissal just closes the ad.
	 */
	private Activity aktywnoscDoZamkniecia;

	public static AudienceDialog getInstance() {
		if (instance == null) {
			instance = new AudienceDialog();
		}
		return instance;
	}

	public void loadInterestitial(Context context) {
		interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDismissed() {
				if (aktywnoscDoZamkniecia != null) {
					aktywnoscDoZamkniecia.finish();
					aktywnoscDoZamkniecia = null;
				}
			}
		});
		interstitialAd.loadAd();
	}

	public void showInterestitial() {
		// When no ad was requested or it has not finished loading, nothing is shown and the caller
		// carries on.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
	}

	public void showInterestitialOnExit(Activity activity) {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			aktywnoscDoZamkniecia = activity;
			interstitialAd.show();
		} else {
			// With no loaded ad there is nothing to wait for, so the activity finishes at once.
			activity.finish();
		}
	}
}
