/*
 * Shows the detail of one spa facility. onCreate reads the facility and property ids from the
 * arguments and caches the screen size. onCreateView then inflates the layout, sizes the content
 * panel from that size, wires the back button and sends a GetSpaFacilityByFacilityId request with
 * this fragment as listener. Complete fills the image, title and description once the reply
 * arrives, if the fragment still has an activity.
 */
package com.fennodex.spa;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.lib.Common;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacilitiesDetailfragment extends Fragment implements AsyncDownloadComplete,View.OnClickListener {
	private String spaFacilityID;
	private String prop_Id;
	private int width;
	private int height;
	private View mView;
	private Button left_btn;
	public static final String TAG =  "FragWrapper";
	
	/**
	 * Writes "count" into the caller's bundle and uses that same bundle as the arguments, so args
	 * must not be null and the caller sees the change.
	 */
	public static FacilitiesDetailfragment newInstance(int count, Bundle args) {
		FacilitiesDetailfragment f = new FacilitiesDetailfragment();
		args.putInt("count", count);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		spaFacilityID = args.getString("SpaFacilityID");
		prop_Id = args.getString("propertyId");
		
		// onCreate runs before onCreateView, so width and height are ready for
		// loadHotelContentView.
		Point sc = Common.getScreenSize(getActivity());
		width = sc.x;
		height = sc.y;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater
				.inflate(R.layout.facilitiesdetailfragment, container, false);

		loadHotelContentView();
		left_btn = (Button) mView.findViewById(R.id.left_btn);
		left_btn.setOnClickListener(this);
		
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mView;
	}
	
	private void loadHotelContentView() {
		RelativeLayout ln = (RelativeLayout) mView.findViewById(R.id.hotel_content_view);
		ViewGroup.LayoutParams lp = ln.getLayoutParams();
		if(Common.isTablet())
		{
			// On tablets both sides follow the screen; a 1920x1200 screen gives a height of 545
			// and a width of 548. On phones only the height is set and the width stays as the
			// layout gives it.
			lp.height=(int) (height/2.2);
			lp.width=(int) (width/3.5);
		}
		else
		{
		lp.height=(int) (height/2.2);}
	}
	
	public void loadList() throws JSONException
	{
		JSONObject jsonObj=new JSONObject();
		jsonObj.put("SpaFacilityId", spaFacilityID);
		jsonObj.put("propertyId", prop_Id);
		jsonObj.put("languageCode", Common.getlanguage());
		
		// The host activity is cast to BaseActivity, so this fragment can only live in one.
		HttpClient httpClient = new HttpClient(Common.webHotelService
				+ "GetSpaFacilityByFacilityId",(BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		httpClient.setListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void Complete() {
		JSONObject facilityDetail=HttpClient.getJsonObject();
		// Skips binding when the reply is missing or the fragment has left its activity before the
		// reply came.
		if(facilityDetail != null && getActivity() != null)
		{
			BindControls(facilityDetail);
		}
	}
	
	private void BindControls(JSONObject obj)
	{
		ImageView spa_facilities_main_image = (ImageView) mView.findViewById(R.id.spa_facilities_main_image);
		spa_facilities_main_image.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView spa_facilities_title = (TextView) mView.findViewById(R.id.spa_facilities_title);
		TextView spa_facilities_desc = (TextView) mView.findViewById(R.id.spa_facilities_desc);
		
		try {
			// Html.fromHtml(...).toString() strips markup and decodes entities. The image URL goes
			// through the same step, so an encoded "&amp;" in it becomes "&".
			String SpaFacilityName = Html.fromHtml(obj.getString("SpaFacilityName")).toString();
			String SpaFacilityMainImage = Html.fromHtml(obj.getString("SpaFacilityMainImage")).toString();
			String SpaFacilityDescription = Html.fromHtml(obj.getString("SpaFacilityDescription")).toString();
			
			((BaseActivity) getActivity()).imageLoader.displayImage(SpaFacilityMainImage, spa_facilities_main_image, Common.optionsBig);
			spa_facilities_title.setText(SpaFacilityName);
			spa_facilities_desc.setText(SpaFacilityDescription);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// On tablets the detail sits in the activity's back stack, so it is popped; on phones it
		// has its own activity, which is finished.
		if (Common.isTablet()) {
			destroyFragment();	
					
		} else {
			getActivity().finish();
		}
	}
	
	private void destroyFragment()
	{
		 FragmentManager fm = getActivity().getSupportFragmentManager();
		 // popBackStack is asynchronous, so the entry count does not drop while the loop runs. One
		 // pop is queued per entry, which clears the whole stack.
		 for( int i = 0; i < fm.getBackStackEntryCount(); i++ ) {
		   fm.popBackStack();
		 }
	}

}
