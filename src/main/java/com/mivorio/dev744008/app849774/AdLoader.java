/*
 * Stand-in for the ad network, which is not rebuilt: it shows no ad, and the layouts' ad
 * containers stay empty.
 */
package com.mivorio.dev744008.app849774;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev744008.app849774.ads.AdLocation;

/**
 * Its calls return at once and leave the given layout and activity untouched.
 */
public final class AdLoader {

	private AdLoader() {
	}

	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}

	public static void loadAds(Activity activity, LinearLayout adLayout, AdLocation location) {
	}
}
