// Stand-in for Audience Network's interstitial listener (the SDK is not served here): the
// stand-in ad never loads, so it is never called.
package com.facebook.ads;

/**
 * Declares only the dismissal callback; the real listener also has display, load, error and click
 * callbacks.
 */
public interface InterstitialAdListener {

	void onInterstitialDismissed();
}
