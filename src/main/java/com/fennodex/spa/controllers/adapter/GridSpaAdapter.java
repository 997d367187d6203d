/*
 * Feeds a grid of spa cards from a JSON array, one card per element, each showing an image, names,
 * address, email and phone. Row views are inflated once and recycled, with a holder kept in the
 * view's tag. Image height is a fraction of the screen height captured at construction. The call
 * button carries its phone number as a tag, so the shared click handler can open the dialer with
 * it.
 */
package com.fennodex.spa.controllers.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GridSpaAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * Per instance, obtained from the context passed to the constructor.
	 */
	private LayoutInflater inflater = null;
	private int _orientaion;
	private JSONArray _result;
	private Display display;
	private int heightdisplay;

	public GridSpaAdapter(Context context, int orientaion, JSONArray result) {
		mContext = context;
		_orientaion = orientaion;
		_result = result;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Captured once here, so later screen changes are not reflected in image heights.
		heightdisplay = display.getHeight();
	}

	@Override
	public int getCount() {
		// The array must be non-null, and its length is the number of cards.
		return _result.length();
	}

	@Override
	public Object getItem(int position) {
		return _result.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	// create a new view for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpaViewHolder holder;

		if (convertView == null) {

			holder = new SpaViewHolder();
			convertView = inflater.inflate(R.layout.spagridchild, null);
			convertView.setTag(holder);

		} else {
			// recycle view
			holder = (SpaViewHolder) convertView.getTag();
		}

		holder.spa_imageview = (ImageView) convertView
				.findViewById(R.id.spa_imageview);
		holder.spa_name = (TextView) convertView.findViewById(R.id.spa_name);
		holder.property_name = (TextView) convertView
				.findViewById(R.id.property_name);
		holder.hotel_call_btn = (ImageView) convertView
				.findViewById(R.id.hotel_call_btn);
		holder.spa_address = (TextView) convertView
				.findViewById(R.id.spa_address);
		holder.spa_email = (TextView) convertView.findViewById(R.id.spa_email);
		holder.spa_phnumber = (TextView) convertView
				.findViewById(R.id.spa_phnumber);
		holder.hotel_call_btn.setOnClickListener(this);

		// With a 1920-pixel display, landscape gives 1920 / 4.5, truncated to 426 pixels, while
		// portrait gives 1920 / 1.7, truncated to 1129.
		if (_orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			holder.spa_imageview.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightdisplay / 4.5)));
		} else {

			holder.spa_imageview
					.setLayoutParams(new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							(int) (heightdisplay / 1.7)));

		}

		String SpaName = null, PropertyName = null, Address = null, PhoneNumber = null, SpaEmail = null, SpaMainImage = null, PostalCode = null;
		// A missing key leaves only its own field empty.
		try {

			// If this element is not an object, the exception leaves every field null.
			JSONObject jobj = _result.getJSONObject(position);

			SpaMainImage = jobj.optString("SpaMainImage");
			SpaName = jobj.optString("SpaName");
			PropertyName = jobj.optString("PropertyName");
			Address = jobj.optString("Address");
			PostalCode = jobj.optString("PostalCode");
			PhoneNumber = jobj.optString("PhoneNumber");
			SpaEmail = jobj.optString("SpaEmail");

		} catch (JSONException e) {

			e.printStackTrace();
		}

		((BaseActivity) mContext).imageLoader.displayImage(SpaMainImage,
				holder.spa_imageview, Common.optionsSmall);

		holder.spa_name.setText(SpaName);
		holder.property_name.setText(PropertyName);
		holder.spa_address.setText(Address + " " + PostalCode);
		holder.spa_phnumber.setText(PhoneNumber);
		// onClick dials whatever this tag holds, so it is set on every bind, including for a
		// recycled button that still carries the previous row's number.
		holder.hotel_call_btn.setTag(PhoneNumber);
		holder.spa_email.setText(SpaEmail);
		holder.spaindex = position;

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// A button with no number tag does nothing.
		if (v.getTag() == null) {
			return;
		}
		Toast.makeText(mContext, v.getTag().toString(), Toast.LENGTH_LONG)
				.show();

		String hotel_Phone_No = v.getTag().toString();
		// ACTION_DIAL opens the dialer with the number filled in, and the user still places the
		// call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:" + hotel_Phone_No));
		mContext.startActivity(callIntent);
	}
}
