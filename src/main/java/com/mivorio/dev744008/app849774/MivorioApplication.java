package com.mivorio.dev744008.app849774;

import android.app.Application;

/** The app's application object, reachable from code that has no context of its own. */
public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	/** @return the running application */
	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs; content providers are created before it.
		instance = this;
	}
}
