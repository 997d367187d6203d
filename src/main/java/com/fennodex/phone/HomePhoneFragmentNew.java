/*
 * Builds the phone home screen: a row of navigation buttons that open other activities, and a
 * horizontal pager of hotel cards with a row of footer dots that tracks the current page. When
 * online, loadList sends a hotel request through HttpClient, and Complete receives the reply. When
 * offline, the cached "HotelDetail" record is read from the host activity's db instead, and
 * RepeatFunction polls until a connection returns, then calls loadList. Both paths pass the data
 * to hotelArroundMe, which filters and sorts it into the static result array, and then to
 * loadHotelPager, which builds the cards and dots. Each card's index tag is a position in result,
 * so getHotelBundle and the map and booking handlers depend on result still matching the pager's
 * order.
 */
package com.fennodex.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.HomePhoneActivity;
import com.fennodex.Offers;
import com.fennodex.OurHotels;
import com.fennodex.R;
import com.fennodex.concierge.GrangeConciergeActivity;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.Eventone;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.lib.Common;
import com.fennodex.lib.ConnectionDetector;
import com.fennodex.mapview.HotelMapActivity;
import com.fennodex.offlinedb.HotelOffline;
import com.fennodex.reservations.ExpressCheckInSource;
import com.fennodex.reservations.MyReservations;
import com.fennodex.restaurants.GrangeRestaurantsActivity;
import com.fennodex.search.SearchHotel;
import com.fennodex.settings.SettingActivity;
import com.fennodex.signin.SessionManager;
import com.fennodex.spa.controllers.GrangeSpaActivity;
import com.fennodex.spaces.GrangeSpacesActivity;
import com.fennodex.view.HorizontalPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all navigation buttons, and as the AsyncDownloadComplete
 * callback that HttpClient invokes when hotel data has arrived.
 */
public class HomePhoneFragmentNew extends Fragment implements View.OnClickListener, AsyncDownloadComplete {
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String KEY_SONG = "song";
	/**
	 * Static, so one hotel list is shared by every instance of the fragment and outlives view
	 * recreation. After hotelArroundMe runs, it holds the filtered, distance-sorted hotels in the
	 * same order as the pager cards.
	 */
	public static JSONArray result;
	public static Integer[] ImageIds = { R.drawable.hotel_image,
			R.drawable.hotel_image, R.drawable.hotel_image,
			R.drawable.hotel_image, R.drawable.hotel_image,
			R.drawable.hotel_image };

	private ImageView btnMenu;
	GrangeApplication globalInstance;
	Integer size_hotel_num = 0;
	private HorizontalPager horizontalPager;
	private LinearLayout footer;
	/**
	 * Number of footer dots to create; setUpView sets it to the number of hotels in result.
	 */
	private int btnNo;
	private View rootView;
	private ConnectionDetector cd;

	private TextView home_view_title;
	private ImageButton settings, our_hotel, restaurant_bt, concierge_btn,
			meeting_space_bt, offer_bt, spa_bt, event_bt;

	private ImageView search_hotel, my_reservations, offer_promoted;
	private SessionManager session;
	/**
	 * Request code used when settings is opened with startActivityForResult.
	 */
	private int SETTING_VIEW_CODE = 1002;
	/**
	 * Working list for hotelArroundMe. It is cleared at the start of each call, filled and sorted,
	 * and then copied into result.
	 */
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	// polls the connection state while offline
	private Timer timer;
	/**
	 * Created on the main thread in onCreateView, so runnables posted to it from the Timer thread
	 * run on the UI thread.
	 */
	private Handler handler;

	/**
	 * Keeps the footer dots in step with the pager: when a page settles, btnAction enlarges the
	 * dot whose position equals the new screen index.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(final int screen) {
			try {
				btnAction(screen);
			} catch (Exception e) {
				globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onScreenSwitched E:ExceptionWith:"
						+ e.toString());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		globalInstance = (GrangeApplication) getActivity()
				.getApplicationContext();
		try {
			rootView = inflater.inflate(R.layout.home_phone_fragment_new,
					container, false);
			session = new SessionManager(getActivity());
			// On API levels above 9, lifts the StrictMode thread checks for this thread, so disk
			// or network calls made here are not flagged.
			if (Build.VERSION.SDK_INT > 9) {
				try {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				} catch (Exception e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:Check Sdk version E:Exception With:API Level"
							+ Build.VERSION.SDK_INT
							+ e.toString());
				}
			}
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			final LinearLayout scroolviewhori = (LinearLayout) rootView
					.findViewById(R.id.scroolviewhori);

			home_view_title = (TextView) rootView
					.findViewById(R.id.home_view_title);

			// Hidden at first; scrollButtonBar makes it visible again on a later main-thread pass,
			// with a slide-in animation.
			scroolviewhori.setVisibility(View.GONE);

			final ImageView phview = (ImageView) rootView
					.findViewById(R.id.ph_lable_title);

			phview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Tapping the title image opens the phone dialer with this fixed number,
						// through Common.startDialActivity.
						Common.startDialActivity("+44 2079460000",
								getActivity());
					} catch (Exception e) {
						globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:Open call Activity E:Exception With:"
								+ e.toString());
					}
				}
			});

			btnMenu = (ImageView) rootView.findViewById(R.id.menu_btn);
			btnMenu.setOnClickListener(this);

			concierge_btn = (ImageButton) rootView
					.findViewById(R.id.concierge_btn);
			settings = (ImageButton) rootView.findViewById(R.id.settings);

			restaurant_bt = (ImageButton) rootView
					.findViewById(R.id.restaurant_bt);

			meeting_space_bt = (ImageButton) rootView
					.findViewById(R.id.meeting_space_bt);

			our_hotel = (ImageButton) rootView.findViewById(R.id.our_hotel_btn);

			offer_bt = (ImageButton) rootView.findViewById(R.id.offer_bt);
			spa_bt = (ImageButton) rootView.findViewById(R.id.spa_bt);
			event_bt = (ImageButton) rootView.findViewById(R.id.event_bt);

			search_hotel = (ImageView) rootView.findViewById(R.id.search_hotel);

			my_reservations = (ImageView) rootView
					.findViewById(R.id.my_reservations);
			offer_promoted = (ImageView) rootView
					.findViewById(R.id.offer_promoted);

			search_hotel.setOnClickListener(this);
			my_reservations.setOnClickListener(this);
			offer_promoted.setOnClickListener(this);
			cd = new ConnectionDetector(getActivity());

			// Offline path. It reads the cached "HotelDetail" record from the host activity's db,
			// so the host must be a HomePhoneActivity. If reading or parsing fails, the static
			// result keeps whatever value it held before.
			if (cd.isConnectingToInternet() == false) {
				try {
					HotelOffline HData = ((HomePhoneActivity) getActivity()).db
							.getSingleRecord("HotelDetail");
					result = new JSONArray(HData.getData());
				} catch (org.json.JSONException e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:Getting hotel Offline data  E:Exception With:"
							+ e.toString());
				} catch (Exception e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:Getting hotel Offline data  E:Exception With:"
							+ e.toString());
				}

				// The pager is built only when there is at least one hotel; an empty or null list
				// leaves it untouched.
				if (result != null && result.length() != 0) {
					try {
						hotelArroundMe(result);
						loadHotelPager();
					} catch (Exception e) {
						globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:Hotel Data Not Null"
								+ e.toString());
					}
				}
			} else {

				try {
					// Online path. This only sends the request; the pager is built later, in
					// Complete, when the response arrives.
					loadList();
				} catch (JSONException e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView E:Exception With:"
							+ e.toString());
				}
			}

			restaurant_bt.setOnClickListener(this);
			settings.setOnClickListener(this);
			concierge_btn.setOnClickListener(this);
			meeting_space_bt.setOnClickListener(this);
			our_hotel.setOnClickListener(this);
			offer_bt.setOnClickListener(this);
			spa_bt.setOnClickListener(this);
			event_bt.setOnClickListener(this);

			scrollButtonBar(scroolviewhori);

			handler = new Handler();

			// Connectivity is checked a second time here. This check sets Common.offline and
			// decides whether to start polling.
			if (cd.isConnectingToInternet() == false) {
				try {
					Common.offline = true;
					Log.e("Internet ", "offline");
					RepeatFunction();
				} catch (Exception e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:User offline E:Exception With:"
							+ e.toString());
				}
			} else {
				try {
					Common.offline = false;
				} catch (Exception e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:User offline E:Exception With:"
							+ e.toString());
				}
			}
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onCreateView M:Exit from onCreateView E:Exception With:"
					+ e.toString());
		}

		// Returned even if an exception was logged above; it is null if inflation itself failed.
		return rootView;
	}

	/**
	 * The first run happens after 5000 ms, then once every 1000 ms, on the Timer's thread. While
	 * offline, each run only sets Common.offline to true. On the first run that finds a
	 * connection, it clears the flag, cancels the timer so no further runs occur, and posts
	 * loadList to handler so the request starts on the main thread.
	 */
	public final void RepeatFunction() {
		try {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {

					if (cd.isConnectingToInternet() == false) {
						Log.e("Internet Status", "offline");
						Common.offline = true;
					} else {
						Common.offline = false;
						timer.cancel();
						Log.e("Internet Status", "Online");
						// loadList touches fragment state, so it is handed to the main-thread
						// handler rather than run on the Timer thread.
						handler.post(new Runnable() {

							@Override
							public void run() {
								try {
									loadList();
								} catch (JSONException e) {
									globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:RepeatFunction E:Exception With:"
											+ e.toString());
								}
							}
						});
						Log.e("task Status", "Canceled");
					}
				}
			}, 5000, 1000);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:RepeatFunction E:Exception With:"
					+ e.toString());
		}
	}

	// This is for individual button bar
	private void scrollButtonBar(final LinearLayout scroolviewhori) {
		// Posting to the main looper delays showing the bar until the current main-thread work,
		// such as onCreateView, has finished.
		Handler refresh = new Handler(Looper.getMainLooper());
		// The Thread object serves only as a Runnable; post runs its run method on the main
		// thread, and no new thread is started.
		refresh.post(new Thread() {
			@Override
			public void run() {
				moveScrollView(scroolviewhori);
			}
		});
	};

	/**
	 * Makes the button bar visible and attaches the slide-in-from-right animation supplied by
	 * Common.
	 */
	public void moveScrollView(LinearLayout scroolviewhori) {
		scroolviewhori.setVisibility(View.VISIBLE);
		Animation animScale1 = Common.inFromRightAnimation();

		scroolviewhori.setAnimation(animScale1);

	}

	/**
	 * Builds the request body from a channel id and a language code, then creates the client with
	 * the service URL, the host activity (which must be a BaseActivity), the body and the
	 * authorisation key. The fragment is attached as listener right after the client is built, and
	 * the reply comes back through Complete.
	 */
	private void loadList() throws JSONException {
		try {

			JSONObject jsonObj = new JSONObject();

			jsonObj.put("channelId", "17");
			jsonObj.put("languageCode", "en");

			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetHotelDetailsWebApi", (BaseActivity) getActivity(),
					jsonObj, Common.serviceAuthorisationKey);

			client.setListener(this);

		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:loadList E:Exception With"
					+ e.toString());
		}
	}

	public void hotelClicked(View v) {

	}

	/**
	 * Rebuilds the pager from result: existing cards are removed, new ones are bound, the page
	 * listener is attached, and setUpView creates the footer dots. Because BindList posts its
	 * work, the dots exist before the cards are added.
	 */
	private void loadHotelPager() {

		try {
			horizontalPager = (HorizontalPager) rootView
					.findViewById(R.id.horizontalPager);
			footer = (LinearLayout) this.rootView.findViewById(R.id.footer);
			// Clearing first means a second load does not stack a duplicate set of cards on the
			// first, for example when the offline load is followed by an online reload.
			horizontalPager.removeAllViews();

			BindList(horizontalPager, result, R.layout.hotel_details_template,
					getActivity());
			horizontalPager
					.setOnScreenSwitchListener(onScreenSwitchListener);

			horizontalPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
			setUpView(result);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:loadHotelPager E:Exception With:"
					+ e.toString());
		}

	}

	/**
	 * Returns the container at once; the cards are inflated in a runnable posted to the container.
	 * For each entry, the template is inflated, given 20 px padding on the left, top and right,
	 * and bound through BindControls. If getJSONObject fails, the card is still added, unbound.
	 */
	public ViewGroup BindList(final ViewGroup container,
			final JSONArray arr, final int templateId, final Context context) {
		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindList M:Enter In BindList Function for binding data in HorizontalPager");
		try {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			container.post(new Runnable() {

				@Override
				public void run() {

					for (int i = 0; i < arr.length(); i++) {
						RelativeLayout el = (RelativeLayout) inflater.inflate(
								templateId, null);
						el.setPadding(20, 20, 20, 0);
						JSONObject obj = null;
						try {

							obj = arr.getJSONObject(i);
							BindControls(el, obj, i, context);

						} catch (JSONException e) {
							globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindList M:Calling BindControls E:Exception With:"
									+ e.toString());
						}

						container.addView(el);
						// The tag is overwritten on each pass, so it ends up holding the last
						// hotel's object, or null if that entry could not be read.
						container.setTag(obj);
						container.requestLayout();
					}
				}
			});
		} catch (Exception ex) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindList E:Exception With:"
					+ ex.toString());
		}
		return container;

	}

	/**
	 * The pattern "#.00" always gives two decimals and drops a leading zero: 3.456 becomes "3.46"
	 * and 0.5 becomes ".50". It uses the default locale, so the decimal separator can be a comma.
	 */
	private static String roundofDecimal(float dd) {
		DecimalFormat df = new DecimalFormat("#.00");

		return df.format(dd);
	}

	/**
	 * Fills one card from a hotel object, then wires its map, detail and booking clicks. Each
	 * handler reads the card's index tag to find the hotel in result.
	 */
	public void BindControls(ViewGroup el, JSONObject obj, int index,
			Context context) throws JSONException {

		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindControls M:Enter in bind control function.");
		try {
			final LinearLayout map_directions_view = (LinearLayout) el
					.findViewById(R.id.map_directions_view);
			LinearLayout viewdetail = (LinearLayout) el
					.findViewById(R.id.viewdetail);
			LinearLayout book_now_view = (LinearLayout) el
					.findViewById(R.id.book_now_view);
			ImageView hotel_image = (ImageView) el
					.findViewById(R.id.hotel_image);
			hotel_image.setScaleType(ImageView.ScaleType.FIT_XY);
			TextView hotel_name = (TextView) el.findViewById(R.id.hotel_name);
			LinearLayout star_layout = (LinearLayout) el.findViewById(R.id.star_layout);
			TextView hotel_address = (TextView) el
					.findViewById(R.id.hotel_address);
			TextView hotel_price = (TextView) el
					.findViewById(R.id.hotel_price);

			TextView hotel_distance_from = (TextView) el
					.findViewById(R.id.hotel_distance_from);
			try {
				String HotelName = obj.getString("PropertyName");

				String HotelImage = obj.getString("DefaultImage");
				String HotelAddress = obj.getString("PropertyAddress");
				String PostalCode = obj.getString("PostalCode");
				String startingFrom = obj.getString("StartingPrice");
				// A non-numeric StartingPrice throws NumberFormatException, which the inner catch
				// does not handle. The outer catch then ends binding, and the card gets no click
				// listeners.
				float f = Float.valueOf(startingFrom);

				String HotelPrice = roundofDecimal(f);

				// The test uses only the device position held in Common, not obj. When it fails,
				// both the distance text and the map directions link are hidden.
				if (YouAreInLondon(obj)) {
					double Latitude = Double.parseDouble(obj
							.getString("Latitude"));
					double Longitude = Double.parseDouble(obj
							.getString("Longitude"));
					// The distance from Common.getDistance is shown with two decimals and the word
					// "mile", for example 1.234 becomes "1.23 mile".
					float distancefloat = (float) Common.getDistance(Latitude,
							Longitude);
					float hdistance = Float.valueOf(distancefloat);
					String HotelDistance = roundofDecimal(hdistance);

					hotel_distance_from.setText(HotelDistance + " " + "mile");
					hotel_distance_from.setVisibility(View.VISIBLE);
				} else {
					hotel_distance_from.setVisibility(View.GONE);
					map_directions_view.setVisibility(View.GONE);
				}
				Float HotelRating = Float.parseFloat((obj
						.getString("StarRating")));
				showStarRating(star_layout, HotelRating);

				((HomePhoneActivity) getActivity()).imageLoader.displayImage(
						HotelImage, hotel_image, Common.optionsSmall);
				hotel_name.setText(HotelName);

				hotel_address.setText(HotelAddress + " " + PostalCode);
				// The currency string is placed before the price; a StartingPrice of "120" is
				// shown as the currency followed by "120.00".
				String currency = getString(R.string.currency);
				hotel_price.setText(currency + HotelPrice);

			} catch (JSONException e) {
				globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindControls E:ExceptionWith:"
						+ e.toString());
			}
			// The tag holds the card's position in result as an Integer; handlers turn it into a
			// string, and getHotelBundle parses it back.
			map_directions_view.setTag(index);
			map_directions_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						onDirectionIconClick(map_directions_view.getTag()
								.toString());
					} catch (Exception e) {
						globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindControls OC:Map Direction E:Exception With:"
								+ e.toString());
					}

				}
			});
			viewdetail.setTag(index);
			book_now_view.setTag(index);
			el.setTag(index);
			// Both the view-detail area and the whole card open the hotel detail screen for the
			// same index.
			viewdetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						v.setFocusable(true);
						onPagerClick(v.getTag().toString());
					} catch (Exception e) {
						globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindControls OC:Viewdetail E:Exception With:"
								+ e.toString());
					}

				}
			});
			el.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						v.setFocusable(true);
						onPagerClick(v.getTag().toString());
					} catch (Exception e) {
						globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindControls OC:El E:Exception With:"
								+ e.toString());
					}

				}
			});
			// Booking needs only the property id and name, both taken from the bundle that
			// getHotelBundle builds for this card's index.
			book_now_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Bundle bundle = getHotelBundle(v.getTag().toString());
						Intent in = new Intent(getActivity(), HotelBooking.class);
						in.putExtra("PropertyId", bundle.getString("propertyId"));
						in.putExtra("PropertyName", bundle.getString("PropertyName"));
						getActivity().startActivity(in);
					} catch (Exception e) {
						globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindControls OC:book_now_view E:Exception With:"
								+ e.toString());
					}

				}
			});

		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:BindControls M:Exit From Bind Control E:Exception With:"
					+ e.toString());
		}

	}

	/**
	 * Returns false whenever the check in Common throws, so a failure hides the distance and the
	 * map link.
	 */
	protected Boolean YouAreInLondon(JSONObject obj) {
		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:YouAreInLondon M:Enter in this Function");
		Boolean b;
		try {// latitude, longitude
			b = Common.YouAreInLondon(getActivity(), Common.latitude,
					Common.longitude);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:YouAreInLondon E:Exception With:"
					+ e.toString());
			b = false;
		}
		return b;

	}

	/**
	 * Expects starLayout to have five ImageView children, in order. For slot i, the star is full
	 * when i is below the rating and empty otherwise; it is then replaced by a half star when the
	 * rating minus i equals exactly 0.5. A rating of 3.5 makes slots 0 to 2 full, slot 3 half (3 <
	 * 3.5 first marks it full, then 3.5 - 3 = 0.5) and slot 4 empty. A rating of 4 gives four full
	 * stars and one empty.
	 */
	private void showStarRating(LinearLayout starLayout, Float hotel_rating) {
		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:showStarRating M:Enter in showStarRating function");
		try {
			ImageView onestar = (ImageView) starLayout.getChildAt(0);
			ImageView twostar = (ImageView) starLayout.getChildAt(1);
			ImageView threestar = (ImageView) starLayout.getChildAt(2);
			ImageView fourstar = (ImageView) starLayout.getChildAt(3);
			ImageView fivestar = (ImageView) starLayout.getChildAt(4);

			int image_full_star = R.drawable.star;
			int image_half_star = R.drawable.star_half;
			int image_empty_star = R.drawable.star_blank;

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
				if (hotel_rating.floatValue() - (float) i == 0.5) {
					imageViewlist.get(i).setImageResource(image_half_star);
				}
			}
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:showStarRating M:Exit From showStarRating");
		}
	}

	/**
	 * Passes the map screen the chosen hotel's bundle, the whole result list as JSON text and the
	 * numeric index, so that screen can show the selected hotel among the others.
	 */
	public void onDirectionIconClick(String index) {
		globalInstance
				.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onDirectionIconClick M:Enter in onDirectionIconClick");
		try {
			Intent in = new Intent(getActivity(), HotelMapActivity.class);
			Bundle bundle = getHotelBundle(index);
			bundle.putString("JsonArray", result.toString());
			bundle.putInt("index", Integer.parseInt(index));

			in.putExtra("HotelBundle", bundle);
			startActivity(in);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onDirectionIconClick E:Exception With:"
					+ e.toString());
		}

	}

	/**
	 * Reads the hotel at the given position in result into a Bundle, with "Tab_id" set to 0. If a
	 * key is missing, getString throws and the fields after it stay null. The first toString on a
	 * null field then throws, which the outer catch logs, so the bundle comes back holding only
	 * the keys put before that point. A non-numeric or out-of-range index gives an empty bundle.
	 */
	private Bundle getHotelBundle(String index) {
		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:getHotelBundle M:Enter in getHotelBundle");
		Bundle bundle = new Bundle();
		String pName = null, pId = null, pLati = null, plong = null, isSpa = null, HImage = null, HPhone = null, HEmail = null, IsRestaurant = null, IsSpaces = null, IsFitness = null, PAddress = null;
		try {
			Integer position = Integer.parseInt(index);
			try {
				JSONObject clickeObject = result.getJSONObject(position);
				pId = clickeObject.getString("PropertyId");
				pName = clickeObject.getString("PropertyName");
				pLati = clickeObject.getString("Latitude");
				plong = clickeObject.getString("Longitude");
				isSpa = clickeObject.getString("IsSpa");
				IsRestaurant = clickeObject.getString("IsRestaurant");
				IsSpaces = clickeObject.getString("IsSpaces");
				PAddress = clickeObject.getString("PropertyAddress");
				HImage = clickeObject.getString("NormalImage");
				HEmail = clickeObject.getString("Email");
				HPhone = clickeObject.getString("PhoneNumber");
				IsFitness = clickeObject.getString("IsFitness");
			} catch (JSONException e) {
				globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:getHotelBundle E:Exception With:"
						+ e.toString());
			}
			bundle.putString("isSpa", isSpa);
			bundle.putString("IsFitness", IsFitness);
			bundle.putString("IsRestaurant", IsRestaurant.toString());
			bundle.putString("IsSpaces", IsSpaces.toString());
			bundle.putString("propertyId", pId.toString());
			bundle.putString("PropertyAddress", PAddress.toString());
			bundle.putString("PropertyName", pName.toString());
			bundle.putString("Latitude", pLati.toString());
			bundle.putString("Longitude", plong.toString());
			bundle.putString("NormalImage", HImage.toString());
			bundle.putString("Email", HEmail.toString());
			bundle.putString("PhoneNumber", HPhone.toString());
			bundle.putInt("Tab_id", 0);

		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:getHotelBundle E:Exception With:"
					+ e.toString());
		}

		return bundle;

	}

	/**
	 * Opens the hotel detail tabs for the given index. "HomePage" is set to false alongside the
	 * hotel bundle.
	 */
	public void onPagerClick(String index) {
		globalInstance
				.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onPagerClick M:enter in onPagerClick method with position"
						+ index);
		try {
			Intent in = new Intent(getActivity(), HomeDetailTabActivity.class);
			Bundle bundle = getHotelBundle(index);
			in.putExtra("HomePage", false);
			in.putExtra("HotelBundle", bundle);
			startActivity(in);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onPagerClick E:ExceptionWith: "
					+ e.toString());
		}

	}

	/**
	 * Chooses the action by comparing the clicked view with the stored button fields. A view that
	 * matches none of them does nothing.
	 */
	@Override
	public void onClick(View arg0) {
		try {

			if (arg0 == search_hotel) {

				GrangeApplication.sendAnalytics("home", "click", "search", null);

				Intent in = new Intent(getActivity(), SearchHotel.class);
				Bundle bdl = new Bundle();
				bdl.putString("Tag", "HomeActivity");
				in.putExtra("data", bdl);
				startActivity(in);

			} else if (arg0 == my_reservations) {

				// Signed-in users go to their reservations; all others go to the express check-in
				// screen.
				boolean login = session.isLoggedIn();
				if (login) {
					getActivity().startActivity(
							new Intent(getActivity(), MyReservations.class));
				} else {
					getActivity().startActivity(
							new Intent(getActivity(),
									ExpressCheckInSource.class));
				}

			} else if (arg0 == our_hotel) {
				startActivity(new Intent(getActivity(), OurHotels.class));
			} else if (arg0 == spa_bt) {
				startActivity(new Intent(getActivity(), GrangeSpaActivity.class));
			} else if (arg0 == offer_bt || arg0 == offer_promoted) {
				GrangeApplication.sendAnalytics("Home", "Click", "Offers", null);
				startActivity(new Intent(getActivity(), Offers.class));
			} else if (arg0 == event_bt) {
				startActivity(new Intent(getActivity(), Eventone.class));
			} else if (arg0 == meeting_space_bt) {
				startActivity(new Intent(getActivity(), GrangeSpacesActivity.class));
			} else if (arg0 == concierge_btn) {
				startActivity(new Intent(getActivity(), GrangeConciergeActivity.class));
			} else if (arg0 == settings) {
				// Started through the activity, so the result is delivered to the activity's
				// onActivityResult rather than to this fragment's.
				getActivity().startActivityForResult(new Intent(getActivity(),
						SettingActivity.class), SETTING_VIEW_CODE);
			} else if (arg0 == restaurant_bt) {
				startActivity(new Intent(getActivity(),
						GrangeRestaurantsActivity.class));
			} else if (arg0.equals(btnMenu)) {
				((HomePhoneActivity) getActivity()).showDrawer();
			}
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onScreenSwitched M:Button Click Event E:ExceptionWith:"
					+ e.toString());
		}

	}

	protected int position = 0;

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Cancelling the timer and clearing pending handler messages stops a queued loadList from
	 * running after the view has been destroyed.
	 */
	@Override
	public void onDestroyView() {
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroyView();
	}

	/**
	 * Reads the array from HttpClient's static getter. A null array throws when its length is
	 * read, and that exception is logged, so the pager is left as it was. An empty array is
	 * ignored.
	 */
	@Override
	public void Complete() {
		try {
			result = HttpClient.getJsonArray();
			if (result.length() != 0) {
				hotelArroundMe(result);
				loadHotelPager();
			}

		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:Complete E:Exception With:"
					+ e.toString());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows a message dialog. OK finishes the host activity and then dismisses the dialog; cancel
	 * only dismisses it.
	 */
	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.displaydailog(string);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				try {
					getActivity().finish();
					customDialog.dismiss();
				} catch (Exception e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onDialogOK E:Exception With:"
							+ e.toString());
				}
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				try {
					customDialog.dismiss();
				} catch (Exception e) {
					globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:onDialogCancel E:Exception With:"
							+ e.toString());
				}

			}
		});
		customdialog.show();
	}

	/**
	 * Measures each hotel's distance from the device. Each distance is rounded with "##.##" using
	 * US symbols, so parseFloat can read it whatever the locale. Hotels within 0 to 20 inclusive
	 * are kept: 20.004 rounds to 20 and stays, while 20.01 is dropped. If none are kept, all
	 * hotels are used and the title changes. The list is then sorted nearest first. A non-numeric
	 * coordinate throws NumberFormatException, which only the outermost catch handles, leaving
	 * result empty.
	 */
	private void hotelArroundMe(JSONArray resultdata) {
		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:hotelArroundMe M:Enter in function hotelArroundMe");
		try {
			finalResult.clear();
			// The caller passes result itself as resultdata. Replacing the field does not affect
			// resultdata, which still refers to the old array.
			result = null;
			result = new JSONArray();
			try {
				float distancemin = 0.0f;
				float distancemax = 20.0f;
				int len = resultdata.length();
				int i;
				float distancefloat;
				Float distance;
				for (i = 0; i < len; i++) {
					String Latitude = resultdata.getJSONObject(i).getString(
							"Latitude");
					String Longitude = resultdata.getJSONObject(i).getString(
							"Longitude");
					distancefloat = (float) Common.getDistance(Double
							.parseDouble(Latitude), Double
							.parseDouble(Longitude));
					distance = Float.parseFloat((new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)))
							.format(distancefloat));
					if (distancemin <= distance && distance <= distancemax) {
						finalResult.add(resultdata.getJSONObject(i));
						// The title is set once per matching hotel; setting it once is enough, and
						// the repeats do not change it.
						home_view_title.setText(R.string.hotel_around_me);
					}
				}

				// no hotel nearby: show all hotels instead
				if (finalResult.size() == 0) {
					for (i = 0; i < len; i++) {
						finalResult.add(resultdata.getJSONObject(i));
					}
					home_view_title.setText(R.string.grangehotels);
				}

				// The comparator works out both distances again, unrounded, on each comparison,
				// and sorts in ascending order. If a key is missing, it logs the error and returns
				// 0, so that pair counts as equal.
				Collections.sort(finalResult, new Comparator<JSONObject>() {

					@Override
					public int compare(final JSONObject lhs,
							final JSONObject rhs) {
						int compareTo = 0;
						float distancefloatlhs;
						Float Distancelhs;
						float distancefloatrhs;
						Float Distancerhs;
						try {
							String Latitudelhs = lhs.getString("Latitude");
							String Longitudelhs = lhs.getString("Longitude");
							distancefloatlhs = (float) Common.getDistance(
									Double.parseDouble(Latitudelhs), Double
											.parseDouble(Longitudelhs));
							Distancelhs = (Float) distancefloatlhs;

							String Latituderhs = rhs.getString("Latitude");
							String Longituderhs = rhs.getString("Longitude");
							distancefloatrhs = (float) Common.getDistance(
									Double.parseDouble(Latituderhs), Double
											.parseDouble(Longituderhs));
							Distancerhs = (Float) distancefloatrhs;
							compareTo = Distancelhs.compareTo(Distancerhs);
						} catch (JSONException e) {
							globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:hotelArroundMe E:ExceptionWith:"
									+ e.toString());
						}

						return compareTo;
					}
				});
			} catch (JSONException e) {
				globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:hotelArroundMe E:ExceptionWith:"
						+ e.toString());
			}

			final int size = finalResult.size();
			// In both branches, every entry of finalResult is appended to result in its sorted
			// order.
			if (!home_view_title.getText().toString()
					.equalsIgnoreCase("Grange Hotels")) {
				for (int j = 0; j < size; j++) {
					result.put(finalResult.get(j));
				}
			} else {
				for (int j = 0; j < size; j++) {
					result.put(finalResult.get(j));
				}

			}

		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:hotelArroundMe E:Exception With:"
					+ e.toString());
		}
	}

	/**
	 * Sets the dot count to the number of hotels and rebuilds the footer.
	 */
	private void setUpView(JSONArray imageUrlListArray) {

		try {
			btnNo = imageUrlListArray.length();
			initButton();
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:setUpView E:Exception With:"
					+ e.toString());
		}

	}

	/**
	 * Resets every dot to the small 10 px size, then enlarges the one at the action index to 20
	 * px. With four hotels and screen 2, dots 0, 1 and 3 are small and dot 2 is large. An index
	 * past the last dot leaves all dots small.
	 */
	private void btnAction(int action) {

		try {
			final int dotCount = footer.getChildCount();
			int i = 0;
			for (; i < dotCount; i++) {
				setParam(footer.getChildAt(i));
				if (i == action) {
					setSelectedbtn(action);
				}
			}
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:btnAction E:Exception With:"
					+ e.toString());

		}

	}

	/**
	 * Replaces the footer with btnNo new dots and marks the first as selected; with zero hotels,
	 * the footer is left empty.
	 */
	private void initButton() {
		footer.removeAllViews();
		int i = 0;
		for (; i < btnNo; i++) {
			try {
				footer.addView(createbtn(i));

				if (i == 0) {
					setSelectedbtn(0);
				}
			} catch (final NullPointerException e) {
				globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:initButton M:Exit From intiButton");
			}

		}
	}

	/**
	 * Applies the unselected look: 10 by 10 pixels with a 5 pixel left margin. The sizes are raw
	 * pixels, not density-independent units.
	 */
	private void setParam(View childAt) {
		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew M:Enter in setparam method");

		try {
			final Button btn = (Button) childAt;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.height = 10;
			lp.width = 10;
			lp.leftMargin = 5;
			btn.setBackgroundResource(R.drawable.rounded_celll);
			btn.setLayoutParams(lp);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:setParam E:Exception With:"
					+ e.toString());
		}

	}

	/**
	 * Applies the selected look: the same background enlarged to 20 by 20 pixels, with the same 5
	 * pixel left margin.
	 */
	private void setSelectedbtn(int index) {
		globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew M:Enter in setSelectionbtn method ");
		try {
			final Button btn = (Button) footer.getChildAt(index);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.height = 20;
			lp.width = 20;
			lp.leftMargin = 5;
			btn.setBackgroundResource(R.drawable.rounded_celll);
			btn.setLayoutParams(lp);

		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:setSelectedbtn E:Exception With:"
					+ e.toString());
		}

	}

	/**
	 * Creates one unselected dot and tags it with its page index. The dot is returned even if
	 * styling threw, so the footer count still matches the hotel count.
	 */
	private View createbtn(int index) {
		globalInstance
				.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew M:Enter in createbtn method");
		Button btn = new Button(getActivity());
		try {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.height = 10;
			lp.width = 10;
			lp.leftMargin = 5;
			btn.setBackgroundResource(R.drawable.rounded_celll);
			btn.setTag(index);
			btn.setLayoutParams(lp);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.phone C:HomePhoneFragmentNew F:createbtn E:Exception With:"
					+ e.toString());
		}
		return btn;
	}

}
