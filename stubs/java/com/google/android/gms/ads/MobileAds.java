// Stand-in for Google Mobile Ads, which isn't served here: nothing to set up, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	
	public static void initialize(Context context) {
	}
}
