/*
 * Sliding-menu host. initViews puts the panels, hidden, in a single horizontal row. After the
 * first global layout it asks the callback for each panel's size given this view's measured size,
 * applies that size and shows the panels. The scroll offset to the chosen panel is stored and
 * applied in the next onLayout, after the resized row has been laid out, so the offset fits the
 * new content width.
 */
package com.fennodex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Sliding-menu container: lays the given panels side by side, sized by the callback once this view
 * has been measured, and starts scrolled to one of them.
 */
public class HorizontalScroll extends HorizontalScrollView {

	public interface SizeCallback {
		void onGlobalLayout();

		void getViewSize(int idx, int w, int h, int[] dims);
	}

	/**
	 * -1 means that no scroll is pending.
	 */
	private int pendingScrollX = -1;

	public HorizontalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalFadingEdgeEnabled(false);
	}

	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		LinearLayout row = new LinearLayout(getContext());
		removeAllViews();
		addView(row);
		for (View child : children) {
			child.setVisibility(View.INVISIBLE);
			row.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Because the listener removes itself first, the sizing runs once per initViews.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeCallback.onGlobalLayout();
				int[] dims = new int[2];
				int scrollX = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
					children[i].setVisibility(View.VISIBLE);
					if (i < scrollToViewIdx) {
						// Sums the widths of the panels before the chosen one: widths 800 then
						// 1080 with index 1 give 800.
						scrollX += dims[0];
					}
				}
				pendingScrollX = scrollX;
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScrollX >= 0) {
			scrollTo(pendingScrollX, 0);
			pendingScrollX = -1;
		}
	}
}
