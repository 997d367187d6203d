/*
 * Turns a list of image URLs into photo rows with captions, loading each picture through the
 * hosting BaseActivity's image loader. The caption list is read at the same position as the URL
 * list, so it must be at least as long.
 */
package com.fennodex.eventviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.view.ImageLoader;

import java.util.ArrayList;

public class PhotoAdapter extends ArrayAdapter<String> implements View.OnClickListener {

	private ImageLoader mLoader;
	private Context mContext;			
	private int _row;
	ArrayList<String> _captionObj;

	/**
	 * row is the layout inflated for each item, and textViewResourceId goes only to ArrayAdapter.
	 */
	public PhotoAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects ,  ArrayList<String> captionObj, int row) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mLoader = new ImageLoader(context);
		_row = row;
		_captionObj = captionObj;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater layoutInflator = LayoutInflater.from(getContext());
			convertView = layoutInflator.inflate(_row, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.photoimageview);
			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			convertView.setTag(holder);
		}
		
		 // The holder is read back from the tag on both paths, so a recycled row and a new one are
		 // filled the same way.
		 holder = (ViewHolder) convertView.getTag();

		String hotelImage = getItem(position);

		((BaseActivity)mContext).imageLoader.displayImage(hotelImage, holder.imageView,Common.optionsSmall);
		// Captions are matched by index; for example, the third URL gets _captionObj.get(2).
		holder.caption.setText(_captionObj.get(position));

		return convertView;
	}
	static class ViewHolder {

		ImageView imageView;
		TextView caption;
		LinearLayout view;
		

	}

	@Override
	public void onClick(View v) {
		// Only shows a waiting toast and starts nothing itself.
		Toast.makeText(mContext, "buffering......... please wait...", Toast.LENGTH_LONG).show();

	}

}
