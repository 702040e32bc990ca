// Stand-in for Google Mobile Ads' interstitial load callback, which isn't served here.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
	
	/**
	 * Lacks the library's onAdFailedToLoad.
	 */
	public void onAdLoaded(InterstitialAd interstitialAd) {
	}
}
