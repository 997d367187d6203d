/*
 * Lists facility names from a JSONArray in a grid, one object per cell, reading each object's
 * FacilityName both for getItem and for the cell's text.
 */
package com.fennodex.tabdetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GridviewAdapter extends BaseAdapter { 
	private Activity activity;
	private JSONArray facilitiesArray;
	public static class ViewHolder
	{
		public  TextView txtViewTitle;
		public ImageView imgViewFlag;
	}
	public GridviewAdapter(Activity activity, JSONArray facilitiesArray)
	{
		this.facilitiesArray = facilitiesArray;
		this.activity = activity;
	}
	public int getCount() 
	{
		return facilitiesArray.length();
	}
	/**
	 * Returns the FacilityName of the object at position, or null when position is out of range or
	 * the object has no FacilityName.
	 */
	public String getItem(int position) 
	{
		String string = null;
		try {
			JSONObject js = (JSONObject)facilitiesArray.get(position);
    		 string = js.getString("FacilityName");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return string;
	}
	public long getItemId(int position) 
	{
		// Every id is 0, so the grid cannot tell rows apart by id.
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflator = activity.getLayoutInflater();
		
		ViewHolder holder  = null;
		// Only a new cell is inflated and looked up; a recycled one brings its holder on its tag,
		// so the title view is found once per cell.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.facili_grid_child, null);
	
			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holder);

		}
		else
		{       
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			JSONObject js = (JSONObject)facilitiesArray.get(position);
			// On a JSONException, the title is cleared so a recycled cell does not keep its previous name.
			holder.txtViewTitle.setText(js.getString("FacilityName"));
		} catch (JSONException e) {
			holder.txtViewTitle.setText("");
			
			e.printStackTrace();
		}
		
		return convertView;
	}
}
