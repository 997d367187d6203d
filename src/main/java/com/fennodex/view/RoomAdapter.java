package com.fennodex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.tabdetail.SingleRoomDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation for display the data's into the list. Set the adapter in list.
 */
public class RoomAdapter extends BaseAdapter {
	
	/**
	 * Room list with plus and minus counters on each row; the counts are kept per position
	 * and shown in the row TextViews.
	 */
	private Activity activity;
	private LayoutInflater inflater=null;
	public ImageLoader imageLoader; 
	private TextView no_of_room;
	private ListView currentlistview;
	private View cur_row_view;
	private HashMap<Integer, Integer> room_counts = new HashMap<Integer, Integer>();
    
  
    /**
     * Constructor for getting the parameters.
     * @param a
     * @param d
     */
    public RoomAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    /**
   * count variable for count of the list.
   */
    @Override
    public int getCount() {    	
        // Always ten rows, whatever list is passed to the constructor.
        return 10;
    }
    
    /**
     * Get the position of the list.
     */
    @Override
    public Object getItem(int position) {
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
		// Reuses the recycled row when there is one and inflates a new one otherwise.
		cur_row_view = convertView;
		if (convertView == null) {
			cur_row_view = inflater.inflate(R.layout.room_list_row, null);
		}
		
		ImageView minus_view = (ImageView) cur_row_view.findViewById(R.id.minus_room);
		// One listener instance serves every row; it finds its row from the clicked view's list
		// position.
		minus_view.setOnClickListener(mminusButtonClickListener);
		ImageView plus_view = (ImageView) cur_row_view.findViewById(R.id.plus_room);
		plus_view.setOnClickListener(mplusButtonClickListener);
		no_of_room = (TextView) cur_row_view.findViewById(R.id.room_number_id);
		// Every bind restores the stored count for this position, or 0 if none was chosen.
		Integer stored_count = room_counts.get(position);
		no_of_room.setText(stored_count == null ? "0" : stored_count + "");

		cur_row_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,SingleRoomDetail.class));
			}
		});
		return cur_row_view;
	}
	
    /**
     * Decrements the row's count, but never below 0. Needs setlist to have been called first,
     * because currentlistview is read on every click.
     */
    private View.OnClickListener mminusButtonClickListener 
    = new View.OnClickListener() {
  public void onClick(View v) {
      // change the value here
	  int position = currentlistview.getPositionForView(v);
		 if(position != ListView.INVALID_POSITION) {
			   // child views are indexed from the first visible row
			   int childIndex = position - currentlistview.getFirstVisiblePosition();
			   TextView currTextview = (TextView)(currentlistview.getChildAt(childIndex)).findViewById(R.id.room_number_id);
			   // The text is parsed as an int; this adapter only ever writes whole numbers into
			   // it.
			   Integer value_room = Integer.parseInt(currTextview.getText().toString());
			   if(value_room>0)
			   {
				 value_room=value_room-1;
				 ((TextView)(currentlistview.getChildAt(childIndex)).findViewById(R.id.room_number_id)).setText(value_room+"");
				 room_counts.put(position, value_room);
			   }
		 }
  }
};

    /**
     * Increments the row's count up to a maximum of 5. Needs setlist first, like the minus
     * listener.
     */
    private View.OnClickListener mplusButtonClickListener 
            = new View.OnClickListener() {
          public void onClick(View v) {
              // change the value here
        	  int position = currentlistview.getPositionForView(v);
     			 if(position != ListView.INVALID_POSITION) {
     				 // child views are indexed from the first visible row
     				 int childIndex = position - currentlistview.getFirstVisiblePosition();
     				 TextView currTextview = (TextView)(currentlistview.getChildAt(childIndex)).findViewById(R.id.room_number_id);
     				Integer value_room = Integer.parseInt(currTextview.getText().toString());
     				if(value_room<5)
          			 {
          			   value_room=value_room+1;
          			   ((TextView)(currentlistview.getChildAt(childIndex)).findViewById(R.id.room_number_id)).setText(value_room+"");
          			   room_counts.put(position, value_room);
          			   
          			 }
               }
          }
       };
    /**
  	 * get the list view for manage the room list.
  	 * 
  	 * @param e
  	 */
  	public void setlist(ListView e) {
  		// Must be the ListView this adapter is attached to, so positions map to its children.
  		currentlistview = e;
  	}
  	
}
