/*
 * Shows a meeting space's name, image and description in a fragment. onCreate keeps the whole
 * argument bundle and reads MeetingId from it. onCreateView sizes the content panel, wires the
 * three buttons and hands a request to HttpClient with this fragment as listener; Complete then
 * fills the views from the reply. The photo and enquiry buttons forward the same argument bundle
 * to other activities under different extra keys. The back button hides the fragment on tablets
 * and finishes the activity on phones.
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
import com.fennodex.hoteldetailtab.enquiry.MeetingSpacesEnquiry;
import com.fennodex.lib.Common;

import org.json.JSONException;
import org.json.JSONObject;

public final class MeetingSpacesDetailfragment extends Fragment implements AsyncDownloadComplete,View.OnClickListener {
	
	  public static final String TAG = "FragWrapper";
	  private View mView;
	  private Button meetingSpacePhoto, enquire_now,left_btn;
	  private String MeetingId;
	  private int width,height;
	  /**
	   * Kept as a field because the photo and enquiry click handlers forward it whole to the
	   * activities they start.
	   */
	  private Bundle bundle;

	  /**
	   * As in the service detail fragment, the caller's bundle itself receives "count" and becomes
	   * the arguments, so it must not be null and should hold "MeetingId".
	   */
	  public static MeetingSpacesDetailfragment newInstance(int count, Bundle arguments) {

	    MeetingSpacesDetailfragment frag = new MeetingSpacesDetailfragment();
	    Bundle bundle = arguments;
	    bundle.putInt("count", count);
	    frag.setArguments(bundle);

	    return frag;
	  }
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			bundle =	getArguments();
		MeetingId = bundle.getString("MeetingId");
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
		
	}

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    mView = inflater.inflate(R.layout.meeting_spaces_detail_view, container, false);
	    loadHotelContentView();
	    left_btn = (Button)mView.findViewById(R.id.left_btn);
		left_btn.setOnClickListener(this);
	    meetingSpacePhoto = (Button)mView.findViewById(R.id.meetingSpacePhoto);
	    // The photo activity receives the argument bundle as "MeetingSpaceData" and the enquiry
	    // activity receives the same bundle as "HotelData".
	    meetingSpacePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), MeetingSpacesPhoto.class);
				in.putExtra("MeetingSpaceData",bundle);
				getActivity().startActivity(in);
			}
		});
	    enquire_now = (Button)mView.findViewById(R.id.enquire_now);
	    enquire_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), MeetingSpacesEnquiry.class);
				in.putExtra("HotelData",bundle);
				getActivity().startActivity(in);
				
			}
		});
	    
	    try {
	    	loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    return mView;
	  }
	  
	  /**
	   * Same sizing rule as the service detail fragment: a 1920 pixel height gives a panel 872
	   * pixels tall, and on tablets a 1200 pixel width gives 342 pixels wide.
	   */
	  private void loadHotelContentView() {
			RelativeLayout ln = (RelativeLayout) mView
					.findViewById(R.id.hotel_content_view);
			ViewGroup.LayoutParams lp = ln.getLayoutParams();
			if (Common.isTablet()) {
				lp.height = (int) (height / 2.2);
				lp.width = (int) (width / 3.5);
			} else
				lp.height = (int) (height / 2.2);

		}
	  /**
	   * The body holds only the meeting id and language code; the reply comes back through
	   * Complete.
	   */
	  public void loadList() throws JSONException{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("MeetingId", MeetingId);
			jsonobj.put("languageCode", Common.getlanguage());
			HttpClient so = new HttpClient(Common.webHotelService + "GetPropertyMeetingDetail",
					(BaseActivity) getActivity(), jsonobj,Common.serviceAuthorisationKey);
			so.setListener(this);		
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);		
			
		}
		
		@Override
		public void Complete() {
			// The reply is read through HttpClient's static getter, not from the instance made in
			// loadList.
			JSONObject meetingDetail = HttpClient.getJsonObject();
			BindControls(meetingDetail);		
			
		}
		@Override
		public void onClick(View v) {
			// Only left_btn uses this listener; the photo and enquiry buttons have their own
			// anonymous listeners.
			if(left_btn.equals(v)){
				if(Common.isTablet()){
					destroyFragment();	
				}else{
					getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			}
			
		}
		private void destroyFragment() {
			// Hide this fragment
			getFragmentManager().beginTransaction().hide(this).commit();
		}
		/**
		 * The image is scaled with CENTER_CROP here, unlike the FIT_XY of the service fragment. A
		 * missing key throws JSONException before the image loads, so the image and both texts
		 * stay unset. The image URL is written to the error log.
		 */
		private void BindControls(JSONObject obj) {
			ImageView meeting_space_image = (ImageView) mView.findViewById(R.id.meeting_space_image);
			meeting_space_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			TextView meeting_space_discripton = (TextView)mView.findViewById(R.id.meeting_space_discripton);
			TextView meeting_title_text = (TextView)mView.findViewById(R.id.meeting_title_text);
			try {				
				String MeetingRoomName = Html.fromHtml(obj.getString("MeetingRoomName")).toString();
				String MeetingImage = Html.fromHtml(obj.getString("MeetingImage")).toString();
				Log.e("sTRING", MeetingImage);
				String MeetingDescription = Html.fromHtml(obj.getString("MeetingDescription")).toString();
				((BaseActivity) getActivity()).imageLoader.displayImage(MeetingImage,
						meeting_space_image, Common.optionsBig);
				meeting_space_discripton.setText(MeetingDescription);
				meeting_title_text.setText(MeetingRoomName);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		
}
