/*
 * Shows a JSON array of image URLs as cells, one per entry, inflated from the row layout passed to
 * the constructor. Each cell's caption strip is hidden. Its image is loaded through the hosting
 * BaseActivity's imageLoader with the small-image options from Common.
 */
package com.fennodex.hoteldetailtab.adapter;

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

public class PhotoAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context _context;
	private JSONArray _result;	
	private int _row;
	
	@Override
	public int getCount() {
		return _result.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply the positions.
		return position;
	}
	public PhotoAdapter(Context context,int textViewResourceId,JSONArray result,int row)
	{
		this._context = context;
		this._row = row;			
		this._result = result;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		ViewHolder holder;
		if (convertView == null) 
		{
			LayoutInflater layoutInflator = LayoutInflater.from(_context);

			convertView = layoutInflator.inflate(this._row, null);

			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.photoimageview);		
			holder.captionView = (LinearLayout) convertView.findViewById(R.id.captionView);
			// Hidden only on first inflation; nothing later shows it, so recycled cells stay
			// without captions.
			holder.captionView.setVisibility(View.GONE);
			holder.caption = (TextView)convertView.findViewById(R.id.caption);

			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String thumbImageUrl = null;
		try
		{
			// If the entry can't be read, the URL stays null and that null is passed to the image
			// loader.
			thumbImageUrl = _result.getString(position);
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		((BaseActivity)_context).imageLoader.displayImage(thumbImageUrl,  holder.imageView,Common.optionsSmall);
		
		return convertView;	

	}
	static class ViewHolder 
	{
		LinearLayout view;
		ImageView imageView;		
		public LinearLayout captionView;
		TextView caption;
	}

	@Override
	public void onClick(View v) 
	{
		// Shows a long toast asking the user to wait, and does nothing else on click.
		Toast.makeText(_context, "buffering......... please wait...", Toast.LENGTH_LONG).show();
	}
}
