/*
 * All the work happens in the constructor. The ad shows itself from its load callback, so the
 * caller keeps no reference and cannot cancel it or show it later.
 */
package m.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests an interstitial for the given activity and shows it once it has loaded.
 */
public class OknoReklama {

	public OknoReklama(Activity aktywnosc) {
		final InterstitialAd interstitial = new InterstitialAd(aktywnosc);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
