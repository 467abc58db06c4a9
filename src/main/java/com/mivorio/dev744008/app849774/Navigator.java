package com.mivorio.dev744008.app849774;

import android.app.Activity;
import android.content.Intent;

/** Moves from one screen of the app to another. */
public final class Navigator {

	private Navigator() {
	}

	public static void open(Activity from, Intent intent) {
		// The intent is started as given; no flags or transitions are added.
		from.startActivity(intent);
	}
}
