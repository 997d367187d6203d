/*
 * Shows one restaurant's details. onCreate reads RestaurantId from the arguments and caches the
 * screen size. onCreateView sizes the content panel, wires the back and book-a-table buttons and
 * posts a GetRestaurantDetailByRestaurant request, and Complete fills the image, name and
 * description from the response. The arguments bundle is shared state: BindControls adds
 * RestaurantEmail to it and the book-a-table button passes it to RestaurantsEnquiry.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.fennodex.hoteldetailtab.enquiry.RestaurantsEnquiry;
import com.fennodex.lib.Common;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestaurantDetailfragment extends Fragment implements  AsyncDownloadComplete,View.OnClickListener{

	private int height, width;
	public static final String TAG = "FragWrapper";
	private LinearLayout maindetailView;
	private View mView;
	private Bundle bundle;
	private String RestaurantId;
	private Button left_btn;
	private Button book_a_table;
	private Button enquiry;

	public static RestaurantDetailfragment newInstance(int count,Bundle args) {
		RestaurantDetailfragment frag = new RestaurantDetailfragment();
		// The caller's bundle itself receives the count key; no copy is made.
		Bundle bundle = args;
		bundle.putInt("count", count);
		
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = this.getArguments();
		RestaurantId = bundle.getString("RestaurantId");
		// Cached here for loadHotelContentView, which runs in onCreateView.
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.restaurant_detail_view,container, false);
		loadHotelContentView();
		left_btn = (Button)mView.findViewById(R.id.left_btn);
		left_btn.setOnClickListener(this);
		book_a_table = (Button)mView.findViewById(R.id.book_a_table);
		book_a_table.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(getActivity(),RestaurantsEnquiry.class);
				// Passes the live arguments bundle, so RestaurantEmail is included only if
				// Complete has already bound the response.
				in.putExtra("HotelData", bundle);
				startActivity(in);
			}
		});
		try {
			loadList();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return mView;
	}

	private void loadHotelContentView() {
		RelativeLayout ln = (RelativeLayout) mView.findViewById(R.id.hotel_content_view);
		ViewGroup.LayoutParams lp = ln.getLayoutParams();
		if(Common.isTablet()){
			// The result is truncated to int: on a 1920 by 1200 tablet the panel becomes 545 high
			// and 548 wide. Phones only get the height change.
			lp.height = (int) (height/2.2);
			lp.width = (int) (width/3.5);
		}else{
			lp.height = (int)(height/2.2);
		}
	}
	
	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("restaurantId", RestaurantId);
		jsonObj.put("languageCode", Common.getlanguage());
		HttpClient client = new HttpClient(Common.webHotelService + "GetRestaurantDetailByRestaurant",(BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void Complete() {
		// The response comes from HttpClient's static getJsonObject, not from an argument.
		JSONObject restaurantDetail = HttpClient.getJsonObject();
		BindControls(restaurantDetail);
	}

	private void BindControls(JSONObject obj){
		ImageView room_image = (ImageView) mView.findViewById(R.id.room_image);
		room_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TextView room_discription = (TextView) mView.findViewById(R.id.room_discription);
		TextView restuarent_title_text = (TextView) mView.findViewById(R.id.restuarent_title_text);
		
		try {
			// Each value is passed through Html.fromHtml to turn markup and entities into plain
			// text. If a key is missing, getString throws and every later step in this block is
			// skipped, so the email may be stored while the image and text are not set.
			String RestDescription =  Html.fromHtml(obj.getString("RestDescription")).toString();
			String RestImage =  Html.fromHtml(obj.getString("RestImage_Origional")).toString();
			String RestaurantName =  Html.fromHtml(obj.getString("RestaurantName")).toString();
			bundle.putString("RestaurantEmail", Html.fromHtml(obj.getString("RestaurantEmail")).toString());
			
			((BaseActivity) getActivity()).imageLoader.displayImage(RestImage.replace("1024X768", "Origional"),room_image, Common.optionsBig);
			Log.e("image name", RestImage.replace("1024X768", "Origional"));
			room_discription.setText(RestDescription);
			restuarent_title_text.setText(RestaurantName);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the booking button has its own listener.
		if(left_btn.equals(v)){
			if(Common.isTablet()){
				destroyFragment();
			}else{
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		}
	}

	private void destroyFragment() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// popBackStack is asynchronous, so the count does not drop during the loop and one pop is
		// queued per entry present when the loop starts.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
		    fm.popBackStack();
		}
	}
	
}
