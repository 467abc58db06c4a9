/*
 * Stand-in for support-v4's ContextCompat, which support-v4 r7 lacks: the permission check this
 * app calls, on the platform's own.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		// API 23 only, unlike support-v4.
		return context.checkSelfPermission(permission);
	}
}
