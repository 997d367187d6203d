/*
 * Binds restaurant entries from a JSON array to grid rows for GrangeRestaurants, sizing each image
 * by orientation and screen height. Each row's holder keeps its position so the fragment's click
 * handler can find the entry, and the call button's tag carries the phone number that onClick
 * opens in the dialer.
 */
package com.fennodex.restaurants;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is an Adapter used to bind the data to GridView
 */
public class GridRestaurantsAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Per instance, obtained from the context passed to the constructor.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Used to start the dialer and cast to BaseActivity for its image loader, so it must be a
	 * BaseActivity.
	 */
	private Context mContext;
	private int _orientaion,heightdisplay;
	private JSONArray _result;
	private Display display;
	
	public GridRestaurantsAdapter(Context context,int orientaion, JSONArray result){
		mContext = context;
		_orientaion = orientaion;
		_result = result;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Screen height is read once here; a new adapter is made on each loadGridView.
		heightdisplay = display.getHeight();
	}
	@Override
	public int getCount() {
		return _result.length();
	}

	@Override
	public Object getItem(int position) {
		return _result.length();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RestaurantsViewHolder holder;
		// Reused rows keep their holder in the view tag, so the holder is only created with a new
		// view.
		if(convertView == null){
			holder = new RestaurantsViewHolder();
			convertView = inflater.inflate(R.layout.restaurantsgridchild,null);
			convertView.setTag(holder);
		}else{
			holder =(RestaurantsViewHolder) convertView.getTag();
		}
		holder._imageview = (ImageView) convertView.findViewById(R.id._imageview);
		holder._imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.property_name = (TextView) convertView.findViewById(R.id.property_name);
		holder.hotel_call_btn = (ImageView) convertView.findViewById(R.id.hotel_call_btn);
		holder._email = (TextView) convertView.findViewById(R.id._email);
		holder._phnumber = (TextView) convertView.findViewById(R.id._phnumber);
		
		if(_orientaion == Configuration.ORIENTATION_LANDSCAPE){
			// Landscape images take the screen height divided by 4.5, portrait ones by 1.7; e.g. a
			// height of 1080 gives 240 or 635 pixels.
			holder._imageview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (heightdisplay / 4.5)));
		}else{
			holder._imageview.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (heightdisplay / 1.7)));
		}
		
		holder.hotel_call_btn.setOnClickListener(this);
		String PropertyName = null, RestImage = null, PhoneNumber = null,Email = null;
		
		try {
			JSONObject jobj = _result.getJSONObject(position);
			// optString does not throw on a missing key, so a row with missing fields is still
			// drawn.
			RestImage = jobj.optString("RestImage");
			PropertyName = jobj.optString("PropertyName");
			PhoneNumber = jobj.optString("PhoneNumber");
			Email = jobj.optString("RestaurantEmail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((BaseActivity)mContext).imageLoader.displayImage(RestImage, holder._imageview, Common.optionsSmall);
		holder.property_name.setText(PropertyName);
		holder._phnumber.setText(PhoneNumber);
		holder.hotel_call_btn.setTag(PhoneNumber);
	    holder._email.setText(Email);
	    // Read by GrangeRestaurants on item click to find this row's entry in result.
	    holder.index = position;
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the row's phone number, set in getView; a view with no tag does nothing.
		if (v.getTag() == null) {
			return;
		}
		Toast.makeText(mContext, v.getTag().toString(), Toast.LENGTH_LONG).show();
		String hotel_Phone_No = v.getTag().toString();
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:"+hotel_Phone_No));
		mContext.startActivity(callIntent);
	}
}
