/*
 * Shows the details of one restaurant. onCreateView binds the views and then sends the "Id"
 * argument, with a fixed "en" language code, to the GetRestaurantDescriptionById service. When
 * HttpClient calls Complete, the reply fills the phone, name, address and description fields,
 * stores the coordinates and builds the image gallery. On phones the screen is locked to portrait
 * and a title bar is added: onResume wires its buttons and Complete sets its title. The stored
 * coordinates feed the navigation intent behind the map button, and tapping a photo opens
 * FullPhotoView at that photo.
 */
package com.fennodex.concierge.nightlife.detail;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.attractions.AttractionsMapFragment;
import com.fennodex.concierge.attractions.gallary.FullPhotoView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalRestaurantDetailFragment extends Fragment implements TitleViewListener, AsyncDownloadComplete,
		View.OnClickListener,GoogleMap.OnMarkerClickListener,GoogleMap.OnInfoWindowClickListener {

	public interface ViewTourClicked {
		void seenIt(String url, int btn);
	}

	private View mainView;
	private FrameLayout MapFrame;
	private TitleView titleview;
	private LinearLayout image_galary;
	private TextView phone_No;
	private TextView name;
	private TextView address;
	private TextView detail_summary;
	private LinearLayout viewOnmap;
	private LinearLayout bookaTable;
	private JSONArray imagesArr;
	/**
	 * Kept from onCreate. mapView adds its map fragment only when this is null, which means the
	 * fragment was not recreated from saved state.
	 */
	private Bundle savedInstanceState;
	private String restaurantId;
	/**
	 * Set in Complete and mapView. Both stay 0.0 until a reply is parsed, so an early tap on the
	 * map button navigates to 0.0,0.0.
	 */
	private double Longitude;
	private double Latitude;
	Integer size_hotel_num = 0;
	/**
	 * Screen width, taken as the x of Common.getScreenSize, used to size the gallery images.
	 */
	private int width;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
		this.savedInstanceState = savedInstanceState;
	}
	/**
	 * Builds a TitleView with a blank title and the localized back label and adds it to the
	 * header. It is called only on phones, so titleview stays null on tablets.
	 */
	private void setTitleBar(int titlevisi,int leftbtnvisi, int rightbtnvisi){
		final RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String backbuttonText = getResources().getString(R.string.back);
		String titleText = "";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleText,titlevisi,backbuttonText,leftbtnvisi,titleText,rightbtnvisi);					
		header.addView(titleview.getview());
	}
	@Override
	public void onResume() {
		super.onResume();
		// titleview exists only on phones, so tablets must skip this call.
		if(!Common.isTablet()){
			titleview.setTitleListner(this);
		}
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
		final Bundle savedInstanceState) {

		// A view kept from an earlier onCreateView may still be attached to its old parent, so it
		// is detached before a fresh view replaces it.
		if (mainView != null) {
			final ViewGroup parent = (ViewGroup)mainView.getParent();
			if (parent != null){
				parent.removeView(mainView);
			}
		}
		mainView = inflater.inflate(R.layout.club_detail, null, false);
		MapFrame = (FrameLayout) mainView.findViewById(R.id.mapFrame);
		MapFrame.removeAllViews();
		getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		if(!Common.isTablet()){
			// Phones are kept in portrait
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		// This runs after setTitleBar, so titleview already exists by the time Complete sets the
		// title.
		loadDetailView();
		return mainView;
	}

	private void loadDetailView() {
		image_galary = (LinearLayout)mainView.findViewById(R.id.image_galary);
		phone_No = (TextView)mainView.findViewById(R.id.phone_No);
		name = (TextView)mainView.findViewById(R.id.name);
		address = (TextView)mainView.findViewById(R.id.address);
		detail_summary = (TextView)mainView.findViewById(R.id.detail_summary);
		viewOnmap = (LinearLayout)mainView.findViewById(R.id.viewOnmap);
		viewOnmap.setOnClickListener(this);
		
		bookaTable = (LinearLayout)mainView.findViewById(R.id.bookaTable);
		bookaTable.setOnClickListener(this);


		// Reads the "Id" string from the arguments that the host activity set from its intent
		// bundle.
		restaurantId = getArguments().getString("Id");
		final JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("restaurantId",restaurantId);
			jsonObj.put("languageCode", "en");
			// The client gets the service URL (Common.webHotelService plus the method name), the
			// host activity, the JSON body and the authorisation key. setListener registers this
			// fragment, so Complete receives the result.
			HttpClient client = new HttpClient(Common.webHotelService + "GetRestaurantDescriptionById",(BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
		}	
	}
	/**
	 * Reads the reply from the static HttpClient.getJsonObject(), not from a client instance. The
	 * HTML fields go through Html.fromHtml, while the name is plain text. A missing key or a bad
	 * coordinate skips every later step, including the gallery, but the title is still set from
	 * whatever the name view shows.
	 */
	@Override
	public void Complete() {
		JSONObject jObj = null;
		jObj = HttpClient.getJsonObject();
		if(jObj != null){
			try {
				phone_No.setText(Html.fromHtml(jObj.getString("PhoneBookingNo")));
				name.setText(jObj.getString("RestaurantName"));
				address.setText(Html.fromHtml(jObj.getString("RestaurantAddress")));
				detail_summary.setText(Html.fromHtml(jObj.getString("Description")));
				// Coordinates arrive as strings. For example, "25.2" parses to 25.2, while "abc"
				// throws NumberFormatException and the gallery is not loaded.
				Latitude = Double.parseDouble(jObj.getString("Latitude"));
				Longitude = Double.parseDouble(jObj.getString("Longitude"));
				LoadedImageSlider(jObj.getString("ImageUrlList"));

			} catch (JSONException e) {
				e.printStackTrace();
			} catch(NumberFormatException e){
				e.printStackTrace();
			}
			if(!Common.isTablet()){
				titleview.setTitle(name.getText().toString());
			}
		}
	}
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	@Override
	public void onRightBtnClick(View v) {
		
	}
	/**
	 * Parses imageList as a JSON array of image URLs and adds one ImageView per URL to
	 * image_galary, loaded through the host BaseActivity's imageLoader. A malformed list leaves
	 * imagesArr null, and a detached fragment has no activity, so in either case nothing is added.
	 */
	public void LoadedImageSlider(String imageList) throws JSONException {

		/**
		 * Set up images for slider
		 */
		imagesArr = null;
		try {
			imagesArr = new JSONArray(imageList);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (imagesArr == null || getActivity() == null) {
			return;
		}
		int len = imagesArr.length();
		for (int i = 0; i < len; i++) {
			// For example, ".../300X300/a.jpg" becomes ".../thumb/a.jpg". A URL without "300X300"
			// is kept as it is.
			String curr_Image = imagesArr.getString(i).replace("300X300", "thumb");
			ImageView imageview = new ImageView(getActivity());
			imageview.setPadding(5, 5, 5, 5);
			LinearLayout.LayoutParams layoutParams = null;
			// Tablets fit about three images per screen width and phones nearly one. With a width
			// of 1080, a tablet image is 360 wide and a phone image is 1030.
			if(Common.isTablet()){
				layoutParams = new LinearLayout.LayoutParams((int)(width/3.0), LinearLayout.LayoutParams.MATCH_PARENT);
			}else{
				layoutParams = new LinearLayout.LayoutParams(width - 50, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			layoutParams.rightMargin = 10;
			imageview.setLayoutParams(layoutParams);
			imageview.setBackgroundResource(R.drawable.white_transparent_bg);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			((BaseActivity) getActivity()).imageLoader.displayImage(curr_Image, imageview, Common.optionsBig);
			// The index tag tells the shared click handler which photo was tapped.
			imageview.setTag(i);
			imageview.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					onPhotoClick(index);
	
				}
			});
			image_galary.addView(imageview);
		}
	}
	/**
	 * Passes the whole URL array as a JSON string, plus the tapped index, to FullPhotoView under
	 * "EventPhotoBundle". These are the original URLs, not the "thumb" forms shown in the gallery.
	 */
	public void onPhotoClick(int currentindex) {
		Bundle PhotoBundle = new Bundle();
		PhotoBundle.putString("photoData", imagesArr.toString());
		PhotoBundle.putInt("photoPosition", currentindex);
		Intent intent = new Intent(getActivity(), FullPhotoView.class);
		intent.putExtra("EventPhotoBundle", PhotoBundle);
		startActivity(intent);
	}
	/**
	 * Places an AttractionsMapFragment in R.id.mapFrame, built from the coordinates and "Name" in
	 * jObj. Any map fragment already found by tag is removed first. When this fragment was
	 * recreated from saved state, the add is skipped, but the back-stack entry is still committed.
	 * commitAllowingStateLoss lets the commit go ahead even after state has been saved.
	 */
	protected void mapView(JSONObject jObj) throws NumberFormatException, JSONException {
		Latitude = Double.parseDouble(jObj.getString("Latitude"));
		Longitude = Double.parseDouble(jObj.getString("Longitude"));
		String AttractionName = jObj.getString("Name");
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    Fragment prevFrag = fragmentManager.findFragmentByTag("AttractionsMapFragment");
	    if(prevFrag != null) {
	    	getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("AttractionsMapFragment")).commitAllowingStateLoss();
	    	fragmentTransaction.remove(prevFrag);
	    }
	    AttractionsMapFragment attractionsMapFragment = new AttractionsMapFragment();
	    Bundle mapBundle = new Bundle();
		mapBundle.putString("AttractionName", AttractionName);
		mapBundle.putDouble("Longitude", Longitude);
		mapBundle.putDouble("Latitude", Latitude);
		attractionsMapFragment.setArguments(mapBundle);
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.mapFrame, attractionsMapFragment,"AttractionsMapFragment");
		}
		fragmentTransaction.addToBackStack(null);
	    fragmentTransaction.commitAllowingStateLoss();
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// The map button starts navigation through a google.navigation URI, for example
		// "q=25.2,55.3". If no app handles it, a toast is shown instead of the exception escaping.
		if(v.equals(viewOnmap)){
			String uriStr = "google.navigation:q=" + Latitude + "," + Longitude;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr) );
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
			}
		}else if(v.equals(bookaTable)){
			// Booking only shows a one-button notice.
			showdialog("Coming soon!!");
		}
	}
	/**
	 * Shows a single-button CustomDialog with the given text. Both OK and cancel just dismiss it.
	 */
	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
			}
			
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}

}
