package com.fennodex.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A two-state switch whose current label (textOn or textOff from the layout) tells its state.
 */
public class MySwitch extends Switch {

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CharSequence getCurrentText() {
		return isChecked() ? getTextOn() : getTextOff();
	}
}
