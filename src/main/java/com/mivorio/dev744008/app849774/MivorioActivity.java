package com.mivorio.dev744008.app849774;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: sets the content and the action bar through the hooks below, and
 * takes Up to the first parent screen named by getParentClassNamesArray.
 */
public abstract class MivorioActivity extends FragmentActivity {

	/** Tells whether the app runs under a theme of a given name. */
	public static class ThemeChecker {

		/** @return true when the application theme's name holds the given name, in any case */
		public boolean isTheme(Context context, String name) {
			// Theme 0 means none was set, and looking up the entry name of 0 would throw.
			int theme = context.getApplicationInfo().theme;
			// Locale.ROOT keeps the case folding the same in every device language.
			return theme != 0 && context.getResources().getResourceEntryName(theme).toLowerCase(Locale.ROOT)
					.contains(name.toLowerCase(Locale.ROOT));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The detail style must be applied before super.onCreate and the layout, so the window and
		// inflated views take it up.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			}
			// Up is shown only when a parent class resolves, so it is never offered with nowhere
			// to go.
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable() && getParentClass() != null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> parent = getParentClass();
		if (item.getItemId() == android.R.id.home && parent != null) {
			// CLEAR_TOP brings back a parent already in the task instead of stacking a new one;
			// this screen then finishes.
			startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** @return the first class named by getParentClassNamesArray that is there and is not this screen's */
	private Class<?> getParentClass() {
		// Names are tried in order; a missing class or this screen's own class is skipped, and
		// null means none remains.
		for (String name : getParentClassNamesArray()) {
			try {
				Class<?> parent = Class.forName(name);
				if (parent != getClass()) {
					return parent;
				}
			} catch (ClassNotFoundException e) {
				// not in this app; try the next one
			}
		}
		return null;
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	/** @return the style laid over the theme of a detail screen */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/** Called when ads are to be loaded after the screen has started. */
	public void onDelayedAdLoad() {
	}

	/** Sets the screen's layout. */
	protected abstract void setContentView();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * Fully qualified class names, tried in order by getParentClass; an empty array leaves Up off.
	 */
	public abstract String[] getParentClassNamesArray();
}
