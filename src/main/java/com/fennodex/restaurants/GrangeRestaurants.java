/*
 * Fetches a restaurant list from a web service and shows it as cards, on tablets in a horizontal
 * pager and on phones in a grid. onCreateView calls loadList, which registers this fragment as the
 * HttpClient listener; Complete then reads the downloaded array and stores it in result. A tap on
 * a grid item or pager card gives its position as a string to onRestaurantClick, which finds that
 * entry in result and opens HomeDetailTabActivity with its details. On phones the fragment also
 * adds a title bar whose back button finishes the activity.
 */
package com.fennodex.restaurants;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.fennodex.view.HorizontalPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is Grange Restaurants Fragment base class to handle the Grange Restaurants List View.
 */
public class GrangeRestaurants extends Fragment implements AsyncDownloadComplete, TitleViewListener{
	
	private GridView gridView;
	/**
	 * The downloaded restaurant array, set in Complete; onRestaurantClick finds clicked positions
	 * in it, so it must stay in the same order as the shown cards.
	 */
	private JSONArray result;
	private View mainView;
	/**
	 * Variable used to get screen width/height size.
	 */
	private int width, height;
	private HorizontalPager horizontalPager;
	/**
	 * Only created on phones in setTitleBar; on tablets it stays null.
	 */
	private TitleView titleview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size is read once, here; the pager and the card sizes in BindRestaurentPager use
		// these values.
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
		height = size.y;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.grangerestaurants,null);
		try {
			// Only registers the request; the list is drawn later, in Complete, after the data
			// arrives.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!Common.isTablet()){
			setTitleBar(View.VISIBLE,View.VISIBLE,View.INVISIBLE);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return mainView;
	}
	/**
	 * This method is used to load Restaurants list from the server.
	 */
	public void loadList() throws JSONException
	{
		// The request body holds just the language code; the authorisation key is given to
		// HttpClient apart from the body.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("languageCode", "en");
		HttpClient client = new HttpClient(Common.webHotelService+"GetPropertyRestaurant", 
				(BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(GrangeRestaurants.this);
	}
	
	/**
	 * This method is used to set title bar.
	 * @param titlevisi
	 * @param leftbtnvisi
	 * @param rightbtnvisi
	 */
	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi){
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(getActivity());
		titleview.settitleview("Grange Restaurants", titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = LayoutParams.WRAP_CONTENT;
		lP.width = LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Same tablet check as in onCreateView, because titleview exists only on phones and would
		// be null here on a tablet.
		if(!Common.isTablet()) titleview.setTitleListner(this);
	}

	/**
	 * This method will be called when we received data from the server.
	 */
	@Override
	public void Complete() {
		// The array comes from a static getter on HttpClient, not from this instance; an empty
		// array leaves the screen without any restaurants.
		result = HttpClient.getJsonArray();
		if(result.length()!=0){
			if(Common.isTablet()){
				Log.e("Restaurant Data",result.toString());
				loadHotelPager();
			}else{
				try {
					loadGridView();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This method is used to show the Grange Restaurants in Grid View format.
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	private void loadGridView() throws NumberFormatException, JSONException {
		gridView = (GridView)mainView.findViewById(R.id.grid_view);
		int orientaion = getResources().getConfiguration().orientation;
		gridView.setAdapter(new GridRestaurantsAdapter(getActivity(),orientaion,result));
		// Landscape phones show four columns, portrait phones one; the adapter gets the same
		// orientation to size its images.
		if(orientaion == Configuration.ORIENTATION_LANDSCAPE){
			gridView.setNumColumns(4);
		}else{
			gridView.setNumColumns(1);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     public void onItemClick( AdapterView<?> parent, View v, int position, long id) {
		          // The adapter stores each row's position in the holder's index, so the position
		          // passed on here is the adapter position as a string.
		          RestaurantsViewHolder holder=(RestaurantsViewHolder)v.getTag();
		          holder.getposition();
		          onRestaurantClick(holder.getposition().toString());
		     }
		});
	}
	
	/**
	 * This method is used to show the Grange Restaurants in a horizontal pager.
	 */
	private void loadHotelPager(){
		horizontalPager = (HorizontalPager) mainView.findViewById(R.id.restaurant_horizontal_pager);
		ViewGroup.LayoutParams lp = horizontalPager.getLayoutParams();
		// The pager takes the full screen size saved in onCreate.
		lp.height = height;
		lp.width = width;
		horizontalPager.setLayoutParams(lp);
		// Clears cards from an earlier Complete so a second load does not stack a second copy.
		horizontalPager.removeAllViews();
		BindRestaurentPager(horizontalPager, result, R.layout.restaurantsgridchild, getActivity());
		horizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		horizontalPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS); 
	}
	
	/**
	 * Builds the cards inside a posted Runnable, so the container is returned empty and fills in
	 * later. The outer try covers only getting the inflater and posting; errors thrown inside run
	 * are not caught by it.
	 */
	public ViewGroup BindRestaurentPager(final ViewGroup container,final JSONArray arr,final int templateId,final Context context){
		try {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			container.post(new Runnable() {
				
				@Override
				public void run() {
					int arrlen = arr.length();
					HorizontalScrollView horizontallayout = new HorizontalScrollView(context);
					horizontallayout.setHorizontalScrollBarEnabled(false);
					// Width is one screen width plus 20 pixels per card, matching the 20 pixel
					// left margin given to each card; e.g. a screen 1280 wide with 5 restaurants
					// gives 1280*5+5*20 = 6500.
					horizontallayout.setLayoutParams(new LayoutParams(width*arrlen+(arrlen*20), LayoutParams.WRAP_CONTENT));
					LinearLayout mainlayout = new LinearLayout(context);
					mainlayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					mainlayout.setOrientation(LinearLayout.HORIZONTAL);
					mainlayout.setGravity(Gravity.CENTER);
					for (int i = 0; i < arrlen; i++) {
						ViewGroup restaurantCard = (ViewGroup) inflater.inflate(templateId, null);
						LinearLayout sublayout = new LinearLayout(context);
						sublayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER);
						try {
							JSONObject obj = arr.getJSONObject(i);
							BindPage(restaurantCard,obj,i, context);
							// Each card is a quarter of the screen wide and two thirds of its
							// height; e.g. a 1280 by 800 screen gives 320 by 533.
							LinearLayout.LayoutParams restaurantCardLp = new LinearLayout.LayoutParams(width/4, (int) (height/1.5));
							restaurantCardLp.setMargins(20, 0, 0, 0);
							restaurantCard.setLayoutParams(restaurantCardLp);
							sublayout.addView(restaurantCard);
							// The tag holds the array index, which onRestaurantClick turns back
							// into a number to find the entry in result.
							restaurantCard.setTag(i);
							restaurantCard.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onRestaurantClick(v.getTag().toString());
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The sublayout is added even when reading the entry failed, so it stays
						// at index i and the later cards keep their positions.
						mainlayout.addView(sublayout, i);
					}
					horizontallayout.addView(mainlayout);
					container.addView(horizontallayout);
					container.requestLayout();
				}
			});
		} catch (Exception e1) {
			Log.e("ERROR", e1.toString());
		}
		return container;
	}
	
	protected void BindPage(ViewGroup el, JSONObject obj, int index,Context context) {
		ImageView imageview = (ImageView) el.findViewById(R.id._imageview);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView property_name = (TextView) el.findViewById(R.id.property_name);
		TextView _email = (TextView) el.findViewById(R.id._email);
		TextView _phnumber = (TextView) el.findViewById(R.id._phnumber);
		String PropertyName = null, RestImage = null, PhoneNumber = null,Email = null;
		try {
			// All four keys are read before anything is shown, so one missing key throws and
			// leaves the card as inflated, with no image or text.
			PropertyName = obj.getString("PropertyName");
			RestImage = obj.getString("RestImage");
			PhoneNumber = obj.getString("PhoneNumber");
			Email = obj.getString("RestaurantEmail");
			((BaseActivity) getActivity()).imageLoader.displayImage(RestImage, imageview, Common.optionsSmall);
			property_name.setText(PropertyName);
			_email.setText(Email);
			_phnumber.setText(PhoneNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void onRestaurantClick(String index){
		Intent in = new Intent(getActivity(),HomeDetailTabActivity.class);
		String pId = null,pName = null,pLati = null,plong = null,isSpa = null,PAddress = null;
		String HPhone = null,HEmail = null,IsRestaurant = null,IsSpaces = null;
		// Index is the position string from a grid holder or a card tag; a non-numeric string
		// throws NumberFormatException here.
		Integer position = Integer.parseInt(index);
		try {
			// Any missing key makes the catch below return, so the detail screen is only opened
			// when all ten values were read.
			JSONObject clickeObject = result.getJSONObject(position);
			pId = clickeObject.getString("PropertyId");
			pName = clickeObject.getString("PropertyName");
			PAddress = clickeObject.getString("PropertyAddress");
			pLati = clickeObject.getString("Latitude");
			plong = clickeObject.getString("Longitude");
			isSpa = clickeObject.getString("IsSpa");
			IsRestaurant = clickeObject.getString("IsRestaurant");
			IsSpaces = clickeObject.getString("IsSpaces");
			// Reads Email, not RestaurantEmail, which is the address the cards show.
			HEmail = clickeObject.getString("Email");
			HPhone = clickeObject.getString("PhoneNumber");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("isSpa",isSpa);
		// IsFitness is always passed as "0" and Tab_id is always 3, whatever the server sent.
		bundle.putString("IsFitness","0");
		bundle.putString("IsRestaurant",IsRestaurant.toString());
		bundle.putString("IsSpaces",IsSpaces.toString());
		bundle.putString("propertyId",pId.toString());
		bundle.putString("PropertyName",pName.toString());
		bundle.putString("PropertyAddress",PAddress.toString());
		bundle.putString("Email",HEmail.toString());
		bundle.putString("PhoneNumber",HPhone.toString());
		bundle.putString("Latitude",pLati.toString());
		bundle.putString("Longitude",plong.toString());
		bundle.putInt("Tab_id",3);
		in.putExtra("HotelBundle",bundle);
		in.putExtra("HomePage", false);
		startActivity(in);
	}
	
	/**
	 * Only logs the new screen number.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};

	@Override
	public void onLeftBtnClick(View v) {
		// Uses the reverse of the slide animation GrangeRestaurantsActivity uses on opening.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
}
