/*
 * Shows one hotel service's name, image and description in a fragment. onCreate reads the service
 * and property ids from the arguments and caches the screen size. onCreateView inflates the
 * layout, sizes the content panel and hands a request to HttpClient with this fragment as
 * listener. Complete later fills the views from the reply. The left button hides the fragment on
 * tablets and finishes the host activity on phones.
 */
package com.fennodex.hoteldetailtab;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public final class HotelServicesDetailfragment extends Fragment implements AsyncDownloadComplete,View.OnClickListener {
	
	  public static final String TAG = "FragWrapper";
	  private View mView;
	  private Button more_info, left_btn;
	  private String view_Id,prop_Id;
	  private int width,height;

	  /**
	   * The caller's bundle is used as it is, not copied, so "count" is written into it and it
	   * must not be null; onCreate also expects it to hold "view_Id" and "propertyId".
	   */
	  public static HotelServicesDetailfragment newInstance(int count, Bundle arguments) {

	    HotelServicesDetailfragment frag = new HotelServicesDetailfragment();
	    Bundle bundle = arguments;
	    bundle.putInt("count", count);
	    frag.setArguments(bundle);

	    return frag;
	  }
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			Bundle bundle = getArguments();
		// view_Id must be a numeric string, because onCreateView parses it with Integer.parseInt
		// and would throw NumberFormatException otherwise.
		view_Id = bundle.getString("view_Id");
		prop_Id = bundle.getString("propertyId");
		// The cached width and height are only used by loadHotelContentView to size the content
		// panel.
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
	
		
	}

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    mView = inflater.inflate(R.layout.service_detail_view, container, false);
	    loadHotelContentView();
	    more_info = (Button)mView.findViewById(R.id.more_info);
	    more_info.setOnClickListener(this);
	    left_btn = (Button)mView.findViewById(R.id.left_btn);
	    left_btn.setOnClickListener(this);
	    // Both branches leave more_info hidden; only id 7 also sets its text.
	    if(Integer.parseInt(view_Id)==7){
	    	more_info.setVisibility(View.GONE);
	    	more_info.setText("Room Dining");
	    	more_info.setVisibility(View.GONE);
	    }	    
	    else
	    	more_info.setVisibility(View.GONE);
	    // A JSONException from building the request is printed and the view is still returned, but
	    // no request is sent and the views stay empty.
	    try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    return mView;
	  }
	  
	  /**
	   * The panel's existing layout params are changed in place: a 1920 pixel tall screen gives
	   * 1920 / 2.2 = 872.7, truncated to 872, and on tablets a 1200 pixel width gives 1200 / 3.5 =
	   * 342.8, truncated to 342.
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
		 * Builds the body from the service id, property id and current language code, then gives
		 * it, the endpoint URL and the authorisation key to HttpClient, registering this fragment
		 * so its Complete handles the reply.
		 */
		public void loadList() throws JSONException{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("serviceId", view_Id);
			jsonobj.put("propertyId", prop_Id);
			jsonobj.put("languageCode", Common.getlanguage());
			HttpClient so = new HttpClient(Common.webHotelService + "GetPropertyServiceByServcieID",
					(BaseActivity) getActivity(), jsonobj,Common.serviceAuthorisationKey);
			so.setListener(this);		
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);		
			
		}
		@Override
		public void Complete() {
			// The reply is read through HttpClient's static getter, not from the instance created
			// in loadList.
			JSONObject serviceDetail = HttpClient.getJsonObject();
			BindControls(serviceDetail);		
		}
		private void BindControls(JSONObject obj) {
			ImageView service_image = (ImageView) mView.findViewById(R.id.service_image);
			service_image.setScaleType(ImageView.ScaleType.FIT_XY);
			TextView serivce_name = (TextView)mView.findViewById(R.id.serivce_name);
			TextView service_desc = (TextView)mView.findViewById(R.id.service_desc);
			try {				
				// Html.fromHtml turns markup and entities into plain text. A missing key throws
				// JSONException, which skips the rest of the block, so neither image nor text is
				// set.
				String ServiceName = Html.fromHtml(obj.getString("ServiceName")).toString();
				String ServiceMainImage = Html.fromHtml(obj.getString("ServiceMainImage")).toString();
				String ServiceDescription = Html.fromHtml(obj.getString("ServiceDescription")).toString();
				((BaseActivity) getActivity()).imageLoader.displayImage(ServiceMainImage,
						service_image, Common.optionsBig);

				serivce_name.setText(ServiceName);
				service_desc.setText(ServiceDescription);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		@Override
		public void onClick(View v) {
			if(v.equals(more_info)){
				Integer.parseInt(view_Id);
			}
			else if(v.equals(left_btn)){
				// On phones finish runs first and overridePendingTransition then supplies the
				// slide-out animation for that exit.
				if(Common.isTablet()){
					destroyFragment();
				}else{
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}
		}
		/**
		 * hide keeps the fragment in the manager with its state, only making its view invisible.
		 */
		private void destroyFragment() {
			// Hide this fragment
			getFragmentManager().beginTransaction().hide(this).commit();
		}
}
