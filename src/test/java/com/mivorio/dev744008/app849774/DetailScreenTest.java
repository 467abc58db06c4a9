/*
 * Drives the detail screen as a user reaches it, through Launcher.openDetail, which taps an index
 * photo and starts the screen with the resulting intent. Each page is reached through the pager
 * adapter's stored reference to that position's fragment. The tests check the opening page and its
 * text, the caption toggle across pages and recreation, and Up.
 */
package com.mivorio.dev744008.app849774;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

	/**
	 * This only works for positions the pager has already created, meaning the current page and
	 * its neighbours.
	 */
	private static View page(Gallery171996_Content detail, int position) {
		return detail.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	@Test
	public void opensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
		Gallery171996_Content detail = Launcher.openDetail(3).get();
		assertEquals(3, detail.pager.getCurrentItem());
		// Tapping index position 3 must open on position 3, with that photo's title and caption on
		// the page.
		View page = page(detail, 3);
		assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A field of green.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void captionsToggleHidesCaptionsAndSurvivesRecreation() throws Exception {
		ActivityController<Gallery171996_Content> controller = Launcher.openDetail(3);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// Page 4 is the current page's neighbour, which ViewPager keeps built. It must hide its
		// captions too, so the toggle reaches every live page and not just the shown one.
		assertEquals(View.GONE, page(controller.get(), 3).findViewById(R.id.caption_panel).getVisibility());
		assertEquals(View.GONE, page(controller.get(), 4).findViewById(R.id.caption_panel).getVisibility());

		// Recreation rebuilds the fragments. Both the current item and the hidden captions must
		// come back from saved state.
		controller.recreate();
		assertEquals(3, controller.get().pager.getCurrentItem());
		assertEquals(View.GONE, page(controller.get(), 3).findViewById(R.id.caption_panel).getVisibility());

		// A second toggle after recreation must show the captions again, so the flag itself was
		// restored and not just the views.
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, page(controller.get(), 3).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void upReturnsToTheIndex() throws Exception {
		Gallery171996_Content detail = Launcher.openDetail(0).get();
		// Home-as-up is on for the detail screen and off for the index, as MivorioActivity sets it
		// from isParentReachable and the parent class lookup.
		assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertFalse((Launcher.launch().getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// Up must start the index screen by class name and finish the detail screen.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(detail).getNextStartedActivity();
		assertNotNull(up);
		assertEquals(Gallery171996.class.getName(), up.getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}
}
