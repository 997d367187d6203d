/*
 * Feeds a grid of room types from three parallel lists (names, main image URLs, ids) that share
 * one index, with the name list setting the count. Each cell shows a title and a thumbnail loaded
 * through the hosting BaseActivity's imageLoader, sized to a fraction of the display height.
 * Tapping a cell sends its room id in a Bundle to the ClickEventListener set through
 * setonclicklistener.
 */
package com.fennodex.hoteldetailtab;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

public class RoomTypeGridAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Per instance, obtained from the context passed to the constructor.
	 */
	private LayoutInflater inflater=null;
	private Context mContext;
	private int _orientaion;
	private ArrayList<String> _roomName;
	private ArrayList<String> _roomMainImage;
	private ArrayList<String> _roomId;
	private ClickEventListener _clickEventListener;

	private Display display;
	private int heightdisplay;

	/**
	 * Display height is read once here. The orientation argument, not the display, decides which
	 * divisor getView uses. The image and id lists need at least as many entries as roomName.
	 */
	public RoomTypeGridAdapter(Context con, int orientaion, ArrayList<String> roomName, ArrayList<String> roomMainImage, ArrayList<String> roomId)
	{
		mContext = con;
		_orientaion = orientaion;
		_roomId = roomId;
		_roomName = roomName;
		_roomMainImage = roomMainImage;

		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		heightdisplay = display.getHeight();
	}

	@Override
	public int getCount()
	{
		return _roomName.size();
	}
	@Override
	public Object getItem(int position) {
		return _roomName.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			// Cells are recycled: a new view gets a fresh ViewHolder as its tag, and a reused view
			// brings its holder back, which onClick later reads to find the room id.
			convertView = inflater.inflate(R.layout.hotelroomchild, null);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.room_image = (ImageView) convertView.findViewById(R.id.room_image);
		holder.room_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.hotel_room_title = (TextView) convertView.findViewById(R.id.hotel_room_title);
		convertView.setOnClickListener(this);

		if(_orientaion ==Configuration.ORIENTATION_LANDSCAPE)
		{
			// Landscape divides the display height by 2.6 and other orientations by 2.3; a
			// 1920-pixel height gives 738 and 834 pixels after truncation.
			holder.room_image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightdisplay/2.6)));
		}
		else
		{
			holder.room_image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightdisplay/2.3)));
		}

		// Swaps the case-sensitive token 300X300 for thumb, so room_300X300.jpg becomes
		// room_thumb.jpg; URLs without the token pass through unchanged.
		String roomImage = _roomMainImage.get(position).replace("300X300", "thumb");
		Log.e("Bed room grid thumb url", roomImage);
		String roomName = _roomName.get(position);
		holder.id = _roomId.get(position);
		((BaseActivity) mContext).imageLoader.displayImage(roomImage, holder.room_image, Common.optionsSmall);
		holder.hotel_room_title.setText(roomName);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is the cell, whose tag holds the ViewHolder last filled by getView, so
		// the id matches what the cell currently shows.
		ViewHolder currentholder = (ViewHolder)v.getTag();
		Bundle b = new Bundle();
		b.putString("roomId", currentholder.id);
		_clickEventListener.onClickEvent(v, b);
	}
	/**
	 * Must be called before the first tap, because onClick calls the listener without a null
	 * check.
	 */
	public void setonclicklistener(ClickEventListener clickEventListener)
	{
		this._clickEventListener = clickEventListener;
	}
}
