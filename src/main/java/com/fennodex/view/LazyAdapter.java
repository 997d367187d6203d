package com.fennodex.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation for display the data's into the list. Set the adapter in list.
 */
public class LazyAdapter extends BaseAdapter {
	
    /**
     * Adapter that builds offer rows from a list of string maps, with one map per row.
     */
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String KEY_SONG = "song";
	/**
	 * Indexed by row position in getView, so data must not hold more rows than this array has
	 * entries (six).
	 */
	public static Integer[] ImageIds={
		R.drawable.hotel_image,
		R.drawable.hotel_image,
		R.drawable.hotel_image,
		R.drawable.hotel_image,
			 R.drawable.hotel_image,
			 R.drawable.hotel_image
	};
    /**
     * Static, so it is shared by every adapter and overwritten on each getView call.
     */
    public static viewholder holder;
    
    
    /**
     * Constructor for getting the parameters.
     * @param a
     * @param d
     */
    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        // Also static; each new adapter replaces the inflater used by all of them.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

  /**
   * count variable for count of the list.
   */
    @Override
    public int getCount() {
        return data.size();
    }
    
    /**
     * Get the position of the list.
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }
    
    /**
     * Get the id of the position list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * display the content into the list.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Views are looked up only when a row is first inflated. Text and image are bound on every
    	// call, so a recycled convertView shows its new row.
    	if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row, null);
			holder = new viewholder();
			holder.title = (TextView) convertView.findViewById(R.id.offer_text);
			holder.hotelName = (TextView) convertView.findViewById(R.id.offer_hotel);
			holder.image_offer = (ImageView)convertView.findViewById(R.id.offer_image);
			convertView.setTag(holder);
		} else {
			holder = (viewholder) convertView.getTag();
		}
		
		HashMap<String, String> offer = new HashMap<String, String>();
		offer = data.get(position);
		// Setting all values in listview
		holder.title.setText(offer.get(KEY_TITLE));
		holder.hotelName.setText(offer.get(KEY_ARTIST));
		holder.image_offer.setBackgroundResource(ImageIds[position]);

		return convertView;
	}

	public static class viewholder {
		TextView title;
		TextView hotelName;
		public ImageView image_offer;
		
		
	}    
}
