/*
 * Stand-in for the support library v7 GridLayoutManager, which no registry serves: a grid of
 * spanCount columns in the RecyclerView stand-in.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	private final int spanCount;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		this.spanCount = spanCount;
	}

	public int getSpanCount() {
		return spanCount;
	}
}
