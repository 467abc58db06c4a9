package com.mivorio.dev744008.app849774;

import android.app.WallpaperManager;

/** What the device offers to the app. */
public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/** @return true when the device has no wallpaper that the app may set */
	public static boolean isWallpaperUnsupported() {
		// Goes through the application object, so it must not run before
		// MivorioApplication.onCreate.
		return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
	}
}
