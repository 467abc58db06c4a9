/*
 * Stand-in for the support library v7 RecyclerView, which no registry serves: only the members
 * this app calls. The platform's GridView does the work: the layout manager gives the number of
 * columns, the adapter's view holders fill the cells, and the item decorations' offsets pad each
 * cell.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends GridView, unlike the real RecyclerView, which extends ViewGroup; cells come from
 * GridView's own recycling.
 */
public class RecyclerView extends GridView {

	public static final int NO_POSITION = -1;

	private final List<ItemDecoration> itemDecorations = new ArrayList<>();

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Ignores its argument, unlike the real RecyclerView, which uses it to skip relayout when
	 * adapter changes leave its size unchanged.
	 */
	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void setLayoutManager(LayoutManager layout) {
		setNumColumns(layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1);
	}

	public void addItemDecoration(ItemDecoration decor) {
		itemDecorations.add(decor);
	}

	/**
	 * Ignores the second argument, unlike the real call, which uses it to decide whether existing
	 * views are recycled.
	 */
	public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
		setAdapter(adapter);
	}

	public abstract static class Adapter extends BaseAdapter {

		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);

		public abstract int getItemCount();

		@Override
		public int getCount() {
			return getItemCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** Each cell wraps a view holder's item view, padded by the offsets of the list's decorations. */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				ViewHolder created = onCreateViewHolder(parent, 0);
				cell = new FrameLayout(parent.getContext());
				cell.addView(created.itemView);
				cell.setTag(created);
			}
			ViewHolder holder = (ViewHolder) cell.getTag();
			holder.position = position;
			onBindViewHolder(holder, position);

			RecyclerView list = (RecyclerView) parent;
			Rect offsets = new Rect();
			Rect itemOffsets = new Rect();
			for (ItemDecoration decor : list.itemDecorations) {
				decor.getItemOffsets(itemOffsets, position, list);
				offsets.left += itemOffsets.left;
				offsets.top += itemOffsets.top;
				offsets.right += itemOffsets.right;
				offsets.bottom += itemOffsets.bottom;
			}
			cell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
			return cell;
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int position = NO_POSITION;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}

	public abstract static class LayoutManager {
	}

	public abstract static class ItemDecoration {
		public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			outRect.set(0, 0, 0, 0);
		}
	}
}
