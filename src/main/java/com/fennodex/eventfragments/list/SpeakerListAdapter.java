/*
 * Lists speakers from a JSON array. Each row shows the speaker's name, designation, speech date,
 * start and end times, and a small image. Rows are recycled through a ViewHolder tag. Every row
 * gets the caller's click listener, and rowId records the row's current position. The context must
 * be an Activity to inflate rows and a BaseActivity to load images.
 */
package com.fennodex.eventfragments.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;

public class SpeakerListAdapter extends BaseAdapter {
	
private Context _context;
private View.OnClickListener _onClickListener;
private JSONArray _data;

public SpeakerListAdapter(final Context context, final JSONArray data, final View.OnClickListener onClickListener) {
		_context = context;
		_onClickListener = onClickListener;
		_data = data;
	}

public class ViewHolder  {
	public TextView speech_date;
	public TextView speakers_name;
	public TextView speakers_designation;
	public TextView start_time;
	public TextView end_time;
	public ImageView speaker_image;
	public int rowId;
	public int getrowid(){
		return rowId;
	}
}

@Override
public int getCount() {
	return _data.length();
}

@Override
public Object getItem(int position) {
	 return position;
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {		
	View view = convertView;
	ViewHolder holder;
	if(convertView==null) {
		LayoutInflater layoutInflator = ((Activity)_context).getLayoutInflater();
		// speaker_row_list must contain all six view ids looked up below.
		view = layoutInflator.inflate(R.layout.speaker_row_list, parent, false);
		holder = new ViewHolder();
		holder.speaker_image = (ImageView)view.findViewById(R.id.speaker_image);
		holder.speakers_name = (TextView)view.findViewById(R.id.speakers_name);
        holder.speakers_designation = (TextView)view.findViewById(R.id.speakers_designation);
        holder.speech_date = (TextView)view.findViewById(R.id.speech_date);
        holder.start_time = (TextView)view.findViewById(R.id.start_time);
        holder.end_time	= (TextView)view.findViewById(R.id.end_time);
		view.setTag(holder);
	}
	else {            	
    	holder = (ViewHolder)view.getTag();    	
    }
	String Designation = null;
	String Datestring = null;
	String StartTime = null;
	String EndTime = null;
	String Name = null;	
	String ImageSmallPath = null;
	try {
		// Each line fetches the same element again. Keys are read in a fixed order, and the first
		// missing one leaves it and all later values null. For example, a missing Designation
		// still shows the name and image but leaves the date and times empty.
		Name = _data.getJSONObject(position).getString("Name");
		ImageSmallPath = _data.getJSONObject(position).getString("ImageSmallPath");
		Designation = _data.getJSONObject(position).getString("Designation");
		Datestring = _data.getJSONObject(position).getString("Datestring");
		StartTime = _data.getJSONObject(position).getString("StartTime");
		EndTime = _data.getJSONObject(position).getString("EndTime");
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Date and times are displayed as the strings given, without parsing or formatting.
	holder.speech_date.setText(Datestring);
	holder.start_time.setText(StartTime);
	holder.end_time.setText(EndTime);	
	holder.speakers_name.setText(Name);
	holder.speakers_designation.setText(Designation);
	// rowId is updated on every bind, because the holder may come from a recycled row.
	holder.rowId = position;
	((BaseActivity)_context).imageLoader.displayImage(ImageSmallPath, holder.speaker_image, Common.optionsSmall);
	
	// The same listener is attached to every row.
	view.setOnClickListener(_onClickListener);	
	return view;
}
}
