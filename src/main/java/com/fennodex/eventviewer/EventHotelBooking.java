/*
 * Shows the event's venue hotel and lets the user call it, book it or open its detail tabs.
 * onCreateView reads the venue id, name and coordinates from the arguments, sizes the content
 * panel, and sends a GetPropertyDetailById request with this fragment as listener. When Complete
 * is called, it takes the first object of HttpClient's JSON array, and inti then fills the texts,
 * image, call button tag and star rating from that object. Fields filled from the response stay
 * null until then, which the know-more click checks before building its bundle.
 */
package com.fennodex.eventviewer;

import android.content.Intent;
import android.content.res.Resources;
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
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHotelBooking extends Fragment implements View.OnClickListener, AsyncDownloadComplete,TitleViewListener{

	/**
	 * Inflated root. Every view lookup in this fragment goes through it, and onCreateView sets it
	 * before anything else runs.
	 */
	private View mainView;
	private LinearLayout btn_call_us;
	private Button bookNow;
	private Button know_more;
	private Button chat_now;
	private int width;
	private int height;
	private ImageView onestar;
	private ImageView twostar;
	private ImageView threestar;
	private ImageView fourstar;
	private ImageView fivestar;
	/**
	 * First element of the response array, set in Complete and read by inti.
	 */
	private JSONObject propertydetails;
	private String PropertyAddress;
	private String PropertyName;
	private String PropertyId,Latitude,Longitude;
	/**
	 * Set by BindControls from the response and passed on by the know-more click.
	 */
	private String PropertyImage,IsRestaurant,IsSpaces, IsFitness,HIsSpa,HEmail,HPhone;
	/**
	 * Created only on phones by setTitleBar. onResume uses the same isTablet test before touching
	 * it.
	 */
	private TitleView titleview;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.eventhotelbooking, null);
		bookNow = (Button)mainView.findViewById(R.id.book_now);
		bookNow.setOnClickListener(this);	
		know_more = (Button)mainView.findViewById(R.id.know_more);
		know_more.setOnClickListener(this);	
		Bundle bundle  = getArguments();
		// These keys come from the event bundle. PropertyId becomes the request's propertyId, and
		// PropertyName goes to the booking screens.
		PropertyId = bundle.getString("VenueId");
		PropertyName = bundle.getString("Venue");
		Latitude = bundle.getString("Latitude");
		Longitude = bundle.getString("Longitude");
		
		chat_now = (Button)mainView.findViewById(R.id.chat_now);
		chat_now.setOnClickListener(this);	
		chat_now.setVisibility(View.GONE);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
		Point point= Common.getScreenSize(getActivity());
		width = point.x;
		height = point.y;
		// Runs after width and height are set, because it divides them.
		loadHotelContentView();
		// Starts the property request. The views it fills are bound later, through Complete.
		loadPropertyData();
		if(!Common.isTablet())
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		return mainView;

	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi)
	{
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		Resources resource = getResources();
		String leftString = resource.getString(R.string.back);
		String rightString = resource.getString(R.string.options);
		titleview=new TitleView(getActivity());
		// The title is fixed to Accommodation. The right button's options label is built but
		// hidden by the INVISIBLE argument that onCreateView passes.
		titleview.settitleview("Accommodation",titlevisi,leftString,leftbtnvisi,rightString,rightbtnvisi);
		header.addView(titleview.getview());	
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		if(!Common.isTablet())
		{
			// onResume runs after onCreateView, so titleview already exists here on phones.
			titleview.setTitleListner(this);	
		}
	}

	/**
	 * Binds the response after Complete sets propertydetails. Any exception, such as a missing
	 * PhoneNumber or StarRating key or an unparseable rating, is logged and skips the remaining
	 * steps, but the call button still gets its click listener.
	 */
	private void inti(){
		btn_call_us = (LinearLayout)mainView.findViewById(R.id.btn_call_us);		
		onestar = (ImageView) mainView.findViewById(R.id.onestar);		
		twostar = (ImageView) mainView.findViewById(R.id.twostar);		
		threestar = (ImageView) mainView.findViewById(R.id.threestar);
		fourstar = (ImageView) mainView.findViewById(R.id.fourstar);
		fivestar = (ImageView) mainView.findViewById(R.id.fivestar);

		try {
			BindControls(propertydetails);
			btn_call_us.setTag(propertydetails.getString("PhoneNumber"));

			// StarRating arrives as a string such as "3.5" and is parsed to a float for
			// showStarRating.
			float rating_star=Float.parseFloat(propertydetails.getString("StarRating"));

			showStarRating(rating_star);				   
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}				
		btn_call_us.setOnClickListener(this);
	}

	/**
	 * Html.fromHtml turns markup and entities in each value into plain text. Values are read in
	 * order, so a missing key throws a JSONException that is printed and leaves the later fields,
	 * the image and every text view unset.
	 */
	private void BindControls( JSONObject obj){

		ImageView property_image=(ImageView) mainView.findViewById(R.id.property_image);
		property_image.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView property_description =(TextView) mainView.findViewById(R.id.property_description);
		TextView property_name=(TextView) mainView.findViewById(R.id.property_name);
		TextView property_address=(TextView) mainView.findViewById(R.id.property_address);
		TextView property_phone_no=(TextView) mainView.findViewById(R.id.property_phone_no);

		try {
			String PropertyDescription = Html.fromHtml(obj.getString("Description")).toString();

			PropertyImage = Html.fromHtml(obj.getString("NormalImage")).toString();
			// This local variable shadows the field, so the field keeps the bundle's Venue value
			// that the booking clicks use.
			String PropertyName = Html.fromHtml(obj.getString("PropertyName")).toString();
			IsRestaurant = obj.getString("IsRestaurant");
			IsSpaces = obj.getString("IsSpaces");
			HIsSpa = obj.getString("IsSpa");
			HEmail = obj.getString("Email");
			HPhone = obj.getString("PhoneNumber");
			PropertyAddress =Html.fromHtml(obj.getString("PropertyAddress")).toString();
			String PropertyPhoneNumber = Html.fromHtml(obj.getString("PhoneNumber")).toString();

			((BaseActivity) getActivity()).imageLoader.displayImage(PropertyImage, property_image,Common.optionsBig);
			property_description.setText(PropertyDescription);
			property_address.setText(PropertyAddress);
			property_phone_no.setText(PropertyPhoneNumber);
			property_name.setText(PropertyName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills five stars left to right. Star i is full when i is below the rating and empty
	 * otherwise, and it becomes half when the rating is exactly i + 0.5. For 3.5, stars 0 to 2 are
	 * full, star 3 is half and star 4 is empty. For 2.7, stars 0 to 2 are full and the rest are
	 * empty, because no half matches.
	 */
	private void showStarRating(Float hotel_rating) {
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;
		ArrayList<ImageView>imageViewlist=new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);


		for (int i=0; i<5; i++){
			if (i<hotel_rating) {
				imageViewlist.get(i).setImageResource(image_full_star);
			}
			else {
				imageViewlist.get(i).setImageResource(image_empty_star);
			}
			// This is an exact equality, so only ratings ending in exactly .5 get a half star.
			// Such values are exactly representable as floats.
			if (hotel_rating - i == 0.5)
			{
				imageViewlist.get(i).setImageResource(image_half_star);

			}
		}
	}

	/**
	 * Builds a JSON body with propertyId and the current language code, and hands it to HttpClient
	 * for the GetPropertyDetailById hotel service with the service key. Registering this fragment
	 * as listener is what leads to Complete. Any exception while building the request is only
	 * logged.
	 */
	private void loadPropertyData() {

		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put("propertyId",PropertyId );
			jsonObj.put("languageCode",Common.getlanguage());			

			HttpClient client = new HttpClient(com.fennodex.lib.Common.webHotelService
					+ "GetPropertyDetailById",(BaseActivity)getActivity(), jsonObj,com.fennodex.lib.Common.serviceAuthorisationKey);
			client.setListener(this);
		}
		catch (Exception e) {
			Log.e("Error", e.toString());
		}   
	}

	@Override
	public void onClick(View v) {

		if (v.equals(btn_call_us) && v.getTag() != null){
			// The tag holds the response's phone number. Removing " (0) " turns, for example, "+12
			// (0) 345" into "+12345" before dialling.
			String phone_num = v.getTag().toString().replace(" (0) ", "");
			Common.startDialActivity(phone_num, getActivity());			
		}

		else if(v.equals(bookNow)){

			// Sends the bundle's venue id and name, so booking works before the response arrives.
			String PropertyId = this.PropertyId;
			String PropertyName = this.PropertyName;		

			Intent in = new Intent(getActivity(), HotelBooking.class);
			in.putExtra("PropertyId",PropertyId);
			in.putExtra("PropertyName",PropertyName);
			getActivity().startActivity(in);
		}

		else if(v.equals(know_more)){

			// Needs the response bound first. PropertyImage, HEmail, HPhone, HIsSpa, IsRestaurant
			// and IsSpaces are null until then, so the click is ignored.
			if (PropertyImage == null || HEmail == null || HPhone == null
					|| HIsSpa == null || IsRestaurant == null || IsSpaces == null) {
				return;
			}
			// Tab_id 0 and IsFitness "1" are fixed values. The other entries come from the
			// arguments or the response.
			Intent in = new Intent(getActivity(), HomeDetailTabActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("propertyId",this.PropertyId);
			bundle.putString("PropertyName", this.PropertyName);
			bundle.putString("Latitude", Latitude);
			bundle.putString("Longitude", Longitude);
			bundle.putString("PropertyAddress", PropertyAddress);
			bundle.putString("NormalImage", PropertyImage.toString());
			bundle.putString("Email", HEmail.toString());
			bundle.putString("PhoneNumber", HPhone.toString());
			bundle.putInt("Tab_id",0);
			bundle.putString("isSpa", HIsSpa.toString());
			bundle.putString("IsRestaurant", IsRestaurant.toString());
			bundle.putString("IsSpaces", IsSpaces.toString());
			bundle.putString("IsFitness", "1");
			in.putExtra("HotelBundle", bundle);
			in.putExtra("HomePage", false);
			startActivity(in);
		}

	}

	@Override
	public void Complete() {
		
		// The result is read through HttpClient's static getJsonArray. An empty array leaves the
		// screen unbound.
		JSONArray propDetail = HttpClient.getJsonArray();
		if (!(propDetail.length() == 0))
		{
			try {
				// Only the first property is used. On a JSONException, propertydetails keeps its
				// previous value and inti still runs.
				propertydetails = propDetail.getJSONObject(0);
			} catch (JSONException e1) {
				
				e1.printStackTrace();
			}
			inti();			
		}
	}

	/**
	 * Edits the panel's existing layout params in place. On a 1920-high screen both branches give
	 * a height of 1920/2.2 = 872 px, and a 2560-wide tablet also gets a width of 2560/3.5 = 731
	 * px. Phones keep the layout's own width.
	 */
	private void loadHotelContentView() {

		RelativeLayout ln =(RelativeLayout) mainView.findViewById(R.id.hotel_content_view);
		ViewGroup.LayoutParams lp =ln.getLayoutParams();

		if(Common.isTablet()){
			lp.height = (int) (height/2.2);
			lp.width = (int) (width/3.5);
		}else{
			lp.height =(int)(height/2.2);
		}
	}

	/**
	 * Both title buttons close the hosting activity.
	 */
	@Override
	public void onLeftBtnClick(View v) 
	{

		getActivity().finish();

	}

	@Override
	public void onRightBtnClick(View v) 
	{

		getActivity().finish();

	} 

}
