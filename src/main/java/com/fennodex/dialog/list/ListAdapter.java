/*
 * Supplies list rows for a JSON array of people, showing each entry's FullName and Designation in
 * a recycled userstatus row. Every row shares one click listener and carries a ViewHolder whose
 * rowId records the bound position, so the listener can find the tapped entry from the view's tag.
 */
package com.fennodex.dialog.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ListAdapter extends BaseAdapter
{
	private View.OnClickListener _onClickListener;

	private Context _context;

	private JSONArray _data;

	public ListAdapter(Context context, JSONArray data, View.OnClickListener onClickListener)
	{
		this._context = context;
		this._onClickListener = onClickListener;
		this._data = data;
	}

	@Override
	public int getCount()
	{
		// Row count tracks the array passed in, which the adapter keeps by reference.
		return _data.length();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the JSON entry.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		ViewHolder holder;

		// Inflates and caches child views only for new rows; recycled views reuse the holder
		// stored in their tag.
		if (convertView == null)
		{
			view = ((Activity) _context).getLayoutInflater().inflate(R.layout.userstatus, parent, false);

			holder = new ViewHolder();
			holder.chat_user_image = (ImageView) view.findViewById(R.id.chat_user_image);
			holder.user_name = (TextView) view.findViewById(R.id.user_name);
			holder.user_designation = (TextView) view.findViewById(R.id.user_designation);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		String Designation = null;
		String FullName = null;
		// If an entry lacks either key, the exception is printed and the missing value stays null,
		// so that text shows empty.
		try
		{

			FullName = _data.getJSONObject(position).getString("FullName");

			Designation = _data.getJSONObject(position).getString("Designation");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		holder.user_name.setText(FullName);
		holder.user_designation.setText(Designation);
		// rowId is rewritten on every bind because recycled holders move between positions.
		holder.rowId = position;
		view.setOnClickListener(_onClickListener);

		return view;
	}

	/**
	 * Kept as the row view's tag; getrowid gives the shared click listener the row's position.
	 */
	public class ViewHolder
	{
		public ImageView chat_user_image;

		public int rowId;

		public TextView user_name;

		public TextView user_designation;

		public int getrowid()
		{
			return rowId;
		}
	}
}
