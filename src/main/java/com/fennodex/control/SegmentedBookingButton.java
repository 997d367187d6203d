package com.fennodex.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SegmentedRadioGroup under the name its layouts use.
 */
public class SegmentedBookingButton extends SegmentedRadioGroup {

	public SegmentedBookingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
