/*
 * Shows current weather and a day-by-day forecast for the coordinates in Common.latitude and
 * Common.longitude. onCreate sets up theme, orientation and window, then loadList starts a
 * WeatherLoading task. When the task ends, it calls Complete on the UI thread, which sets the
 * layout and parses the static response text. If that yields a non-empty object, loadView finds
 * the views and Binddata fills them. The forecast strip gets one inflated block per forecast
 * entry, sized from the screen width saved in onCreate.
 */
package com.fennodex.weather;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity implements View.OnClickListener,
		TitleViewListener, AsyncDownloadComplete {

	private LinearLayout forcast_view;
	private ImageView weather_image, close;
	private TextView location_name, location_country_name, weather_text,
			locationTemprature, tempratureStatus, current_date;

	private JSONObject result;
	private int width;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		// Tablets get a floating landscape panel; phones get a full-screen portrait screen that
		// slides in from the right.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

		if (Common.isTablet()) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// The window spans the full display width and half its height, for example 1280x800
			// gives 1280x400, with a transparent background and a 60% dim behind it.
			getWindow().setLayout(width, height / 2);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getWindow().setDimAmount(0.6f);
		}

		// setTheme only takes effect before any views are created, so theme and window setup come
		// before super.onCreate; the content view is set later, in Complete.
		super.onCreate(savedInstanceState);

		// requestWindowFeature must precede setContentView, which happens only in Complete, so
		// this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Point point = Common.getScreenSize(this);
		// Saved for createTabViewlayout, which sizes each forecast block as a fraction of this
		// width.
		width = point.x;

		loadList();

	}

	private void loadList() {

		try {

			WeatherLoading downloadFile = new WeatherLoading(this);
			downloadFile.setListener(this);
			// A single request asks for conditions, forecast and alerts at "latitude,longitude" as
			// JSON.
			String Url = Common.weatherService + "api/" + "YOUR_WUNDERGROUND_API_KEY/conditions/forecast/alert/q/"+ Common.latitude + "," + Common.longitude + ".json";
			downloadFile.execute(Url);

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void Complete() {

		// The layout is set before the null check, so the screen appears even when nothing was
		// downloaded, just with unbound views.
		setContentView(R.layout.activity_weather);

		// Nothing was downloaded (e.g. no connection)
		if (WeatherLoading.getJsonArray() == null) {
			return;
		}

		try {

			// A malformed body throws JSONException and lands in the catch, leaving the views
			// empty.
			result = new JSONObject(WeatherLoading.getJsonArray());
			Log.e("WeatherLoading", result.length() + "");
			Log.e("WeatherLoading", result.toString());
			/* Bind Data */
			if (result.length() != 0) {

				loadView();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Must run after setContentView in Complete, or findViewById returns null. The close button
	 * ends the activity.
	 */
	private void loadView() {
		forcast_view = (LinearLayout) findViewById(R.id.forcast_view);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeatherActivity.this.finish();
			}
		});

		location_name = (TextView) findViewById(R.id.location_name);
		location_country_name = (TextView) findViewById(R.id.location_country_name);
		weather_text = (TextView) findViewById(R.id.weather_text);
		weather_image = (ImageView) findViewById(R.id.weather_image);
		locationTemprature = (TextView) findViewById(R.id.locationTemprature);
		tempratureStatus = (TextView) findViewById(R.id.tempratureStatus);
		current_date = (TextView) findViewById(R.id.current_date);

		// ----------------Bind DATA-------------------
		try {
			Binddata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reaches forecast.txt_forecast.forecastday and turns each entry's title and icon_url into one
	 * block, appended in array order. A missing key stops the loop, but the blocks already added
	 * stay.
	 */
	public void setForcastView(JSONObject jsonObject) {
		try {
			String forcast_array_str = new JSONObject(
					jsonObject.getString("txt_forecast"))
					.getString("forecastday");
			JSONArray forecastday = new JSONArray(forcast_array_str);
			int len = forecastday.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObj = forecastday.getJSONObject(i);
				String day_of_forcast = jsonObj.getString("title");
				String icon_of_forcast = jsonObj.getString("icon_url");

				forcast_view.addView(createTabViewlayout(day_of_forcast,icon_of_forcast, i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private ViewGroup createTabViewlayout(String day_of_forcast,
			String icon_of_forcast, int i) {

		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(
				R.layout.forcast_block, null);
		if(Common.isTablet()){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Tablet blocks are an eighth of the screen width and phone blocks a third, each with a 10
		// px right margin; for example, a phone width of 1080 gives 360 px blocks.
		layParam.width = width / 8;
		layParam.setMargins(0, 0, 10, 0);
		view.setLayoutParams(layParam);
		}
		else {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layParam.width = width / 3;
			layParam.setMargins(0, 0, 10, 0);
			view.setLayoutParams(layParam);
		}
		TextView weather_day = (TextView) view.findViewById(R.id.weather_day);
		ImageView weather_icon = (ImageView) view
				.findViewById(R.id.weather_icon);

		weather_day.setText(day_of_forcast);
		imageLoader.displayImage(icon_of_forcast, weather_icon,
				Common.optionsBig);

		// The tag holds the entry index as text, and clicks on the block go to this activity's
		// onClick.
		view.setTag(i + "");
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * Fills the forecast strip first, then the current_observation fields. A missing key throws to
	 * loadView's catch, so the fields after it stay unset.
	 */
	private void Binddata() throws JSONException {

		JSONObject forcastjObj = result.getJSONObject("forecast");
		setForcastView(forcastjObj);
		JSONObject jObj = result.getJSONObject("current_observation");
		JSONObject loc = jObj.getJSONObject("observation_location");
		String WeatherImageUrl = jObj.getString("icon_url");
		String LocationName = loc.getString("city");
		
		String weather_country_name = loc.getString("state") +", "+ loc.getString("country");
		String WeatherText = jObj.getString("weather");
		// Appends a degree sign and "C", so "21" becomes "21°C".
		String LocationTemprature =jObj.getString("temp_c") + (char)0x00B0 +"C";


		location_name.setText(LocationName);
		location_country_name.setText(weather_country_name);
		weather_text.setText(WeatherText);
		locationTemprature.setText(LocationTemprature);

		// ---------------tempratureStatus---------------
		String CurrentText = jObj.getString("local_time_rfc822");
		String status = jObj.getString("wind_string");
		tempratureStatus.setText(status);
		current_date.setText(CurrentText);
		imageLoader.displayImage(WeatherImageUrl, weather_image,
				Common.optionsSmall);
	}

	@Override
	public void onLeftBtnClick(View view) {
		// Both title-bar buttons close the screen.
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the user comes back to this activity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
