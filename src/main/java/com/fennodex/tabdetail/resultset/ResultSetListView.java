package com.fennodex.tabdetail.resultset;

import android.content.Context;
import android.util.AttributeSet;

import com.fennodex.control.SectionListView;

/**
 * The list of rate rows, a SectionListView under the name its layouts use.
 */
public class ResultSetListView extends SectionListView {

	public ResultSetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
