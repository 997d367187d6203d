/*
 * Builds the hotel home screen. It inflates one layout and loads the hotel list, either from the
 * network or, when there is no connection, from a cached "HotelDetail" record. It then fills one
 * horizontal pager with hotel cards and a second with promoted offers. Online, loadList only sends
 * the request and Complete does the building; offline, initView builds at once from the cache and
 * hides the offers pager. hotelArroundMe filters and sorts the list into the static result array,
 * and every card stores only its position as a tag, so map, detail and booking clicks look the
 * hotel up in result through getHotelBundle.
 */
package com.fennodex;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.dialog.Hotelpagerlistener;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.lib.Common;
import com.fennodex.lib.ConnectionDetector;
import com.fennodex.mapview.HotelMapActivity;
import com.fennodex.offers.grid.detail.OffersDetailActivity;
import com.fennodex.offlinedb.HotelOffline;
import com.fennodex.reservations.ExpressCheckInSource;
import com.fennodex.reservations.MyReservations;
import com.fennodex.search.SearchHotel;
import com.fennodex.settings.SettingActivity;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.UserProfile;
import com.fennodex.view.HorizontalPager;
import com.fennodex.weather.TimeAndWeather;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the completion callback for the hotel list request sent by loadList, and as the click
 * listener for the header buttons wired in loadView.
 */
public class HomeView extends LinearLayout implements AsyncDownloadComplete, View.OnClickListener {
	/**
	 * result holds the filtered, sorted hotel list that card tags index into; result1 holds the
	 * last offers response. Both are static, so every HomeView shares them and a later load
	 * replaces what an earlier one stored.
	 */
	public static JSONArray result, result1;
	private HorizontalPager horizontalPager, offershorizontalPager;
	private LinearLayout map_directions_view, star_layout, layout_Two,
			layout_One, homeSearchBtn, myReservations_btn_layout,
			myReservations_btn_layout_two, myReservations_btn_layout_one;
	private ImageView hotel_image, book_now_view;
	private TextView hotel_name, hotel_address, phn_numb,
			hotel_price, hotel_distance_from, viewdetail;

	public LinearLayout setting_view;
	public LinearLayout signIn_view;

	private View view;
	/**
	 * Screen width in pixels, written by displayValue before each binding pass and read inside the
	 * posted runnables to size cards; it is static, so the last Activity measured wins.
	 */
	private static int width;
	private Context _context;
	private ConnectionDetector cd;
	/**
	 * Scratch list that hotelArroundMe clears and refills on every call before copying it into
	 * result.
	 */
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();;
	private TextView home_view_title;
	private RelativeLayout weatherView;
	SessionManager session;
	private TextView loginUserName;


	private static Hotelpagerlistener _Hlistener;

	/**
	 * Smallest rounded distance YouAreInHotel has accepted. It starts at Float.MAX_VALUE and only shrinks.
	 */
	private Float distance = Float.MAX_VALUE;

	/**
	 * Each constructor records the context and goes straight to initView, so creating the view
	 * already starts a network request or a cache read.
	 */
	public HomeView(Context context) {
		super(context);
		_context = context;
		initView(context);
	}

	public HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		initView(context);
	}

	public HomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		initView(context);
	}

	/**
	 * Relies on weatherView having been found by loadView; it is only called from Complete, so the
	 * offline path shows no weather widget.
	 */
	private void LoadWeatherView() {
		TimeAndWeather timeweather = new TimeAndWeather(_context);
		weatherView.addView(timeweather.getview());
	}

	/**
	 * Chooses between the cached path and the network path; the context must be a BaseActivity for
	 * the cache read, and a failed cast or parse is caught and printed.
	 */
	private void initView(Context context) {
		session = new SessionManager(_context);
		view = LayoutInflater.from(context).inflate(R.layout.hoteltabletactivity,
				null);
		offershorizontalPager = (HorizontalPager) view.findViewById(R.id.offershorizontalPager);
		cd = new ConnectionDetector(_context);

		if (cd.isConnectingToInternet() == Boolean.FALSE) // internet not
															// connected
		{
			try {
				// If this read or parse fails, result keeps whatever an earlier load stored in the
				// static field, and that is what the length test below sees.
				HotelOffline HData = ((BaseActivity) _context).db
						.getSingleRecord("HotelDetail");
				result = new JSONArray(HData.getData().toString());

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The order matters here: header views are bound first, then the layout is attached,
			// then the list is filtered and sorted (which writes the title), then the cards are
			// built. Offers need the network, so their pager is removed from layout.
			if (result != null && result.length() != 0) {
				loadView();
				this.addView(view);
				hotelArroundMe(result);
				loadHotelPager();
				offershorizontalPager.setVisibility(View.GONE);
			} else {
				// With no cached hotels the inflated layout is never attached, so only the dialog
				// appears.
				showdialog("Please connect to working internet connection");
			}

		} else // internet connected
		{

			try {
				// Only sends the request; the view is attached later in Complete. A JSON error
				// while building the request body leaves the view empty.
				loadList();

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the header widgets in the inflated layout and makes this object their click listener;
	 * setLoginUserName is called only after both sign-in views are found, because it toggles their
	 * visibility.
	 */
	private void loadView() {
		home_view_title = (TextView) view.findViewById(R.id.home_view_title);
		weatherView = (RelativeLayout) view.findViewById(R.id.weatherView);
		signIn_view = (LinearLayout) view.findViewById(R.id.signIn_view);
		loginUserName = (TextView) view.findViewById(R.id.loginUserName);
		setLoginUserName();
		setting_view = (LinearLayout) view.findViewById(R.id.setting_view);
		signIn_view.setOnClickListener(this);
		loginUserName.setOnClickListener(this);

		setting_view.setOnClickListener(this);
		homeSearchBtn = (LinearLayout) view.findViewById(R.id.homeSearchBtn);

		homeSearchBtn.setOnClickListener(this);
		layout_One = (LinearLayout) view.findViewById(R.id.layout_One);
		layout_One.setOnClickListener(this);
		layout_Two = (LinearLayout) view.findViewById(R.id.layout_Two);
		layout_Two.setOnClickListener(this);
		myReservations_btn_layout = (LinearLayout) view
				.findViewById(R.id.myReservations_btn_layout);
		myReservations_btn_layout.setOnClickListener(this);
		myReservations_btn_layout_two = (LinearLayout) view
				.findViewById(R.id.myReservations_btn_layout_two);
		myReservations_btn_layout_two.setOnClickListener(this);
		myReservations_btn_layout_one = (LinearLayout) view
				.findViewById(R.id.myReservations_btn_layout_one);
		myReservations_btn_layout_one.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. The context must be a HomeTabActivity here, and request
		// codes 1 and 2 let it tell profile results from settings results in its activity result
		// callback.
		if (v.equals(signIn_view) || v.equals(loginUserName)) {
			Intent in = new Intent(_context, UserProfile.class);
			((HomeTabActivity) _context).startActivityForResult(in, 1);
		} else if (v.equals(setting_view)) {
			Intent in = new Intent(_context, SettingActivity.class);
			((HomeTabActivity) _context).startActivityForResult(in, 2);
		} else if (v.equals(homeSearchBtn) || v.equals(layout_Two)
				|| v.equals(layout_One)) {
			GrangeApplication.sendAnalytics("home", "click", "search", null);
			// Wrapping a fresh intent in the Intent copy constructor gives the same target as the
			// inner intent; the search screen receives a Bundle under "data" whose "Tag" is
			// "HomeView".
			Intent in = new Intent((new Intent((Activity) _context,
					SearchHotel.class)));
			Bundle bdl = new Bundle();
			bdl.putString("Tag", "HomeView");
			in.putExtra("data", bdl);
			_context.startActivity(in);
		} else if (v.equals(myReservations_btn_layout)
				|| v.equals(myReservations_btn_layout_one)
				|| v.equals(myReservations_btn_layout_two)) {
			// Signed-in users go to their reservations; everyone else is sent to the express
			// check-in screen.
			boolean login = session.isLoggedIn();
			if (login) {
				_context.startActivity(new Intent(_context,
						MyReservations.class));
			} else {
				_context.startActivity(new Intent(_context,
						ExpressCheckInSource.class));
			}
		}
	}

	/**
	 * Builds the request body with a channel id and a language code, then hands it to HttpClient
	 * together with the service URL and the authorisation key; Complete is registered as the
	 * callback.
	 */
	private void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("channelId", "17");
		jsonObj.put("languageCode", "en");
		HttpClient client = new HttpClient(new StringBuilder().append(
				Common.webHotelService).append("GetHotelDetailsWebApi")
				.toString(), (BaseActivity) _context, jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	@Override
	public void Complete() {
		loadView();
		LoadWeatherView();
		this.addView(view);
		// The response comes from a static accessor on HttpClient rather than from the client
		// instance created in loadList.
		result = HttpClient.getJsonArray();
		hotelArroundMe(result);
		if (result.length() != 0) {
			loadHotelPager();
			loadoffersHotelPager();
		}
	}
	
	/**
	 * Only logs the new screen index; nothing else reacts to paging.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {

		public void onScreenSwitched(final int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};


	/**
	 * Removing old children first keeps a reload from stacking a second set of cards onto the
	 * pager.
	 */
	private void loadHotelPager() {
		horizontalPager = (HorizontalPager) view
				.findViewById(R.id.horizontalPager);
		horizontalPager.removeAllViews();
		BindHorizontalPager(horizontalPager, result,
				R.layout.hotel_info_card, _context);
		horizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		horizontalPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@SuppressLint("NewApi")
	public static void displayValue(Context context) {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;

	}

	/**
	 * Measures the screen now but inflates the cards inside container.post, so they are added on a
	 * later pass of the UI thread and the returned container has no new cards yet. Each hotel
	 * becomes one half-screen-wide card wrapped in its own horizontal row; for example, a
	 * 1080-pixel screen gives 540-pixel cards.
	 */
	public ViewGroup BindHorizontalPager(final ViewGroup container,
			final JSONArray result, final int templateId, final Context context) {
		displayValue(context);
		try {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			container.post(new Runnable() {
				@Override
				public void run() {
					int arrlen = result.length();
					for (int i = 0; i < arrlen; i++) {
						ViewGroup el = (ViewGroup) inflater.inflate(templateId,
								null);
						LinearLayout sublayout = new LinearLayout(context);
						sublayout.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL);
						JSONObject obj = null;
						try {
							obj = result.getJSONObject(i);
							BindPage(el, obj, i, context);
							LinearLayout.LayoutParams ellp = new LayoutParams(
									width / 2, LayoutParams.WRAP_CONTENT);

							el.setLayoutParams(ellp);
						} catch (JSONException e) {

							e.printStackTrace();
						}

						// The tag is the card's position in result, the same index that the card's
						// button tags carry.
						el.setTag(i);
						el.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
						
						// YouAreInHotel is called before the i == 0 test, so it runs for every
						// card and may lower distance each time.
						if (YouAreInHotel(obj) && i == 0) {
							Log.e("your are in hotel", 
									new StringBuilder().append(obj.toString())
									.append("  ")
									.append("index").append(" ").append(i)
									.append(" ").toString());

							el.performClick();
						}

						// Each hotel gets its own row, so the pager gets as many screens as result
						// has entries.
						sublayout.addView(el);

						container.addView(sublayout);
					}

					container.requestLayout();
				}
			});
		} catch (Exception e1) {
			Log.e("ERROR", e1.toString());
		}
		return container;
	}

	/**
	 * True only when the hotel's distance, rounded to two decimals, is at most 0.3 and strictly
	 * smaller than any distance accepted before. A parse or JSON error gives false.
	 */
	protected Boolean YouAreInHotel(JSONObject obj) {
		Boolean b = false;
		
			
			try {
				double Latitude = Double.parseDouble(obj.getString("Latitude"));
				double Longitude = Double.parseDouble(obj.getString("Longitude"));
				
				
				float distancefloat = (float) Common.getDistance(Latitude, Longitude);
				// Formatting with "##.##" and US symbols rounds to at most two decimals with a dot
				// separator, which parseFloat accepts in any locale. The pattern has no required
				// integer digit, so 0.2849 becomes ".28", which still parses to 0.28.
				Float Distance =  Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloat));
				if(Distance <= 0.3)
				{
					if(Distance < distance)
					{
						distance = Distance;
						b = true;
					}
				}
			}  catch (NumberFormatException e) {

				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return b;
	}

	/**
	 * The hotel passed in is not read; the answer comes from Common.YouAreInLondon with the
	 * coordinates held in Common, and any exception yields false.
	 */
	protected Boolean YouAreInLondon(JSONObject obj) {
		Boolean b = false;
		try {


			b = Common.YouAreInLondon(getContext(), Common.latitude,
					Common.longitude);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return b;
	}
	/**
	 * Gives exactly two decimals using the default locale's symbols: 89.5 becomes "89.50", and 0.5
	 * becomes ".50" because the pattern needs no integer digit.
	 */
	private static  String roundofDecimal(float dd)
	{
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);
	}

	/**
	 * bindPageIds first points the shared widget fields at this card's views, so the fields
	 * describe whichever card was bound most recently; the listeners therefore carry the card
	 * index in tags instead of reading those fields later.
	 */
	protected void BindPage(ViewGroup el, final JSONObject obj, final int index,
			Context context) {

		String HotelName;

		String HotelImage;
		String HotelAddress;
		String HotelPhnNum;
		String PostalCode;
		String HotelPrice;
		Float HotelDistance;
		Float HotelRating;
		bindPageIds(el);
		// Fields are read in order, so a missing key or bad number stops the binding at that point
		// and the remaining widgets keep the template's content; the listeners after the catch are
		// still attached.
		try {
			HotelName = obj.getString("PropertyName");
			HotelImage = obj.getString("DefaultImage");
			HotelAddress = obj.getString("PropertyAddress");
			HotelPhnNum = obj.getString("PhoneNumber");
			PostalCode = obj.getString("PostalCode");
			String startingFrom = obj.getString("StartingPrice");
			float f = Float.valueOf(startingFrom);
			HotelPrice = roundofDecimal(f);

			// The distance label is shown only when YouAreInLondon is true; otherwise both the
			// label and the directions button are hidden.
			if (YouAreInLondon(obj)) {
				
				double Latitude = Double.parseDouble(obj.getString("Latitude"));
				double Longitude = Double.parseDouble(obj.getString("Longitude"));
				
			
					float distancefloat = (float) Common.getDistance(Latitude, Longitude);
					// Rounded the same way as in YouAreInHotel; Float.toString prints the parsed
					// value, so a distance of 0.2849 shows as "0.28 mile" rather than ".28".
					HotelDistance =  Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloat));
					hotel_distance_from.setText(HotelDistance + " " + "mile");
				
			} else {
				hotel_distance_from.setVisibility(View.GONE);
				map_directions_view.setVisibility(View.GONE);
			}

			HotelRating = Float.parseFloat(obj.getString("StarRating"));

			showStarRating(star_layout, HotelRating);

			((BaseActivity) _context).imageLoader.displayImage(HotelImage,
					hotel_image, Common.optionsSmall);
			hotel_name.setText(HotelName);
			hotel_address.setText(HotelAddress + " " + PostalCode);
			phn_numb.setText(HotelPhnNum);
			String currency = _context.getString(R.string.currency);
			hotel_price.setText(currency + HotelPrice);

		} catch (JSONException e1) {

			e1.printStackTrace();
		} catch (NumberFormatException e1) {

			e1.printStackTrace();
		}

		// Each click resolves its index against the static result at click time, so the cards stay
		// correct only while result is still the array they were built from.
		map_directions_view.setTag(index);

		map_directions_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = getHotelBundle(v.getTag().toString());
				// Coordinates travel as strings through the bundle; callMapApp parses them.
				callMapApp(bundle.getString("Latitude"),
						bundle.getString("Longitude"));
			}
		});
		viewdetail.setTag(index);
		viewdetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPagerClick(v.getTag().toString());
			}
		});

		book_now_view.setTag(index);
		book_now_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = getHotelBundle(v.getTag().toString());
				Intent in = new Intent(_context, HotelBooking.class);
				// The booking screen receives only the property id and name.
				in.putExtra("PropertyId", bundle.getString("propertyId"));
				in.putExtra("PropertyName", bundle.getString("PropertyName"));
				_context.startActivity(in);

			}
		});
	}

	/**
	 * Reassigns the card widget fields to the views inside el; BindPage must call this before
	 * touching any of them.
	 */
	private void bindPageIds(ViewGroup el) {
		map_directions_view = (LinearLayout) el
				.findViewById(R.id.map_directions_view);
		star_layout = (LinearLayout) el.findViewById(R.id.star_layout);
		hotel_image = (ImageView) el.findViewById(R.id.hotel_image);
		book_now_view = (ImageView) el.findViewById(R.id.book_now_view);
		hotel_name = (TextView) el.findViewById(R.id.hotel_name);
		hotel_address = (TextView) el.findViewById(R.id.hotel_address);
		phn_numb = (TextView) el.findViewById(R.id.phn_numb);
		hotel_price = (TextView) el.findViewById(R.id.hotel_price);
		hotel_distance_from = (TextView) el
				.findViewById(R.id.hotel_distance_from);
		viewdetail = (TextView) el.findViewById(R.id.viewdetail);
	}

	/**
	 * The first five children of starLayout must be ImageViews. Star i is full while i is below
	 * the rating, and becomes half only when the rating is exactly i + 0.5. For example, 3.5 gives
	 * three full, one half and one empty; 3.2 gives four full, since 3 < 3.2.
	 */
	private static void showStarRating(LinearLayout starLayout,
			Float hotel_rating) {
		ImageView onestar = (ImageView) starLayout.getChildAt(0);
		ImageView twostar = (ImageView) starLayout.getChildAt(1);
		ImageView threestar = (ImageView) starLayout.getChildAt(2);
		ImageView fourstar = (ImageView) starLayout.getChildAt(3);
		ImageView fivestar = (ImageView) starLayout.getChildAt(4);

		int image_full_star, image_half_star, image_empty_star;
		image_full_star = R.drawable.star;
		image_half_star = R.drawable.star_half;
		image_empty_star = R.drawable.star_blank;

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		for (int i = 0; i < 5; i++) {
			if (i < hotel_rating) {
				imageViewlist.get(i).setImageResource(image_full_star);
			} else {
				imageViewlist.get(i).setImageResource(image_empty_star);
			}

			float j = i;
			if (hotel_rating - j == 0.5) {
				imageViewlist.get(i).setImageResource(image_half_star);
			}

		}

	}


	
	 /**
	  * Sends a second request for promoted offers with only a channel id and without the
	  * authorisation key that loadList passes. It runs only from Complete, after a non-empty hotel
	  * list.
	  */
	 private void  loadoffersHotelPager()
	 {
		 try {
				JSONObject jsonObj = new JSONObject();

				jsonObj.put("channelId", "17");

				HttpClient client = new HttpClient(
						jsonObj,
						new StringBuilder().append(Common.webHotelService)
								.append("GetPromotedOfferPackage").toString(),
						(BaseActivity) _context);

				client.setListener(new AsyncDownloadComplete() {

					@Override
					public void Complete() {
						
						// Read from the same static HttpClient accessor as the hotel list, then
						// kept in result1.
						result1 = HttpClient.getJsonArray();

						Log.d("loadoffersHotelPagerResult", result1.toString());
						

						
						if(result1.length() == 0)
						{
							
							
							// INVISIBLE keeps the pager's space in the layout, unlike the offline
							// path, which uses GONE.
							offershorizontalPager.setVisibility(View.INVISIBLE);
						}
						else
						{
							
							// Clears earlier offers before rebinding, as loadHotelPager does for
							// hotels.
							offershorizontalPager.removeAllViews();
							BindOffersList(offershorizontalPager, result1,
									R.layout.hotel_offer_info_card, _context);
							offershorizontalPager.setOnScreenSwitchListener(onOfferScreenSwitchListener);
							offershorizontalPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
						}
								
					}
					
				});

			} catch (Exception e) {

				e.printStackTrace();
			}
	 }
	 
		private final HorizontalPager.OnScreenSwitchListener onOfferScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {

			public void onScreenSwitched(final int screen) {
				Log.d("HorizontalPager", "switched to screen: " + screen);
			}
		};
		
		/**
		 * Unlike the hotel pager, all offers share one HorizontalScrollView, so the container gets
		 * a single child. The scroller is sized width × n + 20 × n: with width 1080 and three
		 * offers it is 3300 pixels wide. Each offer card is width/3 by width/8, which is 360 by
		 * 135 pixels, with a 5-pixel left margin.
		 */
		public ViewGroup BindOffersList(final ViewGroup container,
				final JSONArray arr, final int templateId, final Context context) {
			displayValue(context);
			try {
				final LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				container.post(new Runnable() {
					@Override
					public void run() {
						int arrlen = arr.length();
						HorizontalScrollView horizontallayout = new HorizontalScrollView(
								context);
						horizontallayout.setHorizontalScrollBarEnabled(false);
						horizontallayout.setLayoutParams(new LayoutParams(
								(width * arrlen)+(arrlen *20), LayoutParams.WRAP_CONTENT));
						LinearLayout mainlayout = new LinearLayout(context);
						mainlayout.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT));
						mainlayout.setOrientation(LinearLayout.HORIZONTAL);
						mainlayout.setGravity(Gravity.BOTTOM);
						for (int i = 0; i < arrlen; i++) {
							View offerOne = inflater.inflate(templateId,
									null);
							try {
								JSONObject obj = arr.getJSONObject(i);
								// A JSON error from BindControls jumps to the catch before the row
								// is built, so that offer is left out of the list entirely.
								BindControls(offerOne, obj, i, context);
								LinearLayout sublayout = new LinearLayout(context);
								sublayout.setLayoutParams(new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
								sublayout.setOrientation(LinearLayout.HORIZONTAL);
								sublayout.setGravity(Gravity.BOTTOM);
								android.widget.LinearLayout.LayoutParams offeronelp = new LinearLayout.LayoutParams(
										width / 3, width / 8);
								offeronelp.setMargins(5,0,0,0);
								offerOne.setLayoutParams(offeronelp);
								sublayout.addView(offerOne);
								offerOne.setTag(i);
								offerOne.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										
										// The tag holds the offer's position in arr; if the lookup
										// fails, the detail screen receives an empty object as its
										// "data" string.
										int index = Integer.parseInt(v
												.getTag().toString());
										JSONObject Jobj = new JSONObject();
										try {
											Jobj = arr.getJSONObject(index);
										} catch (JSONException e) {
											
											e.printStackTrace();
										}
										
										Intent in = new Intent(context,OffersDetailActivity.class);
										in.putExtra("data", Jobj.toString());
										context.startActivity(in);
										
									}

								});
								mainlayout.addView(sublayout);

							}

							catch (JSONException e) {
								
								e.printStackTrace();
							}

							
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
		
		/**
		 * Copies the offer's name, starting price and validity dates as raw, unformatted strings,
		 * then loads its image; the first missing key throws, leaving the later widgets and the
		 * image unset.
		 */
		public void BindControls(View offerVIew, JSONObject obj, int index,
				Context context) throws JSONException {
			TextView offer_text = (TextView) offerVIew
					.findViewById(R.id.offer_text);
			
			offer_text.setText(
					obj.getString("Name"));
			
			TextView offer_price = (TextView) offerVIew
					.findViewById(R.id.offer_price);

			offer_price
					.setText(obj.getString("StartingFrom"));
			
			TextView validFrom = (TextView) offerVIew
					.findViewById(R.id.validFrom);
			
			validFrom.setText(obj.getString("ValidFrom"));
			
			
			TextView ValidTo = (TextView) offerVIew
					.findViewById(R.id.ValidTo);
			
		
			
			
			ValidTo.setText(obj.getString("ValidTo"));
			
			ImageView offerImage = (ImageView) offerVIew
					.findViewById(R.id.offerImage);

			String Imageurl = obj
					.getString("ImageUrl");
			((BaseActivity) context).imageLoader.displayImage(
					Imageurl, offerImage, Common.optionsSmall);
			
			
			
		}


	/**
	 * Both setters assign the same static field, so whichever is called last decides the stored
	 * listener.
	 */
	public static void setListner(Hotelpagerlistener _listener) {
		_Hlistener = _listener;
	}

	public static void setpagerListner(Hotelpagerlistener _listener) {
		_Hlistener = _listener;
	}

	/**
	 * Shows a one-button dialog; both OK and cancel just dismiss it.
	 */
	public void showdialog(String string) {
		final CustomDialog customdialog = new CustomDialog(_context);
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

	/**
	 * resultdata keeps the array passed in, so reassigning result here does not lose the input
	 * even when the caller passes result itself. With GPS on, hotels lacking either coordinate are
	 * skipped, and the rest are kept when their rounded distance lies between 0 and 20: 20.004
	 * rounds to 20 and is kept, while 20.006 rounds to 20.01 and is dropped. If none qualify,
	 * every hotel is kept and the title is left as it was; with GPS off, every hotel is kept under
	 * a fixed title.
	 */
	private void hotelArroundMe(JSONArray resultdata) {
		finalResult.clear();
		result = null;
		result = new JSONArray();
		try {
			float distancemin = 0, distancemax = 20;
			int len = resultdata.length();
			if (session.getGPSStatus()) {
				for (int i = 0; i < len; i++) {
					if (!resultdata.getJSONObject(i).has("Latitude") || !resultdata.getJSONObject(i).has("Longitude")) continue;
					String Latitude = resultdata.getJSONObject(i).getString("Latitude");
					String Longitude = resultdata.getJSONObject(i).getString("Longitude");
					
					
					float distancefloat = (float) Common.getDistance(
							Double.parseDouble(Latitude),
							Double.parseDouble(Longitude));
					Float Distance =  Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloat));
					
					
					if (distancemin <= Distance && Distance<= distancemax) {
						finalResult.add(resultdata.getJSONObject(i));
						// The title changes only when at least one hotel falls within range.
						home_view_title.setText(R.string.hotel_around_me);

					}
				}
				if (finalResult.size() == 0) {
					for (int i = 0; i < len; i++) {
						finalResult.add(resultdata.getJSONObject(i));
					}
				}
			} else {
				for (int i = 0; i < len; i++) {
					finalResult.add(resultdata.getJSONObject(i));
				}
				home_view_title.setText("Grange Hotels");
			}

			// Sorts nearest first by rounded distance, recomputing both distances on every
			// comparison; a hotel whose coordinates are missing compares equal to anything.
			Collections.sort(finalResult, new Comparator<JSONObject>() {
				public int compare(JSONObject lhs, JSONObject rhs) {

					try {
						String Latitudelhs = lhs.getString("Latitude");
						String Longitudelhs = lhs.getString("Longitude");
						
						float distancefloatlhs = (float) Common.getDistance(
								Double.parseDouble(Latitudelhs),
								Double.parseDouble(Longitudelhs));
						
						Float Distancelhs =  Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatlhs));
						
						String Latituderhs = rhs.getString("Latitude");
						String Longituderhs = rhs.getString("Longitude");
						
						float distancefloatrhs = (float) Common.getDistance(
								Double.parseDouble(Latituderhs),
								Double.parseDouble(Longituderhs));
						
						Float Distancerhs =  Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatrhs));
						return Distancelhs.compareTo(Distancerhs);

					} catch (JSONException e) {
						e.printStackTrace();
						
					}
					return 0;

				}
			});
		} catch (JSONException e) {
			// A JSON error stops collection, but whatever finalResult already holds is still
			// copied into result below.
			e.printStackTrace();
		}
		int size = finalResult.size();
		
		// Both branches copy finalResult into result in its sorted order.
		if (home_view_title.getText().toString().equalsIgnoreCase("Grange Hotels")) {
			for (int j = 0; j < size; j++) {
				result.put(finalResult.get(j));
			}
		} else {
			for (int j = 0; j < size; j++) {
				result.put(finalResult.get(j));
			}
		}

	}

	public View getview() {
		return this;
	}

	/**
	 * Opens the detail screen with the clicked hotel's bundle and HomePage set to false.
	 */
	public void onPagerClick(String index) {
		Intent in = new Intent(_context, HomeDetailTabActivity.class);
		Bundle bundle = getHotelBundle(index);
		in.putExtra("HomePage", false);
		in.putExtra("HotelBundle", bundle);
		_context.startActivity(in);
	}

	/**
	 * Both strings must parse as doubles. They are written back with Double.toString into a
	 * navigation URI such as q=51.5,-0.12, and when no installed app handles that URI a toast is
	 * shown instead.
	 */
	public void callMapApp(String LatitudeMapData,
			String LongitudeMapData) {

		double HLatitude = Double.parseDouble(LatitudeMapData);
		double HLongitude = Double.parseDouble(LongitudeMapData);
		String uriStr = "google.navigation:q=" + HLatitude + "," + HLongitude;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
		try {
			_context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(_context, "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds the whole result list as JSON and the numeric index to the hotel's own bundle before
	 * opening the map screen.
	 */
	public void onDirectionIconClick(String index) {
		Intent in = new Intent(_context, HotelMapActivity.class);
		Bundle bundle = getHotelBundle(index);
		bundle.putString("JsonArray", result.toString());
		bundle.putInt("index", Integer.parseInt(index));
		in.putExtra("HotelBundle", bundle);

		_context.startActivity(in);

	}

	/**
	 * index is the string form of a card tag and must parse as an int. Every field starts as ""
	 * and keys are read in order, so a missing key leaves that field and every later one empty.
	 * For example, without "IsSpa", the id, name, address and coordinates are filled, while spa,
	 * restaurant, spaces, image, email, phone and fitness stay empty.
	 */
	private Bundle getHotelBundle(String index) {
		String pId = "", pName = "", pLati = "", plong = "", PAddress = "";
		;
		Integer position = Integer.parseInt(index);
		String isSpa = "", HImage = "", HPhone = "", HEmail = "", IsRestaurant = "", IsSpaces = "", IsFitness = "";
		try {
			JSONObject clickeObject = result.getJSONObject(position);
			pId = clickeObject.getString("PropertyId");
			pName = clickeObject.getString("PropertyName");
			PAddress = clickeObject.getString("PropertyAddress");
			pLati = clickeObject.getString("Latitude");
			plong = clickeObject.getString("Longitude");
			
			isSpa = clickeObject.getString("IsSpa");
			IsRestaurant = clickeObject.getString("IsRestaurant");
			IsSpaces = clickeObject.getString("IsSpaces");
			HImage = clickeObject.getString("NormalImage");
			HEmail = clickeObject.getString("Email");
			HPhone = clickeObject.getString("PhoneNumber");
			IsFitness = clickeObject.getString("IsFitness");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();
		
		bundle.putString("isSpa", isSpa);
		bundle.putString("IsFitness", IsFitness);
		bundle.putString("IsRestaurant", IsRestaurant.toString());
		bundle.putString("IsSpaces", IsSpaces.toString());
		bundle.putString("propertyId", pId.toString());
		bundle.putString("PropertyName", pName.toString());
		bundle.putString("PropertyAddress", PAddress.toString());
		bundle.putString("NormalImage", HImage.toString());
		bundle.putString("Email", HEmail.toString());
		bundle.putString("PhoneNumber", HPhone.toString());
		bundle.putString("Latitude", pLati.toString());
		bundle.putString("Longitude", plong.toString());

		bundle.putInt("Tab_id", 0);
		return bundle;
	}
	
	/**
	 * Signed-in users see a greeting with the stored name in place of the sign-in button;
	 * INVISIBLE keeps the hidden view's space, so the header layout does not shift.
	 */
	public void setLoginUserName()
	{
		if(session.isLoggedIn())
		{
			HashMap<String, String> user = session.getUserDetails();
			
			String name = user.get("name");

			String s = user.get("email");
			loginUserName.setText("Welcome " + name);
			loginUserName.setVisibility(View.VISIBLE);
			signIn_view.setVisibility(View.INVISIBLE);


		}else
		{
			signIn_view.setVisibility(View.VISIBLE);
			loginUserName.setVisibility(View.INVISIBLE);

		}
	}

}
