/*
 * Backs a list of hotel rows built from a JSON array of hotel objects. getView inflates or reuses
 * a row, sizes it from the screen height, reads the name, address, postal code, phone, image and
 * star rating from that row's object, and draws the stars. Tapping a row or its detail button
 * opens a hotel detail screen with the row's fields in a bundle, and the call button opens the
 * dialer through this adapter's onClick. The activity passed in must be a BaseActivity, because
 * its image loader fetches the pictures.
 */
package com.fennodex.eventviewer;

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
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurHotelAdapter extends BaseAdapter implements View.OnClickListener{

	private FragmentActivity mContext;
	private JSONArray _result;
	private int heightdisplay;
	public OurHotelAdapter(FragmentActivity fragmentActivity, JSONArray hotelList) {
		mContext = fragmentActivity;
		_result = hotelList;
		
		
		Point size = Common.getScreenSize(fragmentActivity);
		// Only the height is kept, because each row is a fixed fraction of it.
		heightdisplay = size.y;
		
	}
	@Override
	public int getCount() {
		return _result.length();
	}

	@Override
	public Object getItem(int position) {
		return _result.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater =mContext.getLayoutInflater();
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ourhotelchild, null,true);
			holder.our_hotel_image = (ImageView) convertView.findViewById(R.id.our_hotel_image);
			holder.our_hotel_image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.our_hotel_title = (TextView) convertView.findViewById(R.id.our_hotel_title);
			holder.our_hotel_address = (TextView) convertView.findViewById(R.id.our_hotel_address);
			holder.hotel_detail_btn = (ImageView) convertView.findViewById(R.id.hotel_detail_btn);
			// The detail button performs the row click. The call button uses this adapter's onClick,
			// which reads the view's tag as a phone number.
			final View row = convertView;
			holder.hotel_detail_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					row.performClick();
				}
			});
			holder.hotel_call_btn = (ImageView) convertView.findViewById(R.id.hotel_call_btn);
			holder.ph_number = (TextView) convertView.findViewById(R.id.ph_number);
			holder.onestar = (ImageView) convertView.findViewById(R.id.onestar);
			holder.twostar = (ImageView) convertView.findViewById(R.id.twostar);
			holder.threestar = (ImageView) convertView.findViewById(R.id.threestar);
			holder.fourstar = (ImageView) convertView.findViewById(R.id.fourstar);
			holder.fivestar = (ImageView) convertView.findViewById(R.id.fivestar);
			// The call button's tag is refreshed on every bind, so a recycled row always dials the
			// hotel currently bound to it.
			holder.hotel_call_btn.setOnClickListener(this);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// For a screen 1280 px tall, a tablet row is 1280/3.5 = 365 px and a phone row is 1280/1.7
		// = 752 px after truncation to int.
		if(Common.isTablet()){
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (heightdisplay/3.5)));
		}
		else{
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (heightdisplay/1.7)));
		}

		String hotelName = null;
		String hotelAddress = null;
		String hotel_Phone_No = null;
		Float hotel_rating = 0f;
		String hotelImage = null;
		String PostalCode = null;
		JSONObject obj=null;
		// Keys are read in order, so if one is missing the fields after it keep their defaults of
		// null and a 0 rating, and a 0 rating shows five empty stars.
		try {
			  obj = _result.getJSONObject(position);
			
			hotelImage = obj.getString("NormalImage");
			hotelName = obj.getString("PropertyName");
			hotelAddress =  obj.getString("PropertyAddress");
			PostalCode = obj.getString("PostalCode");
			hotel_Phone_No = obj.getString("PhoneNumber");
			hotel_rating = Float.parseFloat(obj.getString("StarRating"));
		
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		((BaseActivity)mContext).imageLoader.displayImage(hotelImage, holder.our_hotel_image,Common.optionsSmall);
		holder.our_hotel_title.setText(hotelName);
		holder.our_hotel_address.setText(hotelAddress+" "+PostalCode);
		// The phone number becomes the call button's tag, which onClick reads to build the tel:
		// URI.
		holder.hotel_call_btn.setTag(hotel_Phone_No);
		holder.ph_number.setText(hotel_Phone_No);
		holder.hotel_detail_btn.setTag(holder);
		// Stored on the holder so the row click listener can read the whole object for the detail
		// screen.
		holder.jsonobject = obj;
		
		
		showStarRating(holder, convertView, hotel_rating);
		
		holder.our_hotel_image.setTag(obj);
		// The image's tag is the row's JSON object, so the toast shows that object's text form.
		holder.our_hotel_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String Objvalue = v.getTag().toString();
				Toast.makeText(mContext,"Clicked"+ Objvalue, Toast.LENGTH_LONG).show();
				
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's tag is the ViewHolder set when the row was inflated, so the click sees
				// the object last bound to that row.
				ViewHolder holder = (ViewHolder) v.getTag();

				Intent in = new Intent(mContext, HomeDetailTabActivity.class);
				String pId = "", pName = "", pLati = "", plong = "", isSpa = "";
				String PAddress = "", HImage = "", HPhone="",HEmail = "", IsFitness = "", IsRestaurant = "", IsSpaces = "" ;
				// Every field starts as an empty string, so when a key is missing, that field and
				// the ones after it are passed on empty.
				try {
					JSONObject clickeObject = holder.jsonobject;
					pId = clickeObject.getString("PropertyId");
					pName = clickeObject.getString("PropertyName");
					pLati = clickeObject.getString("Latitude");
					plong = clickeObject.getString("Longitude");
					PAddress= clickeObject.getString("PropertyAddress");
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
			bundle.putString("IsRestaurant", IsRestaurant.toString());
			bundle.putString("IsFitness", IsFitness);
			bundle.putString("IsSpaces", IsSpaces.toString());
			bundle.putString("propertyId", pId.toString());
			bundle.putString("PropertyName", pName.toString());
			bundle.putString("PropertyAddress", PAddress.toString());
			bundle.putString("NormalImage", HImage.toString());
			bundle.putString("Email", HEmail.toString());
			bundle.putString("PhoneNumber",HPhone.toString());
			bundle.putString("Latitude", pLati.toString());
			bundle.putString("Longitude", plong.toString());
			// The detail screen receives Tab_id 0 inside the bundle and the HomePage flag as a
			// separate extra.
			bundle.putInt("Tab_id", 0);
			in.putExtra("HotelBundle", bundle);
			in.putExtra("HomePage", true);
			mContext.startActivity(in);
			
			}});

		return convertView;
	}
	/**
	 * Fills the five star views from a rating. Index i gets a full star while i < rating and an
	 * empty one otherwise, and the index where rating - i is exactly 0.5 is then switched to a
	 * half star. For 3.5, indices 0 to 3 pass the first test, index 3 is then made half, and index
	 * 4 stays empty, which gives three full stars, one half and one empty.
	 */
	private void showStarRating(ViewHolder holder,View convertView,
			Float hotel_rating) {
		int image_full_star = R.drawable.star ;
		int image_half_star= R.drawable.star_half;
		int image_empty_star= R.drawable.star_blank;
		
		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(holder.onestar);
		imageViewlist.add(holder.twostar);
		imageViewlist.add(holder.threestar);
		imageViewlist.add(holder.fourstar);
		imageViewlist.add(holder.fivestar);
		
		for(int i=0; i<5 ;i++)
		 {
			if( i  < hotel_rating)
			{
			imageViewlist.get(i).setImageResource(image_full_star) ;
			}
			else
			imageViewlist.get(i).setImageResource(image_empty_star) ;

			// Exact comparison matches ratings such as 2.5 or 4.5, whose halves are exact in
			// float. A whole rating such as 4 never matches, which leaves four full stars and one
			// empty.
			if(hotel_rating-i==0.5)
			imageViewlist.get(i).setImageResource(image_half_star) ;
		 }

		holder.onestar=(ImageView) convertView.findViewById(R.id.onestar);
		holder.twostar=(ImageView) convertView.findViewById(R.id.twostar);
		holder.threestar=(ImageView) convertView.findViewById(R.id.threestar);
		holder.fourstar=(ImageView) convertView.findViewById(R.id.fourstar);
		holder.fivestar=(ImageView) convertView.findViewById(R.id.fivestar);
	}
	@Override
	public void onClick(View v) {
		// A null tag, which is left when the phone field could not be read, makes the tap do
		// nothing.
		if (v.getTag() == null)
			return;
		String hotel_Phone_No = v.getTag().toString();
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:"+hotel_Phone_No));
		mContext.startActivity(callIntent);
	}

	
	
	
	

}
