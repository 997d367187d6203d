/*
 * Supplies list rows that are each a horizontal strip of placeholder icons, with one icon per
 * entry in the data list; for example, three strings give three rows of three icons.
 */
package com.fennodex.eventviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennodex.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {

	Context con;
	private ArrayList<String> data;
	private LayoutInflater inflater;




	/**
	 * The context is kept because getView builds its views in code instead of inflating a layout.
	 */
	public MyAdapter(Context context, ArrayList<String> data1){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = data1;
		con=context;
	}


	public View getView(int position, View view, ViewGroup viewgroup) {
		
		
		ViewHolder1 holder = new ViewHolder1();
		
		// Only new rows are built here; a recycled view is returned as it is, so its strip length
		// stays as it was when the row was first built.
		if (view == null) {
			
	 
			
			HorizontalScrollView hr =new HorizontalScrollView(con);
			LinearLayout layout = new LinearLayout(con);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			for (int o = 0; o < data.size(); o++) {
				holder.image = new ImageView(con);
				layout.addView(holder.image);
				holder.image.setImageResource(R.drawable.ic_launcher);

			}
			hr.addView(layout);
			view=hr;
			view.setTag(holder);
			
		} 
		ViewHolder1 tag =(ViewHolder1) view.getTag();

		return view;

	}




	public int getCount() {
		return data.size();
	}




	public Object getItem(int position) {
		return null;
	}




	public long getItemId(int position) {
		return 1;
	}

}
