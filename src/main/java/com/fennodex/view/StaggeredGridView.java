/*
 * Shows adapter views in columns of varying height inside a vertical scroll view. populate
 * rebuilds the Columns child from the adapter whenever the adapter is set or reports a change.
 * Columns measures each child at column width, places it under the shortest column and stores the
 * positions, which its onLayout then applies. The column count and the margin are read during that
 * measure, so their setters request a new layout.
 */
package com.fennodex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A vertically scrolling grid of the adapter's views in columns of varying height: each item goes
 * into the shortest column.
 */
public class StaggeredGridView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	private final Columns columns;
	private ListAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private int columnCount = 2, itemMargin;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = new Columns(context);
		addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setColumnCount(int columnCount) {
		// Keeps at least one column, so the width division in measure never divides by zero.
		this.columnCount = Math.max(1, columnCount);
		columns.requestLayout();
	}

	public void setItemMargin(int itemMargin) {
		this.itemMargin = itemMargin;
		columns.requestLayout();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	private void populate() {
		// The old children are handed back to the adapter as convert views for the same positions
		// before they are removed.
		View[] old = new View[columns.getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = columns.getChildAt(i);
		}
		columns.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View item = adapter.getView(i, i < old.length ? old[i] : null, columns);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The position is fixed when the item is built; the id is asked of the
						// adapter at click time.
						onItemClickListener.onItemClick(StaggeredGridView.this, v, position, adapter.getItemId(position));
					}
				}
			});
			columns.addView(item);
		}
	}

	/** Places each child under the shortest column so far. */
	private class Columns extends ViewGroup {
		private int[] lefts = new int[0], tops = new int[0];

		Columns(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Width 1000, margin 20 and 2 columns give (1000 - 20) / 2 = 490 per column.
			int columnWidth = Math.max(0, (width - itemMargin * (columnCount - 1)) / columnCount);
			int[] heights = new int[columnCount];
			int count = getChildCount();
			lefts = new int[count];
			tops = new int[count];
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				int lpHeight = child.getLayoutParams().height;
				// A fixed layout height is used exactly; any other value lets the child take its
				// natural height.
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), lpHeight >= 0
						? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int column = 0;
				// Ties go to the leftmost column. With item heights 300, 200 and 100 and margin
				// 20, the first goes left at top 20 and the second goes right at top 20. The third
				// goes right at top 240, because the right column ends at 220 while the left ends
				// at 320.
				for (int c = 1; c < columnCount; c++) {
					if (heights[c] < heights[column]) {
						column = c;
					}
				}
				lefts[i] = column * (columnWidth + itemMargin);
				tops[i] = heights[column] + itemMargin;
				heights[column] = tops[i] + child.getMeasuredHeight();
			}
			int height = 0;
			for (int h : heights) {
				height = Math.max(height, h);
			}
			// Adds a margin below the tallest column.
			setMeasuredDimension(width, height + itemMargin);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Stops at the number of measured positions in case the children changed since the
			// last measure.
			for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
				View child = getChildAt(i);
				child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
			}
		}
	}
}
