package com.mivorio.dev744008.app849774;

import android.content.Context;

/** Defaults kept in the app's resources. */
public final class AppDefaults {

	private AppDefaults() {
	}

	/**
	 * Read anew from the context's resources on every call; nothing is kept.
	 */
	public static int getDefaultCount(Context context) {
		return context.getResources().getInteger(R.integer.default_count);
	}
}
