package com.mivorio.dev744008.app849774;

import android.app.Activity;
import android.content.Intent;

/** How a photo is made the wallpaper when the "set as" chooser is not the way. */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/** @return whether the "set as" chooser is used even on platforms that predate it; it is not */
	public static boolean isChooserPreferred() {
		return false;
	}

	/** @return true when an activity takes the platform's wallpaper picker */
	public static boolean hasFallback() {
		// Check this before showFallback: startActivity throws ActivityNotFoundException when
		// nothing takes the intent.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	/** Opens the platform's wallpaper picker. */
	public static void showFallback(Activity activity) {
		// Call only after hasFallback returned true.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
