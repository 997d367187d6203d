/*
 * Draws the adapter's rows as a vertical column placed by currentItem plus a pixel offset, and
 * turns it on drags, flings and taps through a GestureDetector and a Scroller. Each movement goes
 * through turn(), which adds pixels to offset and steps currentItem whenever offset passes half a
 * row, stopping at the first and last items. When a gesture ends or a scroll animation finishes,
 * settle() scrolls by -offset so the wheel rests with the current item centred in the band. Row
 * views are built once per index and cached until the adapter or the size changes.
 */
package com.fennodex.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical spinning picker over a WheelViewAdapter: the rows scroll past a centre band, and the
 * row resting in the band is the current item. Drag, fling or tap a row to choose.
 */
public class WheelView extends View {

	/**
	 * The view asks for this many rows of height; drawing covers one extra row on each side so
	 * partly shown rows at the edges are filled.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	private final SparseArray<View> items = new SparseArray<View>();
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Paint bandPaint = new Paint();
	/**
	 * itemHeight comes from measuring item 0 only and is used for every row; while it is 0,
	 * drawing and touch are skipped.
	 */
	private int currentItem, itemHeight;
	/** Pixels the wheel has turned past the current item, towards the next one when positive. */
	private int offset;
	/**
	 * Scroller positions start at 0 for each fling or scroll, so this keeps the previous position
	 * to turn them into per-frame deltas; it is reset to 0 before every fling or startScroll.
	 */
	private int lastScrollY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		bandPaint.setColor(0x334A90D9);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A finger on the wheel stops any running fling or settle scroll, and the parent
				// is told not to take over the drag.
				scroller.forceFinished(true);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, which is the direction that
				// brings the next item into the band, matching the sign of offset.
				turn((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Velocity is negated so an upward fling (negative velocityY) gives growing
				// positions and turns towards later items; the wide bounds leave turn() to stop
				// the fling at either end.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Rows between the band and the tap: height 500, itemHeight 100, tap at y 420
				// gives (420 - 250) / 100 = 1.7, rounded to 2 rows below; the target is then
				// clamped to the adapter's range.
				int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
				int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + rows));
				lastScrollY = 0;
				// Distance to bring the target into the band: currentItem 3, offset 30, target 5
				// gives 2 * 100 - 30 = 170 px.
				scroller.startScroll(0, 0, 0, (target - currentItem) * itemHeight - offset);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Cached views came from the old adapter and must not be drawn for the new one.
		items.clear();
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		itemHeight = 0;
		if (adapter != null && adapter.getItemsCount() > 0) {
			// Only the first item sets the row size; taller items are later forced to this height
			// in itemView.
			View first = adapter.getItem(0, null, null);
			first.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = first.getMeasuredWidth();
			itemHeight = first.getMeasuredHeight();
		}
		// For example, an item 48 px tall asks for 240 px, subject to the parent's spec through
		// resolveSize.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cached views were measured and laid out at the old width, so they are rebuilt on the
		// next draw.
		items.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || itemHeight == 0) {
			return;
		}
		int center = getHeight() / 2;
		// With currentItem 10 the loop draws rows 7 to 13, clamped to 0 and count - 1 near the
		// ends.
		int first = Math.max(0, currentItem - VISIBLE_ITEMS / 2 - 1);
		int last = Math.min(adapter.getItemsCount() - 1, currentItem + VISIBLE_ITEMS / 2 + 1);
		for (int i = first; i <= last; i++) {
			canvas.save();
			// Top of row i: centre 250, itemHeight 100, offset 30, i one past current gives 250 -
			// 50 - 30 + 100 = 270.
			canvas.translate(0, center - itemHeight / 2 - offset + (i - currentItem) * itemHeight);
			itemView(i).draw(canvas);
			canvas.restore();
		}
		// Drawn after the rows so the translucent band tints whichever row sits in the centre.
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, bandPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || itemHeight == 0 || !isEnabled()) {
			return false;
		}
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		// Settles only when no fling or tap scroll was started by this gesture; a running scroll
		// settles from computeScroll when it finishes instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			turn(y - lastScrollY);
			lastScrollY = y;
			// Once the settle scroll itself ends, offset is 0, so this second call starts nothing.
			if (scroller.isFinished()) {
				settle();
			}
			invalidate();
		}
	}

	/** Turns the wheel by dy pixels, moving the current item as rows pass the centre. */
	private void turn(int dy) {
		int count = adapter.getItemsCount();
		offset += dy;
		// Half a row is the switch point: itemHeight 100 and offset 60 becomes the next item with
		// offset -40.
		while (offset > itemHeight / 2 && currentItem < count - 1) {
			currentItem++;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2 && currentItem > 0) {
			currentItem--;
			offset += itemHeight;
		}
		// Turning past the first or last item is cancelled: offset is pinned to 0 and any fling is
		// stopped, so the wheel cannot run past its ends.
		if ((currentItem == 0 && offset < 0) || (currentItem == count - 1 && offset > 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void settle() {
		if (offset != 0) {
			lastScrollY = 0;
			// Scrolls back by the leftover offset, e.g. offset -40 scrolls +40 px to centre the
			// current item.
			scroller.startScroll(0, 0, 0, -offset);
			invalidate();
		}
	}

	private View itemView(int index) {
		View view = items.get(index);
		if (view == null) {
			view = adapter.getItem(index, null, null);
			// Rows are measured and laid out at exactly the view width and itemHeight so they can
			// draw without being attached to a parent.
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, getWidth(), itemHeight);
			items.put(index, view);
		}
		return view;
	}
}
