/*
 * Pages its children horizontally. onMeasure makes each child as wide as the pager, onLayout
 * places child i at i times that width, and the current page is shown by scrolling to it. Touches
 * are taken from the children once a mostly horizontal move passes the touch slop, and the drag
 * then moves the scroll directly. On release, a Scroller animates to the page chosen from position
 * and fling speed, and computeScroll applies it frame by frame. currentScreen, dragging and the
 * down and last X positions are shared between the interception and touch handlers.
 */
package com.fennodex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each one pager wide; a swipe or fling snaps to the next page.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	private final Scroller scroller;
	private final int touchSlop, flingVelocity;
	private VelocityTracker velocityTracker;
	private OnScreenSwitchListener onScreenSwitchListener;
	private int currentScreen;
	private boolean dragging;
	private float downX, downY, lastX;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		flingVelocity = (int) (400 * getResources().getDisplayMetrics().density);
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		this.onScreenSwitchListener = onScreenSwitchListener;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public void setCurrentScreen(int screen, boolean animate) {
		// Clamps into the page range; with no children getChildCount() - 1 is -1, so the result is
		// 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		if (animate) {
			snapTo(screen);
		} else {
			scroller.forceFinished(true);
			currentScreen = screen;
			scrollTo(screen * getWidth(), 0);
		}
	}

	@Override
	public void removeAllViewsInLayout() {
		super.removeAllViewsInLayout();
		scroller.forceFinished(true);
		currentScreen = 0;
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is forced to the pager's own; the height follows the child's layout height
			// within the parent's limit.
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Skipped while dragging or animating so that a layout pass does not make the scroll jump.
		// Otherwise it realigns to the page, so page 2 at width 1080 scrolls to 2160.
		if (!dragging && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Asks for another frame until the Scroller reports that it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// A page still moving fast is caught by the finger; a nearly settled one lets the tap through.
			dragging = !scroller.isFinished() && ScrollerCompatIcs.getCurrVelocity(scroller) > flingVelocity;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			View page = getChildAt(currentScreen);
			if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)
					&& (page == null || !page.canScrollHorizontally(ev.getX() < downX ? 1 : -1))) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (dragging) {
				int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
				// A finger moving left by 30 px moves the scroll 30 px right, clamped between the
				// first and the last page.
				scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) (lastX - ev.getX()))), 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Page choice with width 1000 and scrollX 1600: a fast leftward fling picks page 2, a
			// slow release rounds to (1600 + 500) / 1000 = 2, and a fast rightward fling keeps the
			// floor, page 1.
			if (getWidth() > 0) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int screen = getScrollX() / getWidth();
				if (velocity < -flingVelocity) {
					screen++;
				} else if (velocity <= flingVelocity) {
					screen = (getScrollX() + getWidth() / 2) / getWidth();
				}
				snapTo(Math.max(0, Math.min(screen, getChildCount() - 1)));
			}
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		scroller.forceFinished(true);
		if (getParent() != null) {
			// Stops ancestors from intercepting the rest of the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void snapTo(int screen) {
		boolean changed = screen != currentScreen;
		currentScreen = screen;
		scroller.startScroll(getScrollX(), 0, screen * getWidth() - getScrollX(), 0);
		invalidate();
		// The listener hears of the new page when the animation starts, and only when the page
		// differs from the current one.
		if (changed && onScreenSwitchListener != null) {
			onScreenSwitchListener.onScreenSwitched(screen);
		}
	}
}
