/*
 * Shows one attraction's details and lets the user mark it as seen or unseen. onCreateView builds
 * the views and hands the attraction id from the arguments to an HttpClient for
 * GetAttractionsDetails, with this fragment as listener. Complete() then fills the texts,
 * coordinates, seen-it label and image strip from the first object of HttpClient's static result.
 * The seen-it label's tag holds the value to send next, so a confirmed tap posts it to
 * AddAttractionSeenIt, and a "success" reply flips label and tag. Map and photo taps hand off to a
 * navigation app and FullPhotoView.
 */
package com.fennodex.concierge.attractions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.attractions.gallary.FullPhotoView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.control.UploadData;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttractionsDetailFragment extends Fragment implements TitleViewListener,
		AsyncDownloadComplete, View.OnClickListener, GoogleMap.OnMarkerClickListener,
		GoogleMap.OnInfoWindowClickListener {

	/**
	 * Screen size read in onCreate; width sets the gallery image widths.
	 */
	private int width, height;
	private TitleView titleview;
	private View mainView;
	private LinearLayout image_galary;
	private TextView entry_type, seen_it_text, timing_attractions, attraction_Detail_summary, attraction_name, attraction_address;
	private JSONArray finalResult, imagesArr;
	/**
	 * Kept from onCreate so mapView adds the map fragment only when this fragment was not restored
	 * from saved state.
	 */
	private Bundle savedInstanceState;
	private FrameLayout MapFrame;
	Integer size_hotel_num = 0;
	/**
	 * Filled from the details reply; both stay 0.0 until Complete() runs, so an early map tap
	 * navigates to 0.0,0.0.
	 */
	private double Longitude, Latitude;
	private LinearLayout viewOnmap, viewTour, seenItView;
	private String seenIt, AttractionsId;
	/**
	 * Value sent as IsSeenIt; taken from seen_it_text's tag on each seen-it tap and read again in
	 * the upload callback to pick the toast and the new label.
	 */
	private boolean markAsSeen;

	// Inter-Fragment Communication Listener
	private ViewTourClicked clickedSeenIt;

	/**
	 * Lets a host react to a successful seen-it change; position is the "position" argument passed
	 * back as received.
	 */
	public interface ViewTourClicked {
		public void seenIt(String attractionsId, int position);
	}
	private int Position;
	/**
	 * When this stays null, a successful upload restarts the host activity instead of calling
	 * back.
	 */
	public void setSeenItListener(ViewTourClicked clickedSeenIt) {
		this.clickedSeenIt = clickedSeenIt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.savedInstanceState = savedInstanceState;
		// Get screen size
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
		height = size.y;
	}

	/**
	 * The title is left empty here and set from the attraction name in Complete(). This runs only
	 * on phones, so titleview stays null on tablets and each use of it is behind a
	 * Common.isTablet() check.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "";

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				titleString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(!Common.isTablet()) titleview.setTitleListner(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view kept from an earlier onCreateView is detached from its old parent before a new
		// one replaces it.
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}

		mainView = inflater
				.inflate(R.layout.attractions_detail, null, false);
		
		MapFrame = (FrameLayout) mainView.findViewById(R.id.mapFrame);
		MapFrame.removeAllViews();
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// Phones lock to portrait and get the back title bar; tablets get neither.
		if (!Common.isTablet()) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		loadAttractionDetailView();
		return mainView;
	}

	private void loadAttractionDetailView() {

		image_galary = (LinearLayout) mainView
				.findViewById(R.id.image_galary);
		
		entry_type = (TextView) mainView.findViewById(R.id.entry_type);
		seen_it_text = (TextView) mainView.findViewById(R.id.seen_it_text);
		timing_attractions = (TextView) mainView.findViewById(R.id.timing_attractions);
		attraction_name = (TextView) mainView.findViewById(R.id.attraction_name);
		attraction_address = (TextView) mainView.findViewById(R.id.attraction_address);
		attraction_Detail_summary = (TextView) mainView.findViewById(R.id.attraction_Detail_summary);

		viewOnmap = (LinearLayout) mainView.findViewById(R.id.viewOnmap);
		viewOnmap.setOnClickListener(this);

		viewTour = (LinearLayout) mainView.findViewById(R.id.viewTour);
		viewTour.setOnClickListener(this);

		seenItView = (LinearLayout) mainView.findViewById(R.id.seenItView);
		seenItView.setOnClickListener(this);

		// Arguments must hold "Id", the attraction to load, and "position", which is returned
		// through ViewTourClicked; getInt gives 0 when "position" is absent.
		Bundle bundle = getArguments();
		AttractionsId = bundle.getString("Id");
		Position = bundle.getInt("position");
		
		JSONObject jsonObj = new JSONObject();
		try {
			// The GCM registration id goes out as deviceKey; UpLoadData sends the same id as
			// DeviceKey.
			String deviceId = GCMRegistrar.getRegistrationId(getActivity());
			jsonObj.put("attractionsId", AttractionsId);
			jsonObj.put("deviceKey", deviceId);
			// The reply is not returned here; it arrives through the listener in Complete().
			HttpClient client = new HttpClient(Common.webHotelService + "GetAttractionsDetails", (BaseActivity)getActivity(), jsonObj, Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
		}

	}

	@Override
	public void onLeftBtnClick(View v) {
		// The animation override comes after finish() so it applies to the closing transition.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	
	public void onRightBtnClick(View v) {

	}

	@Override
	public void Complete() {
		// HttpClient holds its result statically; only the first object is read, and an empty
		// array leaves every view blank.
		finalResult = HttpClient.getJsonArray();
		JSONObject jObj;
		if (finalResult.length() > 0) {
			try {
				jObj = finalResult.getJSONObject(0);
				seenIt = jObj.getString("IsSeenIt");
				entry_type.setText(Html.fromHtml(jObj.getString("EntryType")));
				timing_attractions.setText(Html.fromHtml(jObj.getString("Timeings")));
				attraction_name.setText(jObj.getString("Name"));
				attraction_address.setText(Html.fromHtml(jObj.getString("Address")));
				attraction_Detail_summary.setText(Html.fromHtml(jObj.getString("Description")));
				
				// A non-numeric coordinate throws NumberFormatException, caught below, which also
				// skips the seen-it label and the gallery.
				Latitude = Double.parseDouble(jObj.getString("Latitude"));
				Longitude = Double.parseDouble(jObj.getString("Longitude"));
				
				Log.e("seenIt", seenIt);
				
				// The tag holds the IsSeenIt value the next tap will send: a reply of "false"
				// shows "Seen It" with tag true, so confirming marks it seen; any other value
				// shows "UnSeen It" with tag false.
				if (seenIt.equalsIgnoreCase("false"))
				{
					seen_it_text.setText("Seen It");
					seen_it_text.setTag(true);
					
				}
				else 
				{
					seen_it_text.setText("UnSeen It");
					seen_it_text.setTag(false);
				}
				if (!Common.isTablet()) {
					titleview.setTitle(attraction_name.getText().toString());
				}
				// ImageUrlList is itself a JSON array encoded as a string and is parsed in
				// LoadedImageSlider.
				LoadedImageSlider(jObj.getString("ImageUrlList"));

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * LoadedImage Slider
	 * @param image_url_list
	 * @throws JSONException
	 */
	public void LoadedImageSlider(String image_url_list) throws JSONException {
		// Invalid JSON gives an empty list, so no images are added; imagesArr keeps the unmodified
		// URLs for FullPhotoView while the strip shows the thumb variants.
		imagesArr = null;
		try {
			imagesArr = new JSONArray(image_url_list);
		} catch (JSONException e1) {
			e1.printStackTrace();
			imagesArr = new JSONArray();
		}
		// The reply can arrive after the fragment has left its activity.
		if (getActivity() == null) {
			return;
		}
		ImageView imageview;
		LinearLayout.LayoutParams layoutParams;
		
		int len = imagesArr.length();
		for (int i = 0; i < len; i++) {
			
			// Only the displayed URL changes, e.g. .../300X300/a.jpg becomes .../thumb/a.jpg.
			String curr_Image = imagesArr.getString(i).replace("300X300", "thumb");
			imageview = new ImageView(getActivity());
			imageview.setPadding(5, 5	, 5, 5);
			// Tablets fit three images across a screen, e.g. 1200 px gives 400 px each; phones get
			// one wide image, e.g. 1080 px gives 1030 px.
			if(Common.isTablet())
				layoutParams = new LinearLayout.LayoutParams((int) (width / 3.0), LinearLayout.LayoutParams.MATCH_PARENT);
			else layoutParams = new LinearLayout.LayoutParams(width - 50, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.rightMargin = 10;
			imageview.setLayoutParams(layoutParams);
			imageview.setBackgroundResource(R.drawable.white_transparent_bg);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			((BaseActivity)getActivity()).imageLoader.displayImage(curr_Image, imageview,
					Common.optionsBig);
			// The index tag tells the click handler which photo FullPhotoView should open first.
			imageview.setTag(i);
			imageview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					onPhotoClick(index);
				}
			});
			// Images are appended to whatever the strip already holds.
			image_galary.addView(imageview);

		}

	}

	public void onPhotoClick(int currentindex) {

		// The whole list travels as a JSON string with the tapped index, so FullPhotoView receives
		// every photo and the starting position.
		Bundle PhotoBundle = new Bundle();
		PhotoBundle.putString("photoData", imagesArr.toString());
		PhotoBundle.putInt("photoPosition", currentindex);
		Intent intent = new Intent(getActivity(), FullPhotoView.class);
		intent.putExtra("EventPhotoBundle", PhotoBundle);
		startActivity(intent);

	}

	/**
	 * Replaces any fragment tagged "AttractionsMapFragment" with a new map fragment for this
	 * attraction's name and coordinates in mapFrame, added only when savedInstanceState was null.
	 * commitAllowingStateLoss lets the commit go through after state is saved, at the cost of that
	 * change being lost on restore.
	 */
	protected void mapView(JSONObject jObj) throws NumberFormatException,
			JSONException {
		Latitude = Double.parseDouble(jObj.getString("Latitude"));
		Longitude = Double.parseDouble(jObj.getString("Longitude"));
		String AttractionName = jObj.getString("Name");

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment prevFrag = fragmentManager
				.findFragmentByTag("AttractionsMapFragment");
		if (prevFrag != null) {
			FragmentManager fma = getFragmentManager();
			FragmentTransaction fta = fma.beginTransaction();
			fta.remove(getFragmentManager().findFragmentByTag(
					"AttractionsMapFragment"));
			fta.commitAllowingStateLoss();
			fragmentTransaction.remove(prevFrag);
		}
		AttractionsMapFragment fragment = new AttractionsMapFragment();
		Bundle mapBundle = new Bundle();
		mapBundle.putString("AttractionName", AttractionName);
		mapBundle.putDouble("Longitude", Longitude);
		mapBundle.putDouble("Latitude", Latitude);
		fragment.setArguments(mapBundle);
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.mapFrame, fragment,
					"AttractionsMapFragment");
		}
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Returning false keeps the map's default marker behaviour of centring on it and showing its
	 * info window.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(viewOnmap)) {
			// Coordinates form a navigation URI, e.g. 48.85 and 2.35 give
			// google.navigation:q=48.85,2.35; with no app to handle it, a toast is shown instead.
			String uriStr = "google.navigation:q=" + Latitude + "," + Longitude;
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,

					Uri.parse(uriStr));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
			}
		} else if (v.equals(viewTour)) {
			// Tour is a placeholder; both dialog buttons only dismiss it.
			final CustomDialog customdialog = new CustomDialog(getActivity());
			customdialog.dialogSingleButton("Coming Soon");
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

		} else if (v.equals(seenItView)) {
			// The tag is first set in Complete(), so taps before the details load do nothing.
			if (seen_it_text.getTag() == null) return;
			String buttonText = seen_it_text.getText().toString();
			
			if (buttonText.equalsIgnoreCase("Seen It ")) {
				
				// markAsSeen takes the value set in Complete() or after a successful upload, and
				// UpLoadData sends it as IsSeenIt.
				markAsSeen = (Boolean) seen_it_text.getTag();
			} else {
				markAsSeen = (Boolean) seen_it_text.getTag();
			}
			// The prompt names the current label, e.g. "Do you want to add this Attraction to Seen
			// It List ?".
			showdialog("Do you want to add this Attraction to " + buttonText
					+ " List ?");
		}

	}

	/**
	 * Only OK triggers the upload; cancel leaves the label and tag as they were.
	 */
	public void showdialog(String message) {
		final CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.displaydailog(message);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
				UpLoadData();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}

	private void UpLoadData() {

		String model = Build.MODEL;

		String deviceId = GCMRegistrar.getRegistrationId(getActivity());

		// The payload names the attraction and device; IsSeenIt carries markAsSeen as a JSON
		// boolean and ViewedDate is left empty.
		JSONObject jObj = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			jObj.put("AttractionId", AttractionsId);
			jObj.put("DeviceKey", deviceId);
			jObj.put("Model", model);
			jObj.put("DeviceName", "Android");
			jObj.put("IsSeenIt", markAsSeen);
			jObj.put("ViewedDate", "");
			data.put("data", jObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Send the JSONObject to server using UploadData
		UploadData downloadFile = new UploadData(getActivity(), jObj);
		downloadFile.setListener(new AsyncDownloadComplete() {
			@Override
			public void Complete() {
				// UploadData exposes the reply statically; an empty object is ignored with no
				// message.
				JSONObject jsonResponse = UploadData.getJSONObject();
				Log.e("Obj", jsonResponse.toString());
				if (jsonResponse.length() != 0) {
					try {
						// A reply without "d" throws JSONException, caught below, so neither toast
						// shows.
						if (jsonResponse.get("d").equals("success")) {
							Toast.makeText(getActivity(),
									markAsSeen ? "Attraction added to Seen it list." : "Attraction removed from Seen it list.",
									Toast.LENGTH_LONG).show();
							// Label and tag flip together: after marking seen (true) the label
							// reads "UnSeen It" and the tag is false, so the next confirmed tap
							// sends false.
							seen_it_text.setText(markAsSeen ? "UnSeen It" : "Seen It");
							seen_it_text.setTag(!markAsSeen);
							// In AttractionsFragment's pane the host is notified through the
							// listener set with setSeenItListener. In the AttractionsDetail
							// activity, it restarts with its own intent so the details reload.
							if(clickedSeenIt != null) {
								clickedSeenIt.seenIt(AttractionsId, Position);									
							} else {
								Intent intent = getActivity().getIntent();
								getActivity().finish();
								getActivity().startActivity(intent);
							}

						} else {
							// Any other "d" value leaves label and tag unchanged, so the same
							// request can be repeated.
							Toast.makeText(getActivity(),
									"Registration  failed. Try again.",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		// The listener is attached before execute() starts the request to AddAttractionSeenIt.
		downloadFile.execute(Common.webHotelService + "AddAttractionSeenIt");

	}
}
