/*
 * Asserts nothing. It runs the app under Robolectric, waits until every grid thumbnail has loaded,
 * prints the screen's name, title, photo count and column count, then draws the window's decor
 * view into a bitmap and saves it as a PNG. NATIVE graphics mode is what lets the drawing produce
 * real pixels.
 */
package com.mivorio.dev744008.app849774;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here, prints what the index screen shows and writes
 * a picture of it to target/index-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Launcher.launch();
		GridView grid = activity.findViewById(R.id.recycler);
		// The result of idleUntil is ignored, so the picture is taken even if loading does not
		// finish within five seconds.
		Launcher.idleUntil(() -> allThumbnailsShown(grid));

		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Title: " + activity.getActionBar().getTitle());
		System.out.println("Photos in the grid: " + grid.getAdapter().getCount() + " (" + grid.getNumColumns() + " columns)");

		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized to the laid-out decor view, so the picture matches the screen as
		// measured.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/index-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/index-screen.png");
	}

	private static boolean allThumbnailsShown(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		// An empty grid counts as not done, so the wait cannot end before the grid has laid out
		// its children.
		return grid.getChildCount() > 0;
	}
}
