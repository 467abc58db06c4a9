package com.mivorio.dev744008.app849774;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Starts the app's screens as its users reach them, from the launcher activity that the manifest gives. */
final class Launcher {

	private Launcher() {
	}

	static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's launcher entry, so the tests follow whichever screen is
		// declared as the entry point.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		// The explicit class makes the intent match the one the system sends on launch.
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// setup runs the activity through create, start and resume, and makes it visible, so its
		// views are laid out.
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
	}

	/** The index's grid item at position: the view that the user taps or long-presses. */
	static View gridItem(Activity index, int position) {
		GridView grid = index.findViewById(R.id.recycler);
		// Each grid child wraps the view that takes taps as its first child.
		return ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
	}

	/** Taps the photo at position in the index and starts the detail screen with the intent that the tap sends. */
	static ActivityController<Gallery171996_Content> openDetail(int position) throws ClassNotFoundException {
		Activity index = launch();
		gridItem(index, position).performClick();
		// The tap's intent is only recorded, not started; the detail screen is then built from it.
		Intent intent = shadowOf(index).getNextStartedActivity();
		return Robolectric.buildActivity(Gallery171996_Content.class, intent).setup();
	}

	/** Long-presses view and picks the context menu's item at index. */
	static void chooseFromContextMenu(View view, int index) {
		view.performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu.getListView()).performItemClick(index);
		// Idling lets the action that the item posted to the main looper run before this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, letting background tasks finish, until done holds or five seconds pass. */
	static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// A wall-clock limit, because background decoding runs on real threads that the looper
		// does not drive.
		long end = System.currentTimeMillis() + 5000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// The short sleep lets background threads progress between idles.
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		return false;
	}
}
