/*
 * Feeds a list of hotel rows from a JSON array of hotel objects, reusing row views through a
 * ViewHolder kept in each row's tag. getView reads one object's fields, sizes the row from the
 * screen height, loads its image through the hosting BaseActivity's image loader, and wires two
 * actions: the call button opens the dialer, and the image opens the hotel detail screen. The
 * detail screen receives a bundle built from the same object, which is stored in the image's tag.
 * refresAdapter swaps in a new array and redraws the list.
 */
package com.fennodex;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.eventviewer.ViewHolder;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelAdapter extends BaseAdapter {

	/**
	 * Must be a BaseActivity at runtime, since getView casts it to reach imageLoader.
	 */
	private final FragmentActivity context;

	private JSONArray _hotelList;

	/**
	 * Screen size in pixels, captured once in the constructor.
	 */
	private int width, height;

	@SuppressWarnings("unused")
	private View.OnClickListener listener;

	public HotelAdapter(FragmentActivity context, JSONArray hotel_list_items) {
		this.context = context;
		this._hotelList = hotel_list_items;

		Point p = Common.getScreenSize(context);
		width = p.x;
		height = p.y;

	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return _hotelList.length();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position; the row's JSON object is reachable through
		// holder.jsonobject or the image's tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		// A new row is inflated only when the list has none to recycle; a recycled row brings its
		// holder back through its tag.
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.ourhotelchild, null, true);
			holder.our_hotel_image = (ImageView) rowView.findViewById(R.id.our_hotel_image);
			holder.our_hotel_image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.our_hotel_title = (TextView) rowView.findViewById(R.id.our_hotel_title);
			holder.our_hotel_address = (TextView) rowView.findViewById(R.id.our_hotel_address);
			holder.hotel_call_btn = (ImageView) rowView.findViewById(R.id.hotel_call_btn);
			holder.ph_number = (TextView) rowView.findViewById(R.id.ph_number);
			holder.onestar = (ImageView) rowView.findViewById(R.id.onestar);
			holder.twostar = (ImageView) rowView.findViewById(R.id.twostar);
			holder.threestar = (ImageView) rowView.findViewById(R.id.threestar);
			holder.fourstar = (ImageView) rowView.findViewById(R.id.fourstar);
			holder.fivestar = (ImageView) rowView.findViewById(R.id.fivestar);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		/*** Screen percentage settings ****/
		if (Common.isTablet()) {
			// Rows scale with screen height: on a 1920 px tall screen a tablet row is 548 px (1920
			// / 3.5) and a phone row is 1129 px (1920 / 1.7).
			rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height / 3.5)));

		} else {
			rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height / 1.7)));

		}

		/************ Variable declarations ************/

		String hotelName = null;
		String hotelAddress = null;
		String hotel_Phone_No = null;
		Float hotel_rating = null;
		String hotelImage = null;
		String PostalCode = null;
		JSONObject obj = null;

		/*************** JSON PARSING ****************/
		try {

			// A missing key or an unparsable rating stops the reads at that point, leaving later
			// fields null; a null rating is shown as 0 stars further down.
			obj = _hotelList.getJSONObject(position);

			hotelImage = obj.getString("NormalImage");
			hotelName = obj.getString("PropertyName");
			hotelAddress = obj.getString("PropertyAddress");
			PostalCode = obj.getString("PostalCode");
			hotel_Phone_No = obj.getString("PhoneNumber");
			hotel_rating = Float.parseFloat(obj.getString("StarRating"));

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		/************ Setting views in screen ************/

		// image view
		((BaseActivity) context).imageLoader.displayImage(hotelImage, holder.our_hotel_image, Common.optionsSmall);

		// Hotel Name
		holder.our_hotel_title.setText(hotelName);

		// Hotel Address
		holder.our_hotel_address.setText(hotelAddress + " " + PostalCode);

		// Hotel Phone Number
		holder.hotel_call_btn.setTag(hotel_Phone_No);

		holder.ph_number.setText(hotel_Phone_No);

		holder.hotel_call_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag holds the phone number set during binding; with no number the
						// tap does nothing.
						if (v.getTag() == null)
							return;
					// strip the " (0) " part from the number
						String phone_num = v.getTag().toString().replace(" (0) ", "");
						// intent to call to hotel
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call. Removing " (0) " turns "+44 (0) 20 1234" into
						// "+4420 1234".
						callIntent.setData(Uri.parse("tel:" + phone_num));
						context.startActivity(callIntent);
					}
				});

		holder.jsonobject = obj;

		/************ Rating star icon setting ************/

		showStarRating(holder, rowView, hotel_rating != null ? hotel_rating : 0f);
		// The tag carries this row's object to the click handler, so a recycled row always opens
		// the hotel it currently shows.
		holder.our_hotel_image.setTag(obj);
		holder.our_hotel_image.setClickable(true);

		// OnClickListener to open Hotel Detail Page
		holder.our_hotel_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject clickeObject = (JSONObject) v.getTag();

				Intent in = new Intent(context,
						HomeDetailTabActivity.class);

				// Every field starts as an empty string, so a JSONException part way through sends
				// the keys read so far plus empty strings for the rest.
				String pId = "", pName = "", pLati = "", plong = "", isSpa = "", PAddress = "", HImage = "", HPhone = "", PostalCode = "", HEmail = "", IsFitness = "", IsRestaurant = "", IsSpaces = "";

				try {
					pId = clickeObject.getString("PropertyId");
					pName = clickeObject.getString("PropertyName");
					PostalCode = clickeObject.getString("PostalCode");
					pLati = clickeObject.getString("Latitude");
					plong = clickeObject.getString("Longitude");
					PAddress = clickeObject.getString("PropertyAddress");
					HImage = clickeObject.getString("NormalImage");
					HEmail = clickeObject.getString("Email");
					HPhone = clickeObject.getString("PhoneNumber");
					isSpa = clickeObject.getString("IsSpa");
					IsRestaurant = clickeObject.getString("IsRestaurant");
					IsSpaces = clickeObject.getString("IsSpaces");
					IsFitness = clickeObject.getString("IsFitness");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Bundle bundle = new Bundle();

				bundle.putString("isSpa", isSpa);
				bundle.putString("IsFitness", IsFitness);
				bundle.putString("IsRestaurant", IsRestaurant.toString());
				bundle.putString("IsSpaces", IsSpaces.toString());
				bundle.putString("propertyId", pId.toString());
				bundle.putString("PropertyName", pName.toString());
				bundle.putString("PropertyAddress", PAddress.toString());
				bundle.putString("NormalImage", HImage.toString());
				bundle.putString("Email", HEmail.toString());
				bundle.putString("PhoneNumber", HPhone.toString());
				bundle.putString("PostalCode", PostalCode);
				bundle.putString("Latitude", pLati.toString());
				bundle.putString("Longitude", plong.toString());
				// A Tab_id of 0 and the HomePage flag tell the detail screen how it was opened.
				bundle.putInt("Tab_id", 0);
				in.putExtra("HotelBundle", bundle);
				in.putExtra("HomePage", true);
				context.startActivity(in);

			}

		});

		return rowView;

	}

	/************ Star Rating Code *************/

	private void showStarRating(ViewHolder holder, View convertView,
			Float hotel_rating) {
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;

		// ArrayList For Image View for Hotel Rating
		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();

		imageViewlist.add(holder.onestar);
		imageViewlist.add(holder.twostar);
		imageViewlist.add(holder.threestar);
		imageViewlist.add(holder.fourstar);
		imageViewlist.add(holder.fivestar);

		// Rating display Starts from here

		for (int i = 0; i < 5; i++) {
			// Stars fill from the left. For a rating of 3.5, stars 1 to 4 are first set full and
			// star 5 empty; then 3.5 - 3 equals 0.5, so star 4 turns half. A rating of 3 gives
			// three full stars and two empty ones.
			if (i < hotel_rating)
				imageViewlist.get(i).setImageResource(image_full_star);
			else
				imageViewlist.get(i).setImageResource(image_empty_star);

			if (hotel_rating - i == 0.5)
				imageViewlist.get(i).setImageResource(image_half_star);
		}

		// Reads the five star views back from the row into the holder.
		holder.onestar = (ImageView) convertView.findViewById(R.id.onestar);
		holder.twostar = (ImageView) convertView.findViewById(R.id.twostar);
		holder.threestar = (ImageView) convertView.findViewById(R.id.threestar);
		holder.fourstar = (ImageView) convertView.findViewById(R.id.fourstar);
		holder.fivestar = (ImageView) convertView.findViewById(R.id.fivestar);

	}

	public synchronized void refresAdapter(JSONArray dataitems,
			String AttractionsId) {
		// Replaces the data wholesale and asks the list to rebind every visible row.
		this._hotelList = null;

		this._hotelList = dataitems;
		notifyDataSetChanged();
	}

}
