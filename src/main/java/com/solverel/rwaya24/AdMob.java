/*
 * Holds at most one interstitial in a static field that both methods share. IntertitialLoad fills
 * the field when a load succeeds. Ads empties it after showing, so every show needs a new load
 * first.
 */
package com.solverel.rwaya24;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMob {
	
	private static InterstitialAd interstitialAd;
	
	public static void IntertitialLoad(Activity _activity) {
		InterstitialAd.load(_activity, _activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			// Only success is handled here, so a failed load leaves the field as it was.
			@Override
			public void onAdLoaded(InterstitialAd _ad) {
				interstitialAd = _ad;
			}
		});
	}
	
	// Shows the loaded interstitial once; with none loaded it does nothing.
	public static void Ads(Activity _activity) {
		if (interstitialAd != null) {
			interstitialAd.show(_activity);
			interstitialAd = null;
		}
	}
}
