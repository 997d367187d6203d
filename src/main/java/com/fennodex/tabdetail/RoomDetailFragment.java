/*
 * Shows one room of a hotel: its name, its HTML description, an image strip, one guest icon per
 * allowed guest and a facilities grid. The room name and the facilities heading act as two tabs.
 * onCreateView parses the "ObjectData" JSON and reads "RoomId" from the arguments. LoadViews then
 * binds the views and sets an empty facilities adapter, and only after that does loadRoomDetail
 * find the room and fill those views, so the two calls must keep this order. The room's image URLs
 * are kept in imageUrlListArray for the full-screen viewer that opens when an image is tapped.
 */
package com.fennodex.tabdetail;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.hoteldetailtab.adapter.RoomImageActivity;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailFragment extends Fragment {
	/**
	 * Screen size from onCreate, used only to size the gallery images.
	 */
	private int width; // variable for screen width
	private int height;// variable for screen height
	private LinearLayout rate_detail_layout;
	private LinearLayout hotel_detail_layout;
	private View mainView;
	private GridView room_facilities_grid;
	private GridviewAdapter mAdapter;
	/**
	 * Starts empty, so the first adapter built in LoadViews has an array to show.
	 */
	private JSONArray facilitiesArray = new JSONArray();
	private LinearLayout max_guest_image;
	private TextView roomName, roomDescription;
	private View roomnameLine, facilitiesLine;
	private ScrollView room_discriptions;
	private LinearLayout image_galary;
	private JSONObject objectData;
	/**
	 * Holds the Url of each image of the matched room. Tapping any image passes the whole list.
	 */
	protected JSONArray imageUrlListArray; // Image List of images

	/**
	 * Create of Fragment; reads the screen size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
	}

	/**
	 * Create the view and set the room data from the fragment arguments on it.
	 **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mainView = inflater.inflate(R.layout.room_detail_fragment, null);

		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		String roomId = null;
		try {
			// If "ObjectData" does not parse, the RoomId line is skipped and roomId stays null.
			objectData = new JSONObject(getArguments().getString("ObjectData"));
			roomId = getArguments().getString("RoomId");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LoadViews(); // Intializes the views of fragment
		loadRoomDetail(roomId); // Load room Detail with all details.

		return mainView;
	}

	private void loadRoomDetail(String roomId) {
		try {
			// Cleared first, so the strip shows only the images of the room found now.
			image_galary.removeAllViews();
			// facilitiesArray is set to null so the adapter is replaced only when a matching room supplies
			// "Facilities". Otherwise the grid keeps the empty adapter from LoadViews.
			facilitiesArray = null;

			String hotels = objectData.getString("Hotels");
			JSONArray hotelsArr = new JSONArray(hotels);
			// Only the first hotel in "Hotels" is searched.
			JSONObject hotelObj = hotelsArr.getJSONObject(0); // get property
																// Obj
			String roomStr = hotelObj.getString("Rooms");
			JSONArray roomsArr = new JSONArray(roomStr);
			int roomCount = roomsArr.length();

			for (int i = 0; i < roomCount; i++) {
				JSONObject roomsObj = roomsArr.getJSONObject(i);
				String roomTypeId = roomsObj.getString("RoomTypeId");

				// Room ids match without regard to letter case. Every matching room is applied in
				// order, so a later match adds its images after those of an earlier one and
				// overwrites its text.
				if (roomTypeId.equalsIgnoreCase(roomId)) {
					String room_name = roomsObj.getString("RoomTypeName");
					String room_des = roomsObj.getString("Description");
					String min_guest = roomsObj.getString("MinGuest");
					String max_guest = roomsObj.getString("MaxGuest");

					String Facilities = roomsObj.getString("Facilities");
					facilitiesArray = new JSONArray(Facilities); // room
															// facilities
					String Images = roomsObj.getString("Images");
					JSONArray imagesarray = new JSONArray(Images); // room
																	// Images
					int len = imagesarray.length();
					imageUrlListArray = new JSONArray();
					for (int j = 0; j < len; j++) {
						JSONObject obj = imagesarray.getJSONObject(j);
						String ImageUrl = obj.getString("Url");
						imageUrlListArray.put(ImageUrl);
					}

					for (int j = 0; j < len; j++) {
						JSONObject obj = imagesarray.getJSONObject(j);
						String ImageUrl = obj.getString("Url");
						ImageView imageview = new ImageView(getActivity());
						// The index kept in the tag is the position the viewer opens at.
						imageview.setTag(j);
						imageview.setPadding(5, 5, 5, 5);
						LinearLayout.LayoutParams layoutParams;
						// On a tablet each image is width/4.5 by height/3 pixels, so a 1280×800
						// screen gives 284×266. Otherwise it spans the full width by a third of
						// the height.
						if (Common.isTablet())
							layoutParams = new LinearLayout.LayoutParams(
									(int) (width / 4.5), height / 3);
						else
							layoutParams = new LinearLayout.LayoutParams(
									width, height / 3);
						imageview.setLayoutParams(layoutParams);
						imageview
								.setBackgroundResource(R.drawable.image_bg_corner_curved);
						imageview.setScaleType(ImageView.ScaleType.FIT_XY);
						imageview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int position = Integer.parseInt(v.getTag()
										.toString());
								startImagePagerActivity(position,
										imageUrlListArray);
							}
						});
						((BaseActivity) getActivity()).imageLoader
								.displayImage(ImageUrl, imageview,
										Common.optionsBig);
						image_galary.addView(imageview);
					}
					// room Name Set On Views
					roomName.setText(Html.fromHtml(room_name));
					roomDescription.setText(Html.fromHtml(room_des));
					SetImageViewGuestMinAndMax(min_guest, max_guest);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (facilitiesArray != null) {
			mAdapter = new GridviewAdapter(getActivity(), facilitiesArray);
			mAdapter.notifyDataSetChanged();
			room_facilities_grid.setAdapter(mAdapter);// set data in Grid
		}
	}

	/**
	 * Sends the URL list as its JSON text under "BedRoomImage" and the tapped index under
	 * "Position".
	 */
	private void startImagePagerActivity(int position,
			JSONArray imageUrlListArray) {
		Intent intent = new Intent(getActivity(), RoomImageActivity.class);
		intent.putExtra("BedRoomImage", imageUrlListArray.toString());
		intent.putExtra("Position", position);
		startActivity(intent);

	}

	/**
	 * Show one adult icon per maximum guest of the room
	 **/
	private void SetImageViewGuestMinAndMax(String minguest, String maxguest) {

		// Existing icons are removed first, so a reload does not add to them.
		max_guest_image.removeAllViews();
        // maxguest must be a decimal integer string; "3" gives three adult icons. Icon sizes are
        // in pixels: 22 on tablets, 40 otherwise.
        int maxGuest = Integer.parseInt(maxguest);
		for(int i=0;i<maxGuest;i++)
		{
			ImageView img=new ImageView(getActivity());
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.adult);
			if(Common.isTablet())
				img.setLayoutParams(new LinearLayout.LayoutParams(22,22));
			else
				img.setLayoutParams(new LinearLayout.LayoutParams(40,40));
			max_guest_image.addView(img);
		}
	}
	/**
	 * set Up Grid With Corresponding Adapter
	 **/
	private void loadFacilitiesGrid() {

		// Runs from LoadViews before any room is looked up, so facilitiesArray is still the empty
		// array from its initializer. loadRoomDetail later sets a new adapter.
		mAdapter = new GridviewAdapter(getActivity(), facilitiesArray);
		room_facilities_grid = (GridView) mainView
				.findViewById(R.id.room_facilities_grid);
		room_facilities_grid.setAdapter(mAdapter);
		room_facilities_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Initialize all the views of the fragment.
	 **/
	private void LoadViews() {
		roomName = (TextView) mainView.findViewById(R.id.roomName);
		roomnameLine = mainView.findViewById(R.id.roomnameLine);
		facilitiesLine = mainView.findViewById(R.id.facilitiesLine);
		image_galary = (LinearLayout) mainView.findViewById(R.id.image_galary);
		roomDescription = (TextView) mainView
				.findViewById(R.id.roomDescription);

		room_discriptions = (ScrollView) mainView
				.findViewById(R.id.room_discriptions);
		TextView facilities_tag = (TextView) mainView
				.findViewById(R.id.facilities_tag);
		// Tapping the room name shows the description and hides the facilities grid, and tapping
		// the facilities heading does the reverse. The two line views switch between VISIBLE and
		// INVISIBLE, so they keep their space and the layout does not shift.
		roomName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				room_discriptions.setVisibility(View.VISIBLE);
				room_facilities_grid.setVisibility(View.GONE);
				roomnameLine.setVisibility(View.VISIBLE);
				facilitiesLine.setVisibility(View.INVISIBLE);

			}
		});

		facilities_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				room_discriptions.setVisibility(View.GONE);
				room_facilities_grid.setVisibility(View.VISIBLE);
				roomnameLine.setVisibility(View.INVISIBLE);
				facilitiesLine.setVisibility(View.VISIBLE);
			}
		});
		max_guest_image = (LinearLayout) mainView
				.findViewById(R.id.max_guest_image);
		// Assigns room_facilities_grid, which the tab listeners above read only when tapped, so
		// the field is set before any tap.
		loadFacilitiesGrid();
	}

}
