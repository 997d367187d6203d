/*
 * Adapts a list of ListItem to drawer rows built in code rather than inflated: each row is a
 * horizontal LinearLayout holding an icon, a weighted title and a counter. getView reuses a
 * recycled row and only rebinds it. The rebinding relies on the child order: 0 is the icon, 1 the
 * title and 2 the counter.
 */
package com.fennodex.phone.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the phone drawer: icon, title and, when the item asks for it, a counter.
 */
public class CustomListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ListItem> navDrawerItems;

	public CustomListAdapter(Context context, ArrayList<ListItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// 12 dp converted to pixels. The icon is twice that, 24 dp square.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(2 * pad, 2 * pad));
			TextView title = new TextView(context);
			title.setPadding(pad, 0, 0, 0);
			// Width 0 with weight 1 lets the title take the space left between the icon and the
			// counter.
			row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(context));
		}
		ListItem item = navDrawerItems.get(position);
		((ImageView) row.getChildAt(0)).setImageResource(item.getIcon());
		((TextView) row.getChildAt(1)).setText(item.getTitle());
		TextView counter = (TextView) row.getChildAt(2);
		counter.setText(item.getCount());
		// GONE rather than INVISIBLE, so a hidden counter takes no space in the row.
		counter.setVisibility(item.getCounterVisibility() ? View.VISIBLE : View.GONE);
		return row;
	}
}
