package com.fennodex.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SegmentedRadioGroup under the name its layouts use.
 */
public class SegmentedReservationButton extends SegmentedRadioGroup {

	public SegmentedReservationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
