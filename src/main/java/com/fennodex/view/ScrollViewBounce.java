package com.fennodex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A vertical scroll view that can be pulled a little past its ends and springs back.
 */
public class ScrollViewBounce extends MyScrollView {

	private final int bounce;

	public ScrollViewBounce(Context context, AttributeSet attrs) {
		super(context, attrs);
		bounce = (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, bounce, isTouchEvent);
	}
}
