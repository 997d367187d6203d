/*
 * Styles every RadioButton added to this group, whether it comes from a layout or from code, as
 * one segment of a horizontal tab strip. addView is the hook: each button gets a two-state
 * background, two-state text colour, centred text and density-scaled padding. The checked state
 * fills the segment with DARK and turns the text LIGHT, while unchecked segments do the reverse.
 * Both fills share the same DARK outline.
 */
package com.fennodex.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A horizontal RadioGroup whose buttons are drawn as segmented tabs: outlined boxes, the checked
 * one filled.
 */
public class SegmentedRadioGroup extends RadioGroup {

	/**
	 * The two ARGB colours used throughout: DARK is the outline on every segment, the fill and the
	 * unchecked text; LIGHT is the unchecked fill and the checked text.
	 */
	private static final int DARK = 0xFF2B4C6F, LIGHT = 0xFFFFFFFF;

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Children that are not RadioButtons are added but left unstyled.
		if (child instanceof RadioButton) {
			RadioButton button = (RadioButton) child;
			StateListDrawable background = new StateListDrawable();
			// StateListDrawable picks the first entry whose states match, and the empty state set
			// matches anything. The checked entry must come before the fallback or it would never
			// be chosen.
			background.addState(new int[] { android.R.attr.state_checked }, segment(DARK));
			background.addState(new int[0], segment(LIGHT));
			// An empty StateListDrawable draws nothing, which hides the radio circle so only the
			// segment background shows.
			button.setButtonDrawable(new StateListDrawable());
			button.setBackgroundDrawable(background);
			// Same first-match rule as the background: the first row {state_checked} maps to
			// LIGHT, and the empty row maps every other state to DARK.
			button.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
					new int[] { LIGHT, DARK }));
			button.setGravity(Gravity.CENTER);
			// Converts 8 dp to pixels; at density 1.5 pad is 12, so the button gets 24 px left and
			// right and 12 px top and bottom.
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			button.setPadding(2 * pad, pad, 2 * pad, pad);
		}
	}

	private Drawable segment(int fill) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fill);
		// The outline is 2 raw pixels at every density, unlike the padding above.
		drawable.setStroke(2, DARK);
		return drawable;
	}
}
