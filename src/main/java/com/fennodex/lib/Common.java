/*
 * Holds app-wide static settings and state shared by many screens. The service URLs are all built
 * from R.string.server_url, and alongside them sit the device position, user flags, image loader
 * options and several small helpers. init must run before the GPS and notification flags and the
 * position hold saved values; until then they keep their defaults of false and 0. The rest covers
 * geocoding, distance, slide animations, a server-date parser and a few single-value holders set
 * and read from different screens.
 */
package com.fennodex.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.signin.SessionManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The app's shared settings and state: service addresses (all built from R.string.server_url),
 * the current position, image options and small helpers.
 */
public class Common {
	/**
	 * Evaluated when the class loads, so Common must not be touched before GrangeApplication can
	 * return its context.
	 */
	private static final String server = GrangeApplication.getAppContext().getString(R.string.server_url);
	public static String webHotelService = server + "WebApi/WebHotel.asmx/";
	public static String webEventService = server + "WebApi/WebEvent.asmx/";
	public static String SearchService = server + "WebApi/Search.asmx/";
	public static String bookingService = server + "Booking/ChannelBooking";
	public static String theaterUrl = server + "Theatre/";
	public static String SightseeingToursListURL = server + "Sightseeing/List";
	public static String SightseeingToursDetailsURL = server + "Sightseeing/Details";
	public static String SightseeingToursPromotionDiscount = server + "Sightseeing/PromotionDiscount";
	public static String weatherService = server + "api.wunderground.com/";
	public static String googleApis = server + "maps.googleapis.com/";
	public static String facebookGraph = server + "graph.facebook.com/";
	public static String twitterApi = server + "api.twitter.com/";

	public static final String serviceAuthorisationKey = "local-api-key";
	public static String channelId = "17";
	public static String LocationName = "", LocationTemprature = "";
	public static String[] HotelList;
	public static boolean offline, insideHotel, SET_NOTIFICATION_TAG, SET_GPS_TAG;
	/**
	 * Degrees; they stay 0 until init or the setters give a position, and getDistance measures
	 * from them.
	 */
	public static double latitude, longitude;
	public static LatLng LOCATION_ON_MAP;
	public static GoogleApiClient mGoogleApiClient;
	public static Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	public static AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

	/**
	 * Both option sets show ic_empty while loading, for an empty URI and on failure. They decode
	 * to RGB_565, half the memory of ARGB_8888 with no alpha. optionsSmall also caches in memory
	 * for list thumbnails.
	 */
	public static DisplayImageOptions optionsSmall = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_empty)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	public static DisplayImageOptions optionsBig = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_empty)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty).cacheInMemory(false)
			.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private static int starRating;
	private static View savedView;
	private static String accessCode;
	private static JSONObject searchFilter;

	/**
	 * Loads the saved GPS and notification choices and takes the last known position, if any.
	 */
	public static void init(Context context, Application application) {
		// Reads the stored choices through SessionManager, so they reflect what was last saved.
		SessionManager session = new SessionManager(application);
		SET_GPS_TAG = session.getGPSStatus();
		SET_NOTIFICATION_TAG = session.isNotification();
		Status status = new LocationTracker(context).getLocation();
		// A latitude of -500 is skipped and the stored position is left unchanged.
		if (status.getLatitude() != -500) {
			setLatitude(status.getLatitude());
			setlongitude(status.getLongitude());
		}
	}

	public static boolean isTablet() {
		return GrangeApplication.getAppContext().getResources().getBoolean(R.bool.isTablet);
	}

	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * Great-circle distance in miles from the current position.
	 */
	public static double getDistance(double lat, double lon) {
		// Haversine formula on a sphere of radius 3958.8 miles; equal points give a = 0 and a
		// distance of 0.
		double dLat = Math.toRadians(lat - latitude), dLon = Math.toRadians(lon - longitude);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
				* Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 3958.8 * Math.asin(Math.sqrt(a));
	}

	public static boolean YouAreInLondon(Context context, double lat, double lon) {
		// A fixed box, inclusive at every edge: latitude 51.28 to 51.70 and longitude -0.51 to
		// 0.34. The context argument is unused.
		return lat >= 51.28 && lat <= 51.70 && lon >= -0.51 && lon <= 0.34;
	}

	public static String getCurrentCountry(Context context, double lat, double lon) {
		Address address = getAddress(context, lat, lon);
		return address == null ? null : address.getCountryName();
	}

	public static String getCurrentCity(Context context, double lat, double lon) {
		Address address = getAddress(context, lat, lon);
		return address == null ? null : address.getLocality();
	}

	/**
	 * Any geocoder exception and an empty result both give null, so the two callers return null
	 * instead of throwing.
	 */
	private static Address getAddress(Context context, double lat, double lon) {
		try {
			List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	public static void setLatitude(double lat) {
		latitude = lat;
	}

	public static void setlongitude(double lon) {
		longitude = lon;
	}

	public static void startDialActivity(String number, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void displayMessage(Context context, String message) {
		// Any receiver registered for this action gets the text in the "message" extra.
		context.sendBroadcast(new Intent("com.fennodex.lib.DISPLAY_MESSAGE").putExtra("message", message));
	}

	/**
	 * Reads from the network on the calling thread, which Android forbids on the main thread. Any
	 * failure, including a bad URL, yields null, and the stream is closed in every case.
	 */
	public static Bitmap LoadImageFromWebOperations(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Arguments are fractions of the parent's size; for example inFromRightAnimation starts one
	 * parent width to the right and slides to its place in 500 ms, speeding up as it goes.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	public static Animation inFromRightAnimation() {
		return slide(1, 0, 0, 0);
	}

	public static Animation outToLeftAnimation() {
		return slide(0, -1, 0, 0);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1, 0, 0, 0);
	}

	public static Animation outToRightAnimation() {
		return slide(0, 1, 0, 0);
	}

	public static Animation inFromTopAnimation() {
		return slide(0, 0, -1, 0);
	}

	public static Animation outToTopAnimation() {
		return slide(0, 0, 0, -1);
	}

	public static Animation inFromBottomAnimation() {
		return slide(0, 0, 1, 0);
	}

	/**
	 * The language is always "en", whatever the device locale.
	 */
	public static String getlanguage() {
		return "en";
	}

	public static int getstarRating() {
		return starRating;
	}

	public static void setstarRating(int rating) {
		starRating = rating;
	}

	/**
	 * One static slot; each call replaces the previous view, and getView returns whatever was
	 * saved last.
	 */
	public static void saveView(View view) {
		savedView = view;
	}

	public static View getView() {
		return savedView;
	}

	public static void setAccessCode(String code) {
		accessCode = code;
	}

	public static void setSearchFilter(JSONObject filter) {
		searchFilter = filter;
	}

	public static JSONObject getSearchFilter() {
		return searchFilter;
	}

	/**
	 * Turns a "/Date(ms)/" server date into the dd-MMM-yyyy text ManagedDate reads; other text is
	 * returned as it is.
	 */
	public static String parseDateString(String date) {
		// find, not matches, so the match may sit inside text such as "/Date(-5000)/", and the
		// optional minus allows times before the epoch. The captured milliseconds go through
		// ManagedDate.
		Matcher m = Pattern.compile("Date\\((-?\\d+)").matcher(date);
		return m.find() ? new ManagedDate(new Date(Long.parseLong(m.group(1)))).toMonthString() : date;
	}

	public static boolean getGPSStatus() {
		return SET_GPS_TAG;
	}

	public static boolean getNotificationStatus() {
		return SET_NOTIFICATION_TAG;
	}
}
