package com.mivorio.dev744008.app849774.ads;

/** Where on a screen an ad is placed. */
public enum AdLocation {
	/**
	 * The one placement; AdLoader.loadAds takes it but does nothing with it.
	 */
	CONTENT
}
