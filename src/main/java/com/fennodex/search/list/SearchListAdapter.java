/*
 * Turns a JSON array of search results into list rows and binds each object's name, nearest tube,
 * price, address, distance, amenity icons and star rating into a reused row layout. A ViewHolder
 * is kept as each row's tag, so a recycled row skips its view lookups. The screen width, read once
 * in the constructor, sizes rows and images on tablets and images on phones. refresAdapter swaps
 * the backing array and makes the list rebind. Clicks go to the listener passed in, and the
 * button's tag carries the holder so that listener can reach the row's PropertyId.
 */
package com.fennodex.search.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.search.viewholder.ViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListAdapter extends BaseAdapter{

	private Context		_context;
	private OnClickListener _onClickListener;
	private JSONArray _data = null;
	/**
	 * Screen width in pixels, read once at construction; every row and image size below is derived
	 * from it.
	 */
	private int width;
	private int height;
	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	}

	public SearchListAdapter(Context context,JSONArray data,
			OnClickListener onClickListener){
		_context 	= context;		
		_onClickListener 	= onClickListener;
		_data = data;
		// The context must be an Activity, or this cast throws ClassCastException; getView relies
		// on the same cast for inflation and image loading.
		Point size = Common.getScreenSize((Activity)context);
		width = size.x;
		height = size.y;

	}
	
	/**
	 * Replaces the whole backing array and calls notifyDataSetChanged, so the list asks getCount
	 * and getView again for the new data.
	 */
	public synchronized void refresAdapter(JSONArray dataitems){
		_data = null;
		_data = dataitems;     
	   notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return _data.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the JSON object, so callers get an index into the array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder = null;
		
		
		if(_data != null) {

		// A row is inflated only when the list offers none to reuse; otherwise the holder saved in
		// the row's tag is used.
		if (row == null) {
			LayoutInflater inflater = ((Activity)_context)
					.getLayoutInflater();
			row = inflater.inflate(R.layout.search_list_row, parent,false);
			
			if(Common.isTablet()){
				ViewGroup.LayoutParams paramMain= row.getLayoutParams();
				paramMain.width=width;
				// On tablets each row is the full screen width and one sixth of it tall, e.g.
				// width 1200 gives rows 1200 by 200.
				paramMain.height=width/6;
				row.setLayoutParams(paramMain);
				
			}
			
			
			holder = new ViewHolder();
			holder.tube_station_name =(TextView)row.findViewById(R.id.tube_station_name);
			holder.hotel_name =(TextView)row.findViewById(R.id.hotel_name);
			holder.hotel_address=(TextView)row.findViewById(R.id.hotel_address);
			holder.hotel_starting_price=(TextView)row.findViewById(R.id.hotel_starting_price);
			holder.hotel_address =(TextView)row.findViewById(R.id.hotel_address);
			holder.country_postalCode=(TextView)row.findViewById(R.id.country_postalCode);
			holder.distance_status=(TextView)row.findViewById(R.id.distance_status);
			holder.breakfast= (ImageView)row.findViewById(R.id.breakfast);
			holder.wifi= (ImageView)row.findViewById(R.id.wifi);
			holder.btn_submit =(Button)row.findViewById(R.id.btn_submit);
			holder.phoneNumber= (TextView)row.findViewById(R.id.phoneNumber);
			holder.star_layout=(LinearLayout)row.findViewById(R.id.star_layout);
			holder.image= (ImageView)row.findViewById(R.id.list_image);
			
			
			// The image is square: width/6 on tablets, width/2.5 on phones, e.g. 1080 gives 432.
			// The params object is changed in place and set back so the view lays out again.
			ViewGroup.LayoutParams imageLP = holder.image.getLayoutParams();
			if(Common.isTablet())
			{
				holder.image.getLayoutParams().width = width/6;
				holder.image.getLayoutParams().height = width/6;
				
			}
			else
			{
				holder.image.getLayoutParams().width = (int)(width/2.5);
				holder.image.getLayoutParams().height = (int) (width/2.5);
			}
			
			holder.image.setLayoutParams(imageLP);
			
			
			
			// The holder goes on the row for reuse and on the button so a click listener given the
			// button can reach the holder.
			row.setTag(holder);
			holder.btn_submit.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
			
		}
	
	
		// If a JSONException stops parsing partway, values not yet read keep these defaults and
		// are still bound below.
		String propertyName=null,startingFrom=null,tubeStationName=null,address =null,imageUrl=null,postalCode=null,city=null,phoneNumber=null,ExtrasName=null,wifiimageurl=null;
		float  distance=0.0f,distancefloat;
		Float rating =null,startingPrice;
		 DecimalFormat df ;	
		 double Latitude,Longitude;
		
		try {
				JSONObject Jobj=_data.getJSONObject(position);
				propertyName=  Jobj.getString("PropertyName");
				tubeStationName= Jobj.getString("NearestTube");
				
				// The breakfast icon shows only when DailyAmenities is a non-empty string.
				if(Jobj.getString("DailyAmenities").length()>0)
				{
					holder.breakfast.setVisibility(View.VISIBLE);
					
				}
				else
				{
					holder.breakfast.setVisibility(View.GONE);
				}
				
				// Wifi is hidden first so a recycled row does not keep the previous item's icon.
				JSONArray ar =Jobj.getJSONArray("ExtrasIncluded");
				holder.wifi.setVisibility(View.GONE);
				
				if(ar.length()!= 0)
				{
				// Each pass overwrites the name and image link, so only the last extra counts:
				// with two extras the second one's image is shown.
				for(int i=0;i<ar.length();i++)
					{	
					
							JSONObject obj= ar.getJSONObject(i);
							ExtrasName=obj.getString("ExtrasName");
							wifiimageurl=obj.getString("ImageLink");
							
					}
					if(ExtrasName.length()>0)
						{		
						holder.wifi.setVisibility(View.VISIBLE);
						((BaseActivity) _context).imageLoader.displayImage(wifiimageurl, holder.wifi, Common.optionsSmall);		
						}
				}
				
				// The price string is parsed and shown with two decimals, e.g. "12.5" becomes
				// "12.50"; a non-numeric value throws NumberFormatException, which the
				// JSONException catch does not handle.
				startingPrice = Float.parseFloat(Jobj.getString("StartingFrom"));
		        df = new DecimalFormat("0.00");
		        df.setMaximumFractionDigits(2);
		        startingFrom=df.format(startingPrice);
				address= Jobj.getString("Address");
				imageUrl= Jobj.getString("DefaultImageUrl");
				postalCode=  Jobj.getString("PostalCode");
				city =  Jobj.getString("City");
				phoneNumber= Jobj.getString("Phone");
				
				
				Latitude=Double.parseDouble(Jobj.getString("Latitude"));
				Longitude=Double.parseDouble(Jobj.getString("Longitude"));
				
				distancefloat = (float) Common.getDistance(Latitude, Longitude);
				
				// US symbols keep a dot as decimal separator so Float.parseFloat can read the text
				// back; with at most two decimals, 3.14159 becomes 3.14.
				DecimalFormat distanceFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
				distance = Float.parseFloat(distanceFormat.format(distancefloat));
				
				rating = Float.parseFloat(Jobj.getString("StarRating"));
				
				// Stored on the holder so the clicked button's tag identifies which item was
				// chosen.
				holder.PropertyId= Jobj.getString("PropertyId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
			holder.tube_station_name.setText(tubeStationName);
			holder.hotel_name.setText(propertyName);
			
			String currency = _context.getString(R.string.currency);
			
			// Currency string, a space, then the formatted price, e.g. currency followed by "
			// 12.50".
			holder.hotel_starting_price.setText(new StringBuilder().append(currency).append(" ").append(startingFrom).toString());
			holder.hotel_address.setText(Html.fromHtml(address));
			// Concatenation turns each Spanned result into plain text, so any styling from the
			// HTML is lost; the result is city, a hyphen, then postal code.
			holder.country_postalCode.setText(Html.fromHtml(city)+"-"+Html.fromHtml(postalCode));
			holder.distance_status.setText(new StringBuilder().append(distance).append(" mile ").toString());
			holder.phoneNumber.setText(phoneNumber);
			
			((BaseActivity) _context).imageLoader.displayImage(imageUrl, holder.image, Common.optionsSmall);
			
			showStarRating(holder.star_layout,rating);
			
			// On phones the whole row also takes clicks; on tablets only the button does.
			holder.btn_submit.setOnClickListener(_onClickListener);
				
			if(!Common.isTablet())
				row.setOnClickListener(_onClickListener);
			
			
		
		}else{			
				
			// With no data array a bare TextView with a message is returned instead of an inflated
			// row.
			TextView textView = new TextView(_context);
			row = textView;
			textView.setText("No Data in the Search");
			
		}

		return row;

	}
	
	/**
	 * Expects the first five children of star_layout to be ImageViews. Star i is full when i is
	 * below the rating, else empty, then half when the rating is exactly i + 0.5. For 3.5: stars 0
	 * to 2 full, star 3 half, star 4 empty. For 3.3 star 3 stays full, so four full stars show.
	 */
	private static void showStarRating(LinearLayout star_layout, Float hotel_rating)
	{
		
		ImageView onestar = (ImageView)star_layout.getChildAt(0);
		ImageView twostar = (ImageView)star_layout.getChildAt(1);
		ImageView threestar = (ImageView)star_layout.getChildAt(2);
		ImageView fourstar = (ImageView)star_layout.getChildAt(3);
		ImageView fivestar = (ImageView)star_layout.getChildAt(4);
		
		int image_full_star=R.drawable.star;
	    int image_half_star=R.drawable.star_half;
	    int image_empty_star = R.drawable.star_blank;
		
		
	    ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
	    imageViewlist.add(onestar);
	    imageViewlist.add(twostar);
	    imageViewlist.add(threestar);
	    imageViewlist.add(fourstar);
	    imageViewlist.add(fivestar);
	    
	    for(int i=0;i<5;i++)
	    {
	    	if(i<hotel_rating)
	    	{
	    		imageViewlist.get(i).setImageResource(image_full_star);
	    	}
	    	else
	    	{
	    		imageViewlist.get(i).setImageResource(image_empty_star);
	    	}
	    	float j = i;
	    	if((hotel_rating - j)==0.5)
	    	{
	    		imageViewlist.get(i).setImageResource(image_half_star);
	    	}
	    }
	    
	}
	
	
	
}
