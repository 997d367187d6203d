/*
 * Builds a title bar in code: a centred white title with a button pinned to each side, all on a
 * dark blue background. Callers set texts and visibilities through settitleview and add the view
 * to their header. Button clicks go to the registered TitleViewListener and are dropped until one
 * is set.
 */
package com.fennodex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.interfaces.TitleViewListener;

/**
 * A screen's title bar: a title between a left and a right button. Each instance is a new view,
 * added by its caller to the screen's header.
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

	private TextView title;
	private Button leftBtn, rightBtn;
	private TitleViewListener listener;

	public TitleView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(40, 48, 90));
		leftBtn = addButton(context, ALIGN_PARENT_LEFT);
		rightBtn = addButton(context, ALIGN_PARENT_RIGHT);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(title, params);
	}

	/**
	 * Each button gets this view as its click listener and is vertically centred against the
	 * parent edge given by rule.
	 */
	private Button addButton(Context context, int rule) {
		Button button = new Button(context);
		button.setOnClickListener(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(rule);
		params.addRule(CENTER_VERTICAL);
		addView(button, params);
		return button;
	}

	public void settitleview(String titleText, int titleVisibility, String leftText, int leftVisibility,
			String rightText, int rightVisibility) {
		title.setText(titleText);
		title.setVisibility(titleVisibility);
		leftBtn.setText(leftText);
		leftBtn.setVisibility(leftVisibility);
		rightBtn.setText(rightText);
		rightBtn.setVisibility(rightVisibility);
	}

	/**
	 * Returns the bar itself, for adding to a layout.
	 */
	public View getview() {
		return this;
	}

	public void setTitleListner(TitleViewListener listener) {
		this.listener = listener;
	}

	public void setTitle(String titleText) {
		title.setText(titleText);
	}

	/**
	 * Only the right button is handed out.
	 */
	public Button getButtonView() {
		return rightBtn;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// Only the two buttons register this listener, so any view that is not the left button is
		// the right one.
		if (v == leftBtn) {
			listener.onLeftBtnClick(v);
		} else {
			listener.onRightBtnClick(v);
		}
	}
}
