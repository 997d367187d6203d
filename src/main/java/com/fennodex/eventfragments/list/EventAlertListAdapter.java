/*
 * Lists alerts from a JSON array, each row showing the element's Name and Description. Rows are
 * recycled through a ViewHolder kept as the view's tag. Every row is given the caller's click
 * listener, and the holder's rowId records which position the row now shows.
 */
package com.fennodex.eventfragments.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennodex.R;

import org.json.JSONArray;
import org.json.JSONException;

public class EventAlertListAdapter extends BaseAdapter {
	
private Context _context;
private View.OnClickListener _onClickListener;

private JSONArray _data;

public EventAlertListAdapter(final Context context, final JSONArray data, final View.OnClickListener onClickListener) {			
		_context = context;
		_onClickListener = onClickListener;
		_data = data;
	}

public class ViewHolder  {
	public TextView list_title;
	public TextView list_description;
	public int rowId;
	public int getrowid(){
		return rowId;}
}

@Override
public int getCount() {
	return _data.length();
}

@Override
public Object getItem(int position) {
	 // Returns the position itself, not the JSON element.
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
		// The cast requires the context to be an Activity.
		LayoutInflater layoutInflator = ((Activity)_context).getLayoutInflater();
		// Passing the parent with false gives the row the parent's layout params without attaching
		// it.
		view = layoutInflator.inflate(R.layout.alert_row_view, parent, false);
		holder = new ViewHolder();		
		holder.list_title = (TextView)view.findViewById(R.id.list_title);
		holder.list_description = (TextView)view.findViewById(R.id.list_description);		
		view.setTag(holder);
		
	}
	else {            	
    	holder = (ViewHolder)view.getTag();    	
    }
	String Description = null;
	String Name = null;
	try {
		// Name is read before Description, so a missing Description still leaves the title filled.
		Name = _data.getJSONObject(position).getString("Name");
		Description = _data.getJSONObject(position).getString("Description");		
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	holder.list_title.setText(Name);
	holder.list_description.setText(Description);
	// rowId is rewritten on every bind, because a recycled row may have shown another position.
	holder.rowId = position;
	// The same caller-supplied listener is attached to every row.
	view.setOnClickListener(_onClickListener);
	
	return view;
}
}
