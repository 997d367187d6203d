/*
 * Shows the details of one hotel property, fetched from the hotel web service by the "propertyId"
 * argument. onCreateView sets up the layout and sends the request, and the reply arrives in
 * Complete. Complete keeps the first JSON object of the reply in propertydetails and calls inti,
 * which fills the text fields, the photo, the call button's number and the five star images. Until
 * that reply is stored, propertydetails is null, so the book button does nothing and the call
 * button has no number tag.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.lib.Common;
import com.fennodex.view.MyScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutHotelFragment extends Fragment implements View.OnClickListener,
		AsyncDownloadComplete, GestureOverlayView.OnGesturePerformedListener {

	private View mainView;
	private String pId;
	/**
	 * Holds the first object of the GetPropertyDetailById reply; it stays null until Complete
	 * stores it, and onClick checks for that.
	 */
	private JSONObject propertydetails;
	private ImageView onestar, twostar, threestar, fourstar, fivestar;
	ImageView hotel_image;
	private LinearLayout btn_call_us;
	private Button book_now;
	/**
	 * Screen size in pixels, read in onCreateView and used by loadHotelContentView to size the
	 * content panel on tablets.
	 */
	private int width, height;
	private MyScrollView mBgScrollView, mContentScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.about_hotel_fragment, null);
		book_now = (Button) mainView.findViewById(R.id.book_now);
		book_now.setOnClickListener(this);

		// On phones only, two scroll views are linked so that the background moves more slowly
		// than the content.
		if (!Common.isTablet()) {

			mBgScrollView = (MyScrollView) mainView
					.findViewById(R.id.background_sv);
			mContentScrollView = (MyScrollView) mainView
					.findViewById(R.id.content_sv);

			mContentScrollView
					.setScrollViewListener(new MyScrollView.ScrollViewListener() {
						@Override
						public void onScrollChanged(MyScrollView scrollView,
								int x, int y, int oldx, int oldy) {
							// The background moves at one third of the content's offset, e.g. a
							// content scroll to y=300 moves the background to y=100.
							mBgScrollView.scrollTo(0, (int) (y / 3F));
						}
					});

		}

		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		// The screen size has to be stored before loadHotelContentView runs, because that method
		// divides width and height.
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
		loadHotelContentView();

		// pId is read from the arguments before loadPropertyData, which puts it into the request
		// body.
		pId = getArguments().getString("propertyId");
		loadPropertyData();
		return mainView;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

	}

	/**
	 * Called only from Complete, after propertydetails has been set, because every field it fills
	 * comes from that object.
	 */
	private void inti() {

		btn_call_us = (LinearLayout) mainView.findViewById(R.id.btn_call_us);
		onestar = (ImageView) mainView.findViewById(R.id.onestar);
		twostar = (ImageView) mainView.findViewById(R.id.twostar);
		threestar = (ImageView) mainView.findViewById(R.id.threestar);
		fourstar = (ImageView) mainView.findViewById(R.id.fourstar);
		fivestar = (ImageView) mainView.findViewById(R.id.fivestar);

		try {
			BindControls(propertydetails);
			// The raw phone number is stored as the button's tag, and onClick dials it from there.
			btn_call_us.setTag(propertydetails.getString("PhoneNumber"));

			// StarRating comes as a string; if it is not numeric, the exception is caught below
			// and the stars are left as the layout has them.
			float rating_star = Float.parseFloat(propertydetails
					.getString("StarRating"));
			showStarRating(rating_star);

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}

		// Set outside the try, so the button gets its listener even when binding fails; onClick
		// then skips the dial because the tag is null.
		btn_call_us.setOnClickListener(this);

	}

	private void BindControls(JSONObject obj) {

		hotel_image = (ImageView) mainView.findViewById(R.id.hotel_image);
		hotel_image.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView hotel_discription = (TextView) mainView
				.findViewById(R.id.hotel_discription);
		TextView hotel_address = (TextView) mainView
				.findViewById(R.id.hotel_address);
		TextView phn_numb = (TextView) mainView.findViewById(R.id.phn_numb);

		try {
			String HotelDescription = Html.fromHtml(
					obj.getString("Description")).toString();
			String HotelImage = Html.fromHtml(obj.getString("NormalImage"))
					.toString();
			String HotelAddress = Html.fromHtml(
					obj.getString("PropertyAddress")).toString();
			String HotelPostalCode = Html.fromHtml(
					obj.getString("PostalCode")).toString();
			String CityName = Html.fromHtml(
					obj.getString("CityName")).toString();
			String HotelPhnNum = Html.fromHtml(obj.getString("PhoneNumber"))
					.toString();
			
			((BaseActivity) getActivity()).imageLoader.displayImage(
					HotelImage, hotel_image, Common.optionsBig);

			hotel_discription.setText(HotelDescription);
			// Street, postal code and city are joined with single spaces on one line.
			hotel_address.setText(HotelAddress + " " + HotelPostalCode + " "
					+ CityName);
			phn_numb.setText(HotelPhnNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings({ "rawtypes" })
	private void showStarRating(Float hotel_rating) {

		// Tablets use the white star images and phones the default ones, chosen separately for the
		// full, half and empty states.
		int image_full_star = Common.isTablet() ? R.drawable.star_white
				: R.drawable.star;
		int image_half_star = Common.isTablet() ? R.drawable.star_half_white
				: R.drawable.star_half;
		int image_empty_star = Common.isTablet() ? R.drawable.star_blank_white
				: R.drawable.star_blank;

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);
		// A star gets the full image when its index is below the rating and the empty image
		// otherwise; e.g. 4.0 gives full stars at indexes 0 to 3 and an empty one at index 4.
		for (int i = 0; i < 5; i++) {
			if (i < hotel_rating) {
				imageViewlist.get(i).setImageResource(image_full_star);

			} else {
				imageViewlist.get(i).setImageResource(image_empty_star);

			}

			// An exact .5 fraction replaces the full star at that index with a half star, e.g. 3.5
			// minus 3 is 0.5, giving three full, one half and one empty.
			if ((float) hotel_rating - (float) i == .5) {
				imageViewlist.get(i).setImageResource(image_half_star);
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void loadPropertyData() {

		// The request body holds the property id and the current language code.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("propertyId", pId);
			jsonObj.put("languageCode", Common.getlanguage());
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetPropertyDetailById",
					(BaseActivity) getActivity(), jsonObj,
					Common.serviceAuthorisationKey);
			// Registers this fragment as the listener, so the reply is handled in Complete.
			client.setListener(this);

		} catch (Exception e) {
			Log.e("Error", e.toString());

		}

	}

	@Override
	public void onClick(View v) {

		if (v.equals(btn_call_us) && v.getTag() != null) {
			// " (0) " is removed from the number before dialing, so "+1 (0) 23" becomes "+123".
			String phone_num = v.getTag().toString().replace(" (0) ", "");
			Common.startDialActivity(phone_num, getActivity());
		}

		else if (v.equals(book_now)) {
			// Booking is ignored until the property details have arrived.
			if (propertydetails == null) {
				return;
			}
			String PropertyId = null, PropertyName = null;
			try {
				PropertyId = propertydetails.getString("PropertyId");
				PropertyName=propertydetails.getString("PropertyName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The booking screen gets the id and name from the reply; if either key is missing,
			// that extra is null.
			Intent in = new Intent(getActivity(), HotelBooking.class);
			in.putExtra("PropertyId", PropertyId);
			in.putExtra("PropertyName", PropertyName);
			getActivity().startActivity(in);

		}

	}

	@Override
	public void Complete() {

		// The reply is read from HttpClient's static result; an empty array leaves the screen
		// unfilled.
		JSONArray propDetail = HttpClient.getJsonArray();
		if (propDetail.length() != 0) {
			try {
				propertydetails = propDetail.getJSONObject(0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			inti();
		}

	}

	private void loadHotelContentView() {

		RelativeLayout ln = (RelativeLayout) mainView
				.findViewById(R.id.hotel_content_view);

		ViewGroup.LayoutParams lp = ln.getLayoutParams();
		// Only tablets resize the panel, e.g. on a 1200x800 screen it becomes 342 wide and 363
		// high.
		if (Common.isTablet()) {
			lp.height = (int) (height / 2.2);
			lp.width = (int) (width / 3.5);

		}

	}

}
