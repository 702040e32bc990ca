// Stand-in for Google Mobile Ads' banner view, which isn't served here: an empty view that takes
// its unit id, size and request, shows no ad content and calls no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	
	public AdView(Context context) {
		super(context);
	}
	
	public void setAdUnitId(String adUnitId) {
	}
	
	public void setAdSize(AdSize adSize) {
	}
	
	/**
	 * Fires no ad listener events, unlike the library.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
