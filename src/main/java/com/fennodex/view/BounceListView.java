/*
 * Lets the list scroll up to 40 dp past its top or bottom by replacing the vertical overscroll
 * limit that the framework passes in.
 */
package com.fennodex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be pulled a little past its ends and springs back.
 */
public class BounceListView extends ListView {

	private final int bounce;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 40 dp converted to pixels, giving 60 at density 1.5.
		bounce = (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, bounce, isTouchEvent);
	}
}
