/*
 * Extends the support RecyclerView so that leaving the window drops its adapter and recycles the
 * views it already shows; the constructors only pass their arguments on.
 */
package com.mivorio.dev744008.app849774;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A recycler view which clears its adapter when detached from window.
 */

public class DetachingRecyclerView extends RecyclerView {

	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public DetachingRecyclerView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// The superclass detach runs first, then the adapter is swapped for none.
		swapAdapter(null, true);
	}
}
