package com.mivorio.dev744008.app849774;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Setting a photo as wallpaper, from the index's context menu (first photo) and the detail screen's options menu (third photo). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Setting a wallpaper needs this permission. Each test grants or withholds it on the
	 * application's shadow.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private static Activity index() throws Exception {
		return Launcher.launch();
	}

	private static Activity detail() throws Exception {
		return Launcher.openDetail(2).get();
	}

	/**
	 * On the index, this picks item 0 of grid position 0's context menu. On the detail screen,
	 * which Launcher opens at position 2, it clicks the options item.
	 */
	private static void chooseSetAsWallpaper(Activity activity) {
		if (activity instanceof Gallery171996) {
			Launcher.chooseFromContextMenu(Launcher.gridItem(activity, 0), 0);
		} else {
			shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		}
	}

	/**
	 * These are the files the two screens act on: position 0 on the index and position 2 on the
	 * detail screen.
	 */
	private static String photoOf(Activity activity) {
		return activity instanceof Gallery171996 ? "photo_01.jpg" : "photo_03.jpg";
	}

	private static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
	}

	@Test
	public void grantedCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
		grantStorage();
		// Each pass runs the same steps on one screen, index first, then detail. It cleans up
		// afterwards so the next pass starts the same way.
		for (Activity activity : new Activity[]{index(), detail()}) {
			chooseSetAsWallpaper(activity);
			// This takes the first entry of the public Pictures directory, which is expected to be
			// the single folder the copy went into.
			File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0];
			byte[] photo;
			try (InputStream in = activity.getAssets().open("Gallery171996/gallery_849774_744008_171996/" + photoOf(activity))) {
				photo = in.readAllBytes();
			}
			assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
			// The chooser wraps ACTION_ATTACH_DATA on a MediaStore image URI, so the copy has been
			// entered in the media store.
			assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

			chooseSetAsWallpaper(activity);
			// A second choice finds wallpaper.jpg already taken and writes wallpaper1.jpg.
			// Deleting the copies below lets the next screen start again at wallpaper.jpg.
			assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
			for (File copy : folder.listFiles()) {
				copy.delete();
			}
		}
	}

	/** @return whether any activity that the screen started since the last call is a chooser */
	private static boolean choosersStarted(Activity activity) {
		boolean chooser = false;
		// Empties the queue of started activities, so later calls only see what was started after
		// this one.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			chooser |= Intent.ACTION_CHOOSER.equals(started.getAction());
		}
		return chooser;
	}

	@Test
	public void notGrantedAsksForStorageFirst() throws Exception {
		for (Activity activity : new Activity[]{index(), detail()}) {
			chooseSetAsWallpaper(activity);
			ShadowActivity.PermissionsRequest direct = shadowOf(activity).getLastRequestedPermission();
			// With no permission and no rationale, the screen asks for storage directly, with
			// request code 2.
			assertEquals(2, direct.requestCode);
			assertArrayEquals(new String[]{STORAGE}, direct.requestedPermissions);

			// Once a rationale is due, the screen shows the file_save_permission_request dialog
			// instead of asking straight away.
			shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
			chooseSetAsWallpaper(activity);
			AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
			// The negative button must ask for nothing, so the last request is still the same
			// object.
			rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(direct, shadowOf(activity).getLastRequestedPermission());
			chooseSetAsWallpaper(activity);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The positive button sends a new request, again with code 2.
			assertNotSame(direct, shadowOf(activity).getLastRequestedPermission());
			assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
			shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);

			// A denied result or an empty result array must start no chooser. The chooser only
			// comes when the permission is granted and a granted result arrives.
			activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
			activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[0]);
			assertFalse(choosersStarted(activity));
			grantStorage();
			activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
			assertTrue(choosersStarted(activity));
			// Taking the permission back leaves the next screen to start without it.
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		}
	}

	@Test
	public void withNoChooserTargetTheFallbackOrWallpaperManagerSetsIt() throws Exception {
		grantStorage();
		// With activity checking on, starting an intent that no activity resolves throws. The
		// set-as chooser then cannot start, which pushes the screens onto their other paths.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		int toasts = 0;
		for (Activity activity : new Activity[]{index(), detail()}) {
			// A wallpaper change that this screen did not start must show no toast.
			activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("a change this screen did not start", toasts, ShadowToast.shownToastCount());

			// Clearing first means the bitmap check proves that this screen's choice set the
			// wallpaper through WallpaperManager.
			wallpapers.clear();
			chooseSetAsWallpaper(activity);
			assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
			// Two change broadcasts must add only one toast, the wallpaper_set_successfully
			// message, so a screen acknowledges only the first change after its own set. The
			// toasts counter adds up over both screens, because the shadow's count does too.
			activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(++toasts, ShadowToast.shownToastCount());
			assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}

		ComponentName picker = new ComponentName("com.example.wallpapers", "Picker");
		// Activities found by implicit intents must declare CATEGORY_DEFAULT, so the filter needs
		// it for the picker to resolve.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
		// With a picker present, both screens open the platform wallpaper picker with
		// ACTION_SET_WALLPAPER instead of setting the wallpaper themselves.
		for (Activity activity : new Activity[]{index(), detail()}) {
			chooseSetAsWallpaper(activity);
			assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
		}
	}
}
