package com.fennodex.signin.list;

import android.content.Context;
import android.util.AttributeSet;

import com.fennodex.control.SectionListView;

/**
 * The preferences list, a SectionListView under the name its layout uses.
 */
public class PrefListView extends SectionListView {

	public PrefListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
