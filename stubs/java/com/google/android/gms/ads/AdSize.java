// Stand-in for Google Mobile Ads' banner size, which isn't served here: it carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	
	/**
	 * Ignores width, unlike the library, which sizes the banner from it.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
