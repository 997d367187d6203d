package com.fennodex.interfaces;

import android.view.View;

/**
 * Taps on the left and right buttons of a {@link com.fennodex.TitleView}; the view passed is the
 * tapped button.
 */
public interface TitleViewListener {

	public void onLeftBtnClick(View v);

	public void onRightBtnClick(View v);
}
