/*
 * Adapts the concierge JSONArray to grid cells, each inflated from conciergegridchild and showing
 * an entry's image and name. getView recycles cells through a ConciergeViewHolder tag and records
 * the cell's position in it for the fragment's click listener. Image height is a fraction of the
 * display height chosen by the orientation passed in, and the cell at position 8 also shows the
 * shared location and temperature caption. A separate click handler dials the number held in a
 * clicked view's tag.
 */
package com.fennodex.concierge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.R;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridConciergeAdapter extends BaseAdapter implements
		OnClickListener {

	/**
	 * JSon Array Object used for Local Use to Get Data.
	 */
	private JSONArray _result;

	/**
	 * Context used for Creating Layout Inflater.
	 */
	private Context mContext;
	/**
	 * Used To get Device Height And Width.
	 */
	private Display display;
	private int heightdisplay;
	private int widthdisplay;

	/**
	 * Per instance, obtained from the context passed to the constructor.
	 */
	private LayoutInflater inflater = null;
	private int _orientaion;
	private boolean _istab;

	public GridConciergeAdapter(Context context, int orientaion,
			JSONArray result, boolean istab) {

		mContext = context;
		_orientaion = orientaion;
		_result = result;
		_istab = istab;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Display size is read once, in the constructor; cell image heights below are derived from
		// this height.
		heightdisplay = display.getHeight();
		widthdisplay = display.getWidth();
	}

	@Override
	public int getCount() {
		return _result.length();
	}

	@Override
	public Object getItem(int position) {

		// opt returns null rather than throwing for a position outside the array.
		return _result.opt(position);
	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0; the fragment's click handling uses the holder's stored position
		// instead.
		return 0;
	}

	/*
	 * getView Method :Ovveride Method Of BaseAdpter.
	 * 
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ConciergeViewHolder holder;

		// A recycled view already carries its holder, so the findViewById lookups run only for new
		// cells.
		if (convertView == null) {
			holder = new ConciergeViewHolder();
			convertView = inflater.inflate(R.layout.conciergegridchild, null);

			holder.concierge_imageview = (ImageView) convertView
					.findViewById(R.id.imageview);
			holder.concierge_name = (TextView) convertView
					.findViewById(R.id.name);	

			convertView.setTag(holder);

		} else {
			holder = (ConciergeViewHolder) convertView.getTag();
		}	
		// Only position 8 (Weather) gets the location and temperature caption in the grid.
		TextView caption_text = (TextView) convertView.findViewById(R.id.caption_text);
		if(position ==8){
			caption_text.setText(Common.LocationName+" "+Common.LocationTemprature);
			caption_text.setVisibility(View.VISIBLE);
		} else {
			// Hiding is required because a recycled cell may have been bound at position 8 before.
			caption_text.setVisibility(View.GONE);
		}
		
		if (_orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape images are half the display height and portrait images a third, for
			// example 640 pixels on a 1920-pixel-tall portrait display.
			holder.concierge_imageview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)( heightdisplay/2.0)));
		}else{
			holder.concierge_imageview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int)( heightdisplay/3.0)));
		}
		String ConciergeName = null;
		// If the entry cannot be read, the cell falls back to the logo image and a null name.
		int Image = R.drawable.logo_image;
		
		try {
			JSONObject jobj = _result.getJSONObject(position);
			ConciergeName = jobj.getString("Name");
			Image = jobj.getInt("image");			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		holder.concierge_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.concierge_imageview.setBackgroundResource(Image);
		holder.concierge_name.setText(ConciergeName);
		// Stored for the fragment's click listener, which reads it back through getposition.
		holder.conciergeindex = position;
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag must be non-null. It is shown as a toast and then used as the number in a tel:
		// URI opened with the dialer action, which does not place the call itself.
		Toast.makeText(mContext, v.getTag().toString(), Toast.LENGTH_LONG)
				.show();
		String hotel_Phone_No = v.getTag().toString();
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:" + hotel_Phone_No));
		mContext.startActivity(callIntent);
	}

}
