/*
 * Fetches one spa's details for a property from the hotel web service and shows its image, name
 * and description, with buttons that lead to the therapies list and the enquiry form. The
 * fragment's arguments bundle is shared state: it supplies propertyId and the title text, and
 * BindControls writes SpaName, SpaId and SpaEmail back into it before onClick hands the same
 * bundle to the next screen. The request is sent from onCreateView, and the view is only filled
 * once the HttpClient calls Complete. On phones a title bar is added when the bundle's fromoutside
 * flag is set, and the background scroll view trails the content scroll view.
 */
package com.fennodex.spa;

import android.content.Intent;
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
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.spa.controllers.SpaEnquiry;
import com.fennodex.spa.controllers.SpaTherapies;
import com.fennodex.view.MyScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Creates Spa about tab 
 */
public class SpaFragment extends Fragment implements View.OnClickListener, AsyncDownloadComplete, TitleViewListener {
	/**
	 * Root view inflated in onCreateView; every later findViewById call goes through it, so no
	 * other method may run before onCreateView.
	 */
	private View mainView;
	private Button		spaEnquiry;
	private Button		view_all_therapies;
	/**
	 * First element of the service response, set in Complete and read by BindControls and onClick.
	 */
	private JSONObject	spadetails;
	/**
	 * Incremented before each TherapiesFragments push so every child fragment gets a distinct tag
	 * and back-stack name, such as "1", then "2".
	 */
	private int 		fragCount;
	private Bundle bundle;
	private TitleView titleview;
	private int width, height;
	private MyScrollView mBgScrollView, mContentScrollView;
	private  String pId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Tablet layout sizing and the title bar both look up views in this tree, so it must be
		// inflated first.
		mainView = inflater.inflate(R.layout.spa_home_fragment, null);
		getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;

		// Runs before the arguments are read because it only resizes the layout and needs no
		// bundle values.
		loadHotelContentView();
		bundle=getArguments();
		pId = bundle.getString("propertyId");
		// The title listener in onResume relies on this same phone and fromoutside check, because
		// titleview only exists when setTitleBar has run.
		if (!Common.isTablet()) {
			boolean fromWhere = bundle.getBoolean("fromoutside");
			if (fromWhere) {
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}
		}
		loadSpaData();

		if (!Common.isTablet()) {
			mBgScrollView = (MyScrollView) mainView.findViewById(R.id.spaBackground);
			mContentScrollView = (MyScrollView) mainView.findViewById(R.id.spaContentView);
			mContentScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {

				@Override
				public void onScrollChanged(MyScrollView scrollView,
						int x, int y, int oldx, int oldy) {

					// Background moves at one third of the content speed; content scrolled to y =
					// 300 puts the background at 100.
					mBgScrollView.scrollTo(0, (int) (y / 3.0f));
				}
			});
		}

		return mainView;
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		// The property name is cut to two thirds of its length, so a 15-character name keeps its
		// first 10 characters before "..".
		String titleString = bundle.getString("SpaName") + " at "
								+ bundle.getString("PropertyName").substring(0,(int) (bundle.getString("PropertyName").length()/1.5))
								+ "..";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);

		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Common.isTablet()) {
			boolean fromWhere = bundle.getBoolean("fromoutside");
			if (fromWhere) {
				// onCreateView always runs before onResume, so titleview has already been built
				// here under the same phone and fromoutside conditions.
				titleview.setTitleListner(this);
			}
		}
	}

	private void inti() {
		view_all_therapies = (Button) mainView.findViewById(R.id.view_all_therapies);
		view_all_therapies.setOnClickListener(this);
		spaEnquiry = (Button) mainView.findViewById(R.id.spaEnquiry);
		spaEnquiry.setOnClickListener(this);
		try {
			// Any exception from binding, including a null spadetails, is only logged, and the
			// property name below is then left unset.
			BindControls(spadetails);
			
			TextView propertyName = (TextView) mainView.findViewById(R.id.property_name);
			propertyName.setText( getArguments().getString("PropertyName"));
			
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	/*
	 * Method bind the response data of image,discription,name to controls
	 */
	private void BindControls(JSONObject obj) {
		ImageView Spa_image = (ImageView) mainView.findViewById(R.id.Spa_image);
		Spa_image.setScaleType (ImageView.ScaleType.FIT_XY); 
		 
		TextView spa_description = (TextView) mainView.findViewById(R.id.spa_description);
		TextView spa_name = (TextView)mainView.findViewById(R.id.spa_name);
		try {
				// Html.fromHtml turns HTML entities in the URL into plain text before the image
				// loader receives it.
				String SpaMainImage = Html.fromHtml(obj.getString("SpaMainImage")).toString();
				
				((BaseActivity) getActivity()).imageLoader.displayImage(SpaMainImage,Spa_image, Common.optionsBig);
				spa_description.setText(Html.fromHtml(obj.getString("SpaDescription")));
				spa_name.setText(Html.fromHtml(obj.getString("SpaName")));
				// SpaName, SpaId and SpaEmail are stored back into the shared bundle so the
				// therapies and enquiry screens receive them.
				bundle.putString("SpaName", obj.getString("SpaName"));
				bundle.putString("SpaId", obj.getString("SpaId"));
				bundle.putString("SpaEmail", obj.getString("SpaEmail"));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/*
	 * Method to load the Spa data form Web server
	 */
	
	private void loadSpaData() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("propertyId", pId);
			jsonObj.put("languageCode", Common.getlanguage());
			
			// The HttpClient is built from the URL, activity, body and key; the result comes back
			// through Complete once setListener registers this fragment.
			HttpClient client = new HttpClient(Common.webHotelService+ "GetSpaListByProperty",(BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(view_all_therapies)) {
			String spaid = null;
			try {
				// If the key is missing, spaid stays null, and the null value is then stored under
				// SpaId.
				spaid = spadetails.getString("SpaId");
			} catch (JSONException e) {
			}
			bundle.putString("SpaId",spaid);
				if(Common.isTablet()){
					// On a tablet inside the hotel detail tabs the therapies list is stacked as a
					// child fragment; inside SpaTabActivity it switches to tab index 1
					// (THERAPIES).
					if(getArguments().getBoolean("hoteldetailtab")){
						fragCount++;
						((HomeDetailTabActivity) getActivity()).addChildFragment(TherapiesFragments.newInstance(fragCount, bundle), String.valueOf(fragCount), true);
					}else{
						((SpaTabActivity) getActivity()).changetab(1);
					}
				}else{
					Intent in = new Intent(getActivity(), SpaTherapies.class);
					in.putExtra("spaInfo", bundle);
					startActivity(in);
				}
		} else if (v.equals(spaEnquiry)) {

			Intent enquiry = new Intent(getActivity(), SpaEnquiry.class);
			enquiry.putExtra("HotelData", bundle);
			startActivity(enquiry);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.fennodex.control.AsyncDownloadComplete#Complete()
	 */
	@Override
	public void Complete() {
		// Reads the response array from HttpClient's static accessor, not from the client instance
		// created in loadSpaData.
		JSONArray spaDetail = HttpClient.getJsonArray();
		// The getActivity check skips binding when the fragment is no longer attached; an empty
		// response leaves the screen unfilled.
		if (spaDetail.length() != 0 && getActivity() != null) {
			try {
				spadetails = spaDetail.getJSONObject(0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			inti();
		}
	}

	/*
	 * Method to resize the heights and width
	 */
	private void loadHotelContentView() {

		android.view.ViewGroup.LayoutParams lp;
		if (Common.isTablet()) {
			RelativeLayout ln = (RelativeLayout) mainView
					.findViewById(R.id.hotel_content_view);
			lp = ln.getLayoutParams();
		} else {
			LinearLayout ln = (LinearLayout) mainView.findViewById(R.id.hotel_content_view);
			lp = ln.getLayoutParams();
		}

		if (Common.isTablet()) {
			// Tablet only: a 1600 × 2560 screen gives a height of 727 and a width of 731, written
			// straight into the view's current layout params before the first layout pass.
			lp.height = (int) (height / 2.2);
			lp.width = (int) (width / 3.5);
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

}
