/*
 * Shows the details of one offer package and lets the user go on to a hotel search with it.
 * loadList parses the data argument for Id and TypeId, then sends both with channel 17 to the
 * GetOfferPackageDescById service and registers this fragment as the listener. Complete stores the
 * returned object in result, and when it is not null, init binds its fields to the views. The
 * check availability button passes that object and its ids to SearchHotel, and the title bar
 * buttons finish the host activity.
 */
package com.fennodex.offers.grid.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.search.SearchHotel;

import org.json.JSONException;
import org.json.JSONObject;

public class OffersDetailFragments extends Fragment implements  AsyncDownloadComplete, TitleViewListener, View.OnClickListener{

	private View mainView;
	private TitleView titleview;
	/**
	 * Holds the service reply set in Complete; it stays null until a non-null reply arrives, and
	 * onClick relies on that.
	 */
	private JSONObject result;
	private String offerpackageid;
	private ImageView package_image; 
	private TextView package_name,package_booking_start_date,package_booking_end_date,package_stay_start_date,package_stay_end_date,package_desc,package_available_day,package_minimum_nights,package_price_starting;
	private Button checkAvailabilty;          
	private String typeId;
	private String PromotionCode;    
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		// Inflated without a parent; any earlier view was first detached from its old parent.
		mainView = LayoutInflater.from(getActivity()).inflate(R.layout.offer_detail_fragment, null);
		checkAvailabilty = (Button) mainView.findViewById(R.id.checkAvailabilty);
		checkAvailabilty.setOnClickListener(this);
		// loadList runs before setTitleBar, and onResume relies on setTitleBar having created
		// titleview here.
		loadList();
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		return mainView;
	}
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Offers Detail";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}
	
	public void loadList() {
		String data = getArguments().getString("data");
		Log.e("dATA", data);
		
		try {
			// This local result shadows the field, so parsing the passed data does not set the
			// field that onClick checks; only Complete sets it.
			JSONObject result = new JSONObject(data);
			offerpackageid = result.getString("Id");
			typeId = result.getString("TypeId");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("channelId", "17");
			jsonObj.put("offerpackageid",offerpackageid);
			jsonObj.put("typeId",typeId);
			HttpClient client = new HttpClient(Common.webHotelService+"GetOfferPackageDescById",
					(BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);
			client.setListener(this);

		} catch (Exception e) {
			Log.e("Error", e.toString());

		}

	}
	@Override
	public void Complete() {
		result=HttpClient.getJsonObject();
		// A null reply leaves the views unfilled and keeps onClick from launching the search.
		if(result!= null){
			init();
		}
		
	}
	private void init(){
		package_image = (ImageView)mainView.findViewById(R.id.package_image);
		package_name = (TextView)mainView.findViewById(R.id.package_name);
		package_booking_start_date = (TextView)mainView.findViewById(R.id.package_booking_start_date);
		package_booking_end_date = (TextView)mainView.findViewById(R.id.package_booking_end_date);
		package_stay_start_date = (TextView)mainView.findViewById(R.id.package_stay_start_date);
		package_stay_end_date = (TextView)mainView.findViewById(R.id.package_stay_end_date); 
		package_desc = (TextView)mainView.findViewById(R.id.package_desc);
		package_available_day = (TextView)mainView.findViewById(R.id.package_available_day);
		package_minimum_nights = (TextView)mainView.findViewById(R.id.package_minimum_nights);
		package_price_starting = (TextView)mainView.findViewById(R.id.package_price_starting);
		
		// Fields are read in order, so a missing key throws at that point and leaves the later
		// views and PromotionCode unset.
		try {
			String imageString =result.getString("OrigionalImageUrl");
			((BaseActivity) getActivity()).imageLoader.displayImage(imageString,package_image, Common.optionsBig);

			package_name.setText(Html.fromHtml(result.getString("Name")));
			package_booking_start_date.setText(Html.fromHtml(result.getString("BookStartDate")));
			package_booking_end_date.setText(Html.fromHtml(result.getString("BookEndDate")));
			package_stay_start_date.setText(Html.fromHtml(result.getString("StayStartDate")));
			package_stay_end_date.setText(Html.fromHtml(result.getString("StayEndDate")));
			package_desc.setText(Html.fromHtml(result.getString("Description")));
			package_available_day.setText(Html.fromHtml(result.getString("ApplicableStayDay")));
			package_minimum_nights.setText(Html.fromHtml(result.getString("StayNight")));
			String currency = getResources().getString(R.string.currency);
			// The price is prefixed with the currency string and a space; for example, a currency
			// string Rs with StartingFrom 4500 shows Rs 4500.
			package_price_starting.setText(currency+" "+Html.fromHtml(result.getString("StartingFrom")));
			PromotionCode = result.getString("PromotionCode");
		
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}
	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}
	
	@Override
	public void onClick(View v) {
		// Launches only for the check availability button and only after a reply has been stored,
		// so earlier taps do nothing.
		if(checkAvailabilty.equals(v) && result != null){
			Intent in = new Intent(getActivity(), SearchHotel.class);
			Bundle bdl = new Bundle();
			bdl.putString("Tag", "OfferActivity");
			bdl.putString("OfferData", result.toString());
			bdl.putString("OfferPackageId", offerpackageid);
			bdl.putString("PromotionCode", PromotionCode);
			bdl.putString("typeId", typeId);
			// All values travel as one nested bundle under data, and the Tag value OfferActivity
			// tells the search screen where it was opened from.
			in.putExtra("data", bdl);
			startActivity(in);
			
			
		}
	}
}
