/*
 * Tests the index screen's grid of thumbnails: the item count, the asynchronous load with caching,
 * the tag guard against stale loads, tap and long-press actions, and dropping the adapter on
 * detach. NATIVE graphics mode gives decoded bitmaps real pixels, so a colour can be read back.
 */
package com.mivorio.dev744008.app849774;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {

	@Test
	public void gridShowsEachPhotoAsItsThumbnail() throws Exception {
		Activity activity = Launcher.launch();
		GridView grid = activity.findViewById(R.id.recycler);
		int photos = activity.getResources().getStringArray(R.array.Gallery171996_photo_index_files).length;
		// The adapter has one item per entry of the photo index array. Every item is laid out as a
		// child, so all of them fit on screen here.
		assertEquals(photos, grid.getAdapter().getCount());
		assertEquals(photos, grid.getChildCount());

		ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
		// Thumbnails load on a background task, so the test runs the looper until the drawable
		// appears or five seconds pass.
		assertTrue(Launcher.idleUntil(() -> first.getDrawable() != null));
		int pixel = ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0);
		// A pixel that is strongly red with little blue shows that the first grid cell holds the
		// red photo.
		assertTrue("the red photo first, got " + Integer.toHexString(pixel), Color.red(pixel) > 150 && Color.blue(pixel) < 100);
		// A null tag shows that onPostExecute applied the drawable and released the view.
		assertNull(first.getTag());

		BitmapDrawable loaded = (BitmapDrawable) first.getDrawable();
		first.setImageDrawable(null);
		// Rebinding the same convertView must take the very same drawable instance from
		// ImageCache, with no new decode.
		grid.getAdapter().getView(0, grid.getChildAt(0), grid);
		assertSame("a second bind is served from the cache", loaded, first.getDrawable());
	}

	@Test
	public void aThumbnailViewHandedToAnotherPhotoMeanwhileKeepsIt() throws Exception {
		Activity activity = Launcher.launch();
		ImageView view = new ImageView(activity);
		// The view's tag names another photo, as if the view had been rebound to it before this
		// task finished.
		view.setTag("Gallery171996/gallery_849774_744008_171996/photo_02.jpg");
		ThumbnailLoadTask task = new ThumbnailLoadTask(view, "Gallery171996/gallery_849774_744008_171996/photo_06.jpg");
		task.execute(ImageCache.getInstance(activity));
		assertTrue(Launcher.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED));
		// The task for photo_06 completes, but its path does not match the tag, so nothing is
		// drawn and the tag is left alone.
		assertNull(view.getDrawable());
		assertEquals("Gallery171996/gallery_849774_744008_171996/photo_02.jpg", view.getTag());
	}

	@Test
	public void tapOpensTheDetailScreenAtThatPhoto() throws Exception {
		Activity activity = Launcher.launch();
		Launcher.gridItem(activity, 2).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery171996_Content.class.getName(), started.getComponent().getClassName());
		// The tap sends the tapped grid position as the index_position extra.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressOffersWallpaperAndShare() throws Exception {
		Activity activity = Launcher.launch();
		Launcher.gridItem(activity, 1).performLongClick();

		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		// The long-press menu offers exactly two items, in this order. Other tests pick them by
		// index.
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", items.getItem(0).toString());
		assertEquals("Share", items.getItem(1).toString());
	}

	@Test
	public void detachingTheGridDropsItsAdapter() throws Exception {
		// Removing the grid from its parent must clear its adapter and child views.
		Activity activity = Launcher.launch();
		GridView grid = activity.findViewById(R.id.recycler);
		((ViewGroup) grid.getParent()).removeView(grid);
		assertNull(grid.getAdapter());
		assertEquals(0, grid.getChildCount());
	}
}
