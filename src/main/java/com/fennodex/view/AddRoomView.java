/*
 * Builds one room's guest picker by inflating a layout into this RelativeLayout, labelling it with
 * a one-based room number, and wiring plus and minus images for adults and children to one click
 * handler. Counts start from the constructor's values and are kept as the text of the two count
 * views. Each click reads the counts back from that text, changes one within its bounds and writes
 * it back. Callers read the latest counts through the two getters.
 */
package com.fennodex.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.R;

public class AddRoomView extends RelativeLayout implements View.OnClickListener{
	
	private TextView number_of_adult;
	private ImageView plus_adult;
	private ImageView minus_adult;
	private TextView number_of_child;
	private ImageView plus_child;
	private ImageView minus_child;
	private Integer roomIndex;
	private Integer adult_nu = 0;
	private Integer child_nu = 0;
	private int adult ;


	private int child;
	
	public AddRoomView(Context context,int roomindex,int adultcount,int childcount) {
		super(context);
		// Stored one-based for the label, so a roomindex of 0 shows as "Room 1".
		roomIndex = roomindex + 1;
		adult = adultcount;
		child = childcount;
		init();
	}

	private void init(){
		// Inflating with this as root and attach set to true puts the layout inside this view; the
		// cast means the context must be an Activity, or a ClassCastException is thrown.
		View Roomview = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.rooms,this,true);
		TextView room_number = (TextView)Roomview.findViewById(R.id.roomNumber);
		room_number.setText("Room " + roomIndex);
		viewController(Roomview);
	}//END init()

	private void viewController(View roomview) {
		
		number_of_adult = (TextView) roomview.findViewById(R.id.number_of_adult);
		plus_adult = (ImageView) roomview.findViewById(R.id.plus_adult);
		minus_adult = (ImageView) roomview.findViewById(R.id.minus_adult);
		
		number_of_child = (TextView) roomview.findViewById(R.id.number_of_child);
		plus_child = (ImageView) roomview.findViewById(R.id.plus_child);
		minus_child = (ImageView) roomview.findViewById(R.id.minus_child);
		
		number_of_adult.setText(new StringBuilder(String.valueOf(adult)).toString());
		number_of_child.setText(new StringBuilder(String.valueOf(child)).toString());
		// Seeded here so the getters return the constructor values even if no button is ever
		// pressed.
		adult_nu = adult;
		child_nu = child;
		plus_adult.setOnClickListener(this);
		minus_adult.setOnClickListener(this);
		plus_child.setOnClickListener(this);
		minus_child.setOnClickListener(this);
		
	}//END viewController()
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The displayed text is the real store: both counts are reparsed on every click, so text
		// that is not a whole number throws NumberFormatException.
		adult_nu = Integer.parseInt(number_of_adult.getText().toString().trim());
		child_nu = Integer.parseInt(number_of_child.getText().toString().trim());
		if(v.equals(plus_adult)){
			// Buttons keep adults between 1 and 4: at 4 plus does nothing, at 1 minus does
			// nothing.
			if (adult_nu < 4) {
				adult_nu = adult_nu + 1;
				number_of_adult.setText("" + adult_nu);
			}
		}//END plus_adult
		else if(v.equals(minus_adult)){
			if (adult_nu > 1) {
				adult_nu = adult_nu - 1;
				number_of_adult.setText("" + adult_nu);
			}
		}//END minus_adult
		else if(v.equals(plus_child)){
			if (child_nu < 4) {
				child_nu = child_nu + 1;
				number_of_child.setText("" + child_nu);
			}
		}//END plus_child
		else if(v.equals(minus_child)){
			// Children stay between 0 and 4, so minus at 0 leaves the count unchanged.
			if (child_nu > 0) {
				child_nu = child_nu - 1;
				number_of_child.setText("" + child_nu);
			}
		}//END minus_child
		
	}//END onClick()

	/**
	 * @return ChildCount
	 */
	public int getchildCount(){
		return child_nu;
	}//END getchildCount()
	
	
	/**
	 * @return AdultCount
	 */
	public int getadultCount(){
		return adult_nu;
	}//END getadultCount()
}
