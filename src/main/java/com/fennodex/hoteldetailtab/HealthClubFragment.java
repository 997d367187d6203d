/*
 * Shows a property's fitness facility: a description and a background image fetched from the hotel
 * service, plus an enquiry button. onCreateView sizes the content area from the screen size, reads
 * propertyId from the arguments and sends the request. Complete takes the reply and, when it is
 * non-empty, fills the text and image through inti. The enquiry button starts HealthEnquiry with
 * the fragment's arguments under "HotelData".
 */
package com.fennodex.hoteldetailtab;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.hoteldetailtab.enquiry.HealthEnquiry;
import com.fennodex.lib.Common;

import org.json.JSONObject;

public class HealthClubFragment extends Fragment implements AsyncDownloadComplete{
	private View mainView;

	private int width;
	private int height;
	private JSONObject details;
	private Bundle bundle;
	private String pId;
	private Button enquiry_now;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.health_club_fragment, null);
		
		enquiry_now=(Button) mainView.findViewById(R.id.enquiry_now);
		enquiry_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				Intent in = new Intent(getActivity(), HealthEnquiry.class);
				// bundle is assigned later in this method, but it is read only when the button is
				// clicked, and by then it is set.
				in.putExtra("HotelData", bundle);
				startActivity(in);
			}
		});
		
		
		// Must run before loadHotelContentView, which reads width and height.
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
	
		loadHotelContentView();
		
		bundle = getArguments();
		pId = bundle.getString("propertyId");
		
		loadData();
		return mainView;
	}
	
	
	/**
	 * A missing key is logged and ends the method with no image shown. If only ImageName is
	 * missing, the description has already been set.
	 */
	private void inti() {
		final ImageView image_bg_fitness;
		final String fitnessImage;
		try{
			TextView desc_fitness=(TextView) mainView.findViewById(R.id.desc_fitness);
			
			// The description is HTML and is shown as styled text.
			desc_fitness.setText(Html.fromHtml(details.getString("FitnessDescriptions")));
			
			fitnessImage=details.getString("ImageName");
			image_bg_fitness=(ImageView) mainView.findViewById(R.id.image_bg_fitness);
			
		}
		catch(Exception e)
		{
		Log.e("Error", e.toString());
		
		return;
		}
		
		try {
			
			// Any failure while loading the image is ignored and leaves the view as it was.
			image_bg_fitness.setScaleType(ImageView.ScaleType.FIT_XY);
			((BaseActivity) getActivity()).imageLoader.displayImage(
					fitnessImage, image_bg_fitness, Common.optionsSmall);
		} catch (Exception e) {
			
		}
	}


	private void loadData() 
	{
		JSONObject jsonObj=new JSONObject();
		
		try
		{
			jsonObj.put("propertyId", pId);
			jsonObj.put("languageCode", Common.getlanguage());
			
			HttpClient client = new HttpClient(Common.webHotelService + "GetPropertyFitness",(BaseActivity) getActivity(),jsonObj,Common.serviceAuthorisationKey);
			client.setListener(this);
		} 
		catch (Exception e) 
		{
			Log.e("Error", e.toString());
		}
	}
	
	@Override
	public void Complete() {
		
		// The reply is read from HttpClient's static getter, not from the client instance.
		JSONObject data_detail = HttpClient.getJsonObject();
		// An empty object leaves the description and image unfilled.
		if (data_detail.length() != 0) {
			this.details = data_detail;
			inti();
		}
	}
	
	private void loadHotelContentView() {

		RelativeLayout ln = (RelativeLayout) mainView.findViewById(R.id.hotel_content_view);
		ViewGroup.LayoutParams lp = ln.getLayoutParams();
		if (Common.isTablet()) {
			// For example, a height of 1920 gives 1920 / 2.2 = 872.7, truncated to 872. On tablets
			// a width of 1200 gives 342. Phones keep the layout's width.
			lp.height = (int) (height / 2.2);
			lp.width = (int) (width / 3.5);
		} else {
			lp.height = (int) (height / 2.2);
		}
	}

}
