/*
 * Binds each element of a JSON array to a row showing a thumbnail image and a caption. Inflated
 * rows are reused through a ViewHolder stored as the row's tag. The context must be a
 * BaseActivity, because getView casts it to reach its image loader.
 */
package com.fennodex.eventfragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends BaseAdapter implements View.OnClickListener{
	private Context _context;
	private int _row;
	private JSONArray _result;
	/**
	 * row is the layout resource inflated for each new row, and it must contain the photoimageview
	 * and caption ids looked up in getView.
	 */
	public VideoAdapter(Context context, int textViewResourceId, JSONArray result, int row) {			
			_context = context;
			_row = row;
			_result = result;
		}
	
	@Override
	public int getCount() {
		// The array is held by reference, so the count follows its current length.
		return _result.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// A row is inflated and its holder built only when no recycled view is offered. A recycled
		// view already carries its holder as its tag.
		if(convertView==null) {
			LayoutInflater layoutInflator = LayoutInflater.from(_context);
			convertView = layoutInflator.inflate(_row, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.photoimageview);
			holder.caption = (TextView)convertView.findViewById(R.id.caption);
			convertView.setTag(holder);
		}		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		String thumbImageUrl = null;
		String Caption = null;
		try {
			// If the element or VideoImage is missing, the exception is printed and both values
			// stay null. If only Caption is missing, the thumbnail still loads and the caption is
			// set to null.
			JSONObject Jobj = _result.getJSONObject(position);
			thumbImageUrl = Jobj.getString("VideoImage");
		    Caption = Jobj.getString("Caption");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((BaseActivity)_context).imageLoader.displayImage(thumbImageUrl, holder.imageView, Common.optionsSmall);
		holder.caption.setText(Caption);
		return convertView;        
	}

	@Override
	public void onClick(View v) {		
		Toast.makeText(_context, "buffering......... please wait...", Toast.LENGTH_LONG).show();
	}
	
	static class ViewHolder {		
		ImageView imageView;
		TextView caption;
		LinearLayout view;
	}


}
