// Stand-in for Google Mobile Ads' ad listener (the SDK is not served here): the stand-in ads
// never load, so it is never called.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the real class also has close, open and load-failure callbacks.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
