/*
 * Lists materials from a JSON array. Each row shows Name and Description, and the image loader is
 * given the element's FileType value for the row image. Rows are recycled through a ViewHolder
 * tag. Every row gets the caller's click listener, with rowId recording its current position. The
 * context must be an Activity for inflation and a BaseActivity for image loading.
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

public class MaterialListAdapter extends BaseAdapter {
	
private Context _context;
private View.OnClickListener _onClickListener;
private JSONArray _data;

public MaterialListAdapter(final Context context, final JSONArray data, final View.OnClickListener onClickListener) {
		_context = context;
		_onClickListener = onClickListener;
		_data = data;
	}

public class ViewHolder  {
	public TextView material_name;
	public TextView material_desc;
	public ImageView row_image;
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
		// materials_row_list must contain row_image, material_name and material_desc.
		view = layoutInflator.inflate(R.layout.materials_row_list, parent, false);
		holder = new ViewHolder();
		holder.row_image = (ImageView)view.findViewById(R.id.row_image);
        holder.material_name = (TextView)view.findViewById(R.id.material_name);
        holder.material_desc = (TextView)view.findViewById(R.id.material_desc);
		view.setTag(holder);
	}
	else {            	
    	holder = (ViewHolder)view.getTag();    	
    }
	String Description = null;
	String Name = null;
	String FileType = null;	
	try {
		// The keys are read in the order Name, FileType, Description. For example, if FileType is
		// missing, Description also stays null while the name still shows.
		Name = _data.getJSONObject(position).getString("Name");
		FileType = _data.getJSONObject(position).getString("FileType");
		Description = _data.getJSONObject(position).getString("Description");
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	holder.material_name.setText(Name);
	holder.material_desc.setText(Description);
	// rowId is refreshed on each bind, since recycled rows move between positions.
	holder.rowId = position;
	((BaseActivity)_context).imageLoader.displayImage(FileType, holder.row_image, Common.optionsSmall);
	
	// The listener goes on the whole row, so a click anywhere on it reaches the caller.
	view.setOnClickListener(_onClickListener);	
	return view;
}
}
