/*
 * Stand-in for support-v4's ActivityCompat: r7 lacks the permission calls, so this class takes
 * r7's place on the class path. It keeps startActivities, which r7's TaskStackBuilder calls, and
 * adds the permission calls this app makes, on the platform's own.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityCompat {

	/**
	 * API 23 only, unlike support-v4's fallback.
	 */
	public static boolean startActivities(Activity activity, Intent[] intents) {
		activity.startActivities(intents);
		return true;
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
