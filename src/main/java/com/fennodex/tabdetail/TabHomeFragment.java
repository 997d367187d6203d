/*
 * Shows one hotel's details from a JSON array string passed in the fragment arguments under
 * "HotelDetail", using only its first element. onCreateView parses the array into hotelArray.
 * loadPropertyData then fills the name, address and phone, wires the call button, sets the star
 * icons and builds the image gallery. loadfacilities then redraws the stars in star_layout and
 * adds one titled grid per facility group. Tapping a gallery image opens RoomImageActivity with
 * every image URL and the tapped position. onDirectionIconClick expands one section of
 * expandableList and collapses the rest.
 */
package com.fennodex.tabdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.dialog.Hotelpagerlistener;
import com.fennodex.hoteldetailtab.adapter.RoomImageActivity;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager.OnScreenSwitchListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
@SuppressWarnings("deprecation")
public class TabHomeFragment extends Fragment implements OnClickListener,
		Hotelpagerlistener, OnGesturePerformedListener {

	private LinearLayout facilities_list, btn_call_us, image_galary;
	/**
	 * Holds every facility row inflated by loadFacilitiesGrid, in the order the rows were added.
	 */
	private ArrayList<View> facilityRowViews = new ArrayList<View>();
	private ImageView onestar, twostar, threestar, fourstar, fivestar;
	private ViewGroup expandableList;
	private JSONObject propertydetails;
	private View mainView;
	/**
	 * URLs of all hotel images in order. LoadedImageSlider fills it, and it is sent whole to the
	 * image viewer, so a tag index from the gallery maps straight into it.
	 */
	protected JSONArray imageUrlListArray;

	/**
	 * Screen size in pixels, captured in onCreateView and used to size gallery images.
	 */
	private int width, height;
	private LayoutInflater _inflater;
	/**
	 * Parsed "HotelDetail" array. Only index 0 is read anywhere.
	 */
	private JSONArray hotelArray;
	private LinearLayout star_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Screen size must be stored before loadPropertyData runs, because LoadedImageSlider sizes
		// each image from width and height.
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
		_inflater = inflater;
		mainView = _inflater.inflate(R.layout.hotel_detail_activity, null);

		// Sets the slide animation on the host activity's pending transition, not on the fragment.
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// components reference
		star_layout = (LinearLayout) mainView.findViewById(R.id.star_layout);
		image_galary = (LinearLayout) mainView.findViewById(R.id.image_galary);
		String hotelDetail = getArguments().getString("HotelDetail");
		// A parse failure here is only logged, and the inflated but unfilled view is still
		// returned. Property data is loaded before facilities, so the stars are drawn twice: first
		// through the id-based fields, then through star_layout's children.
		try {
			hotelArray = new JSONArray(hotelDetail);
			loadPropertyData();
			loadfacilities();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}

	private void loadfacilities() throws JSONException {
		facilities_list = (LinearLayout) mainView
				.findViewById(R.id.facilities_list);
		// Clears earlier rows so a repeated call does not stack duplicate facility grids.
		facilities_list.removeAllViewsInLayout();
		// "Facilities" holds a JSON array encoded as a string, so it is read as text and parsed
		// again below.
		String Facilities = hotelArray.getJSONObject(0).getString("Facilities");
		try {
			// A non-numeric rating is caught here so facilities still load. A missing key instead
			// throws JSONException up to onCreateView.
			float rating = Float.parseFloat(hotelArray.getJSONObject(0).getString(
					"StarRating"));
			showStarRating(star_layout, rating);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		JSONArray facilitiesArr = new JSONArray(Facilities);
		loadFacilitiesGrid(facilitiesArr);
	}

	/**
	 * Reads the first five children of starLayout as the star images. The rule is the same as the
	 * instance overload, which uses views looked up by id instead.
	 */
	private static void showStarRating(LinearLayout starLayout,
			Float hotel_rating) {
		ImageView onestar = (ImageView) starLayout.getChildAt(0);
		ImageView twostar = (ImageView) starLayout.getChildAt(1);
		ImageView threestar = (ImageView) starLayout.getChildAt(2);
		ImageView fourstar = (ImageView) starLayout.getChildAt(3);
		ImageView fivestar = (ImageView) starLayout.getChildAt(4);
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);
		// A star gets a full icon while its index is below the rating, so any fraction other than
		// .5 rounds up. For 3.2, index 3 gets a full star, giving four in total. For 3.5, index 3
		// gets a full icon that the half check replaces, giving three full, one half and one
		// empty. For 3.0, exactly three are full.
		for (int i = 0; i < 5; i++) {
			if (i < hotel_rating) {
				// full star
				imageViewlist.get(i).setImageResource(image_full_star);
			} else {
				// empty star
				imageViewlist.get(i).setImageResource(image_empty_star);
			}
			// An exact equality test. Only ratings whose fraction is exactly .5 produce a half
			// star.
			if (hotel_rating - i == 0.5) {
				// half star
				imageViewlist.get(i).setImageResource(image_half_star);
			}
		}
	}

	private void loadFacilitiesGrid(JSONArray facilitiesArr)
			throws JSONException {
		int len = facilitiesArr.length();
		// Each entry needs "FacilityType" for the title and "Items", a JSON array encoded as a
		// string, as the grid data. One missing key aborts the remaining rows.
		for (int i = 0; i < len; i++) {
			JSONObject Obj = facilitiesArr.getJSONObject(i);
			String FacilityType = Obj.getString("FacilityType");
			String Items = Obj.getString("Items");
			JSONArray Data = new JSONArray(Items);
			View facility_row = _inflater.inflate(R.layout.hotel_facilities,
					null);
			// Title
			TextView title = (TextView) facility_row
					.findViewById(R.id.title_text);
			title.setText(FacilityType);
			final GridviewAdapter mAdapter = new GridviewAdapter(getActivity(),
					Data);
			GridView facilities_grid = (GridView) facility_row
					.findViewById(R.id.facilities_grid);
			facilities_grid.setAdapter(mAdapter);
			// A tap shows the adapter's item for that position as a short toast.
			facilities_grid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Toast.makeText(getActivity(), mAdapter.getItem(position),
							Toast.LENGTH_SHORT).show();
				}

			});

			facilityRowViews.add(facility_row);
			facilities_list.addView(facility_row);
		}
	}

	private void loadPropertyData() {
		// An empty array leaves every view unfilled and skips the gallery.
		if (hotelArray.length() != 0) {
			try {
				propertydetails = hotelArray.getJSONObject(0);
				Log.e("Hotel Detail Property in tabhomefragment",
						propertydetails + " ");
				// A binding failure is only logged. inti and the gallery still run.
				BindControls(propertydetails);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			inti();
			try {
				LoadedImageSlider();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
	}

	/**
	 * Looks up the call button and star views, then sets the phone as the button's tag. The tag is
	 * set before the rating is parsed, so a bad rating still leaves dialing working. Any
	 * exception, including a missing "Phone", is swallowed silently.
	 */
	private void inti() {
		btn_call_us = (LinearLayout) mainView.findViewById(R.id.btn_call_us);
		onestar = (ImageView) mainView.findViewById(R.id.onestar);
		twostar = (ImageView) mainView.findViewById(R.id.twostar);
		threestar = (ImageView) mainView.findViewById(R.id.threestar);
		fourstar = (ImageView) mainView.findViewById(R.id.fourstar);
		fivestar = (ImageView) mainView.findViewById(R.id.fivestar);

		try {
			btn_call_us.setTag(propertydetails.getString("Phone"));
			float rating_star = Float.parseFloat(propertydetails
					.getString("StarRating"));
			showStarRating(rating_star);
		} catch (Exception e) {
		}
		// The listener is attached even when no phone tag was set. onClick then returns early.
		btn_call_us.setOnClickListener(this);
	}

	private void BindControls(JSONObject obj) {
		TextView property_name = (TextView) mainView
				.findViewById(R.id.property_name);
		TextView property_address = (TextView) mainView
				.findViewById(R.id.property_address);
		TextView property_phone = (TextView) mainView
				.findViewById(R.id.property_phone);
		try {
			String PropertyName = Html.fromHtml(obj.getString("PropertyName"))
					.toString();
			// Only the street address goes through Html.fromHtml. City and postal code are
			// appended as raw strings, separated by ", ".
			String PropertyAddress = Html.fromHtml(obj.getString("Address"))
					.toString()
					+ ", "
					+ obj.getString("City")
					+ ", "
					+ obj.getString("PostalCode").toString();
			String Phone = Html.fromHtml(obj.getString("Phone")).toString();
			Log.e("Hotel Detail Property in tabhomefragment", PropertyName
					+ " " + PropertyAddress);
			property_name.setText(PropertyName);
			property_address.setText(PropertyAddress);
			property_phone.setText(Phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same star rule as the static overload, applied to the five star fields that inti assigns. It
	 * must run after inti has looked them up.
	 */
	private void showStarRating(Float hotel_rating) {
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;
		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);
		for (int i = 0; i < 5; i++) {
			if (i < hotel_rating) {
				// full star
				imageViewlist.get(i).setImageResource(image_full_star);
			} else {
				// empty star
				imageViewlist.get(i).setImageResource(image_empty_star);
			}
			if (hotel_rating - i == 0.5) {
				// half star
				imageViewlist.get(i).setImageResource(image_half_star);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_call_us)) {
			if (v.getTag() == null) {
				return;
			}
			// Removes the literal " (0) " before dialing, so "+44 (0) 20 1234" becomes "+4420
			// 1234".
			String phone_num = v.getTag().toString().replace(" (0) ", "");
			Common.startDialActivity(phone_num, getActivity());
		}
	}

	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {

		@Override
		public void onScreenSwitched(final int screen) {
		}
	};

	/**
	 * The index is parsed as a section position, so a non-numeric value throws
	 * NumberFormatException. Each section child is a ViewGroup. Its child 0 is a LinearLayout
	 * whose first RelativeLayout holds the "+"/"-" label at child 1. Its child 1 is the
	 * RelativeLayout body.
	 */
	@Override
	public void onDirectionIconClick(String index) {
		Animation menuAnimationOut = AnimationUtils.loadAnimation(
				getActivity(), R.anim.menu_animation_out);
		int len = expandableList.getChildCount();
		int _clickedindex = Integer.parseInt(index);
		// collapse every section except the clicked one
		for (int j = 0; j < len; j++) {
			if (j != _clickedindex) {
				ViewGroup vg = (ViewGroup) expandableList.getChildAt(j);
				RelativeLayout rl = (RelativeLayout) ((LinearLayout) vg
						.getChildAt(0)).getChildAt(0);
				((RelativeLayout) vg.getChildAt(1)).setVisibility(View.GONE);
				((TextView) rl.getChildAt(1)).setText("+");
			}
		}

		ViewGroup mainlayout = (ViewGroup) expandableList.getChildAt(_clickedindex);

		TextView tx = (TextView) (((RelativeLayout) ((LinearLayout) mainlayout
				.getChildAt(0)).getChildAt(0)).getChildAt(1));
		// The animation starts before visibility flips. The label is then set from the new state,
		// "-" when open and "+" when closed.
		mainlayout.getChildAt(1).startAnimation(menuAnimationOut);
		mainlayout.getChildAt(1).setVisibility(
				mainlayout.getChildAt(1).getVisibility() != View.VISIBLE ? View.VISIBLE
						: View.GONE);
		tx.setText(mainlayout.getChildAt(1).getVisibility() != View.VISIBLE ? "+"
				: "-");

	}

	@Override
	public void onPagerClick(String index) {
	}

	public void LoadedImageSlider() throws JSONException {

		JSONArray hotelImagesObj = null;
		try {
			// "Images" is another JSON array encoded as a string. If it is missing or malformed,
			// the gallery stays empty.
			String StrObj = propertydetails.getString("Images");
			hotelImagesObj = new JSONArray(StrObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (hotelImagesObj == null) {
			return;
		}

		int len = hotelImagesObj.length();
		imageUrlListArray= new JSONArray();
		// The full URL list is built before any image view exists, so every click listener sends
		// the complete list.
		for (int j = 0; j < len; j++) {
			String currHotel_Image = hotelImagesObj.getJSONObject(j).getString(
					"Url");
			imageUrlListArray.put(currHotel_Image);
		}
		
		for (int i = 0; i < len; i++) {
			String currHotel_Image = hotelImagesObj.getJSONObject(i).getString(
					"Url");

			ImageView imageview = new ImageView(getActivity());
			// The tag stores the image's position. The click handler parses it back to an index
			// into imageUrlListArray.
			imageview.setTag(i);
			imageview.setPadding(5, 5, 5, 5);
			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					startImagePagerActivity(position, imageUrlListArray);
				}
			});
			LinearLayout.LayoutParams layoutParams = null;
			// On a tablet each image is width/4.5 wide, so a 1280-pixel screen gives 284 pixels
			// and several images fit side by side. On a phone each image spans the full width.
			// Height is always one third of the screen.
			if (Common.isTablet()) {
				layoutParams = new LinearLayout.LayoutParams(
						(int) (width / 4.5), (height / 3));
			} else {
				layoutParams = new LinearLayout.LayoutParams(width,
						(height / 3));
			}
			imageview.setLayoutParams(layoutParams);
			imageview
					.setBackgroundResource(R.drawable.image_bg_corner_curved);
			imageview.setScaleType(ScaleType.FIT_XY);
			((BaseActivity) getActivity()).imageLoader.displayImage(
					currHotel_Image, imageview, Common.optionsBig);
			image_galary.addView(imageview);
		}
	}

	/**
	 * Sends the URL list as a JSON string under "BedRoomImage" and the start index under
	 * "Position".
	 */
	private void startImagePagerActivity(int position,JSONArray imageUrlListArray) {
		Intent intent = new Intent(getActivity(), RoomImageActivity.class);
		intent.putExtra("BedRoomImage", imageUrlListArray.toString());
		intent.putExtra("Position", position);
		startActivity(intent);

	}

}
