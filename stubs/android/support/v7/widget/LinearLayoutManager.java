/*
 * Stand-in for the support library v7 LinearLayoutManager, which no registry serves: a list of
 * one column in the RecyclerView stand-in.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public LinearLayoutManager(Context context) {
	}
}
