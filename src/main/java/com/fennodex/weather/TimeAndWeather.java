/*
 * Shows a live clock, the date and the current weather for Common.latitude and Common.longitude
 * inside a LinearLayout. Construction inflates the layout and starts a WeatherLoading download
 * that reports back through Complete(). It then finds the child views, starts a one-second clock
 * thread and adds the layout. Complete() parses the downloaded text, and bindData() fills
 * location, weather, temperature, date and icon, also storing the city and temperature in Common.
 * The clock thread is interrupted on detach and started again on the next attach.
 */
package com.fennodex.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeAndWeather extends LinearLayout implements AsyncDownloadComplete,View.OnClickListener 
{
	private View view;
	private TextView current_date, time_hours, time_min , time_sec;
	private TextView location_name, locationTemprature, weather_text;
	private ImageView weather_image;
	private LinearLayout shortView;
	private static int width,height;
	public static JSONObject result;
	/**
	 * Every constructor casts the context to Activity, so any other context throws
	 * ClassCastException; doWork needs it for runOnUiThread.
	 */
	private Activity _context;
	private Thread myThread;
	/**
	 * Shared by all instances: a placeholder for loading, empty and failed images, a disk cache
	 * but no memory cache, exact scaling and 16-bit RGB_565 bitmaps.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_empty)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty).cacheInMemory(false)
			.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public TimeAndWeather(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = (Activity)context;
		initView(context);
	}

	public TimeAndWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = (Activity)context;
		initView(context);
	}

	public TimeAndWeather(Context context) {
		super(context);
		_context = (Activity)context;
		initView(context);
	}
	

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.timeandweather, null);
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		loadView();
		addView(view);
	}

	private void loadView() {

		shortView = (LinearLayout)view.findViewById(R.id.shortView);
		shortView.setOnClickListener(this);
		location_name = (TextView) view.findViewById(R.id.location_name);
		weather_text = (TextView) view.findViewById(R.id.weather_text);
		weather_image = (ImageView) view.findViewById(R.id.weather_image);
		weather_image.setScaleType(ImageView.ScaleType.FIT_XY);
		locationTemprature = (TextView) view.findViewById(R.id.locationTemprature);
		time_hours = (TextView) view.findViewById(R.id.time_hours);
		time_min = (TextView) view.findViewById(R.id.time_min);
		time_sec = (TextView) view.findViewById(R.id.time_sec);
		current_date = (TextView) view.findViewById(R.id.current_date);
		// The thread is kept in myThread so onAttachedToWindow does not start a second one.
		Runnable myRunnableThread = new CountDownRunner();
		 myThread = new Thread(myRunnableThread);
		 myThread.start();
	}

	private void bindData() throws JSONException {
		
		ManagedDate _managedDate = new ManagedDate();
		final String dateValue = _managedDate.getDay()+ " "
		+ _managedDate.getMonthString()+ " "+ _managedDate.getYear();
		
		// Expects current_observation with display_location, icon_url, weather and temp_c; a
		// missing key throws JSONException, which Complete() catches, possibly after
		// Common.LocationName is already set.
		JSONObject jObj = result.getJSONObject("current_observation");
		JSONObject locationObj =jObj.getJSONObject("display_location");
		final String WeatherImageUrl = jObj.getString("icon_url");
	
		Common.LocationName = locationObj.getString("city");
		final String country = locationObj.getString("country");
		final String WeatherText = jObj.getString("weather");
		final char degree = 0x00B0;
	
		// Appends the degree sign and C, e.g. temp_c "21" gives "21°C".
		Common.LocationTemprature = jObj.getString("temp_c")+ degree+"C";
		
		location_name.setText(Common.LocationName);
		weather_text.setText(WeatherText);
		locationTemprature.setText(Common.LocationTemprature);
		current_date.setText(dateValue);
		((BaseActivity)_context).imageLoader.displayImage(WeatherImageUrl, weather_image,options);
		
	}

	@Override
	public void onClick(View v) {
		shortView.equals(v);
	}

	private void loadList() throws JSONException {

		try {		
			WeatherLoading downloadFile = new WeatherLoading(_context);
			downloadFile.setListener(this);
			String Url = Common.weatherService + "api/YOUR_API_KEY/conditions/q/"+Common.latitude+","+Common.longitude+".json";
			
			downloadFile.execute(Url);

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}
	@SuppressLint("NewApi")
	public static void displayValue(Context context)
	{
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
	}

	@Override
	public void Complete() {
		// Nothing was downloaded (e.g. no connection)
		if (WeatherLoading.getJsonArray() == null) {
			return;
		}
		try {
			result = new JSONObject(WeatherLoading.getJsonArray());
			Log.e("WeatherLoading",result.length()+"");
   	 	 	Log.e("WeatherLoading",result.toString());
   	 	    // An empty object skips binding and leaves the views as inflated.
   	 	    if(result.length()!=0)
   	 	    {
   	 	    	bindData();
   	 	    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// myThread is null only after onDetachedFromWindow, so this restarts the clock on reattach
		// without doubling the thread started in loadView.
		if (myThread == null) {
			myThread = new Thread(new CountDownRunner());
			myThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Interrupting ends the clock loop; nulling lets the next attach start a new thread.
		if (myThread != null) {
			myThread.interrupt();
			myThread = null;
		}
		super.onDetachedFromWindow();
	}

	public View getview(){
		return this;
	}

	class CountDownRunner implements Runnable{
	 @Override
	 public void run() {
	       // The interrupt flag is the only exit: sleep's InterruptedException clears it, so the
	       // catch sets it again to end the loop; other exceptions are ignored and the loop goes
	       // on.
	       while(!Thread.currentThread().isInterrupted()){
	           try {
	          doWork();
	          Thread.sleep(1000); // Pause of 1 Second
	      } catch (InterruptedException e) {
	           Thread.currentThread().interrupt();
	       }
	           catch(Exception e){
	           }
	       }
	 }
	}


	  /**
	   * Posts to the UI thread because views may only be changed there; each field is padded to
	   * two digits, e.g. 9:05:07 shows "09", "05", "07".
	   */
	  public void doWork() {
	 _context.runOnUiThread(new Runnable() {
	 @Override
	 public void run() {
		 try{
			 Date dt = new Date();
			 int hours = dt.getHours();
			 int minutes = dt.getMinutes();
			 int seconds = dt.getSeconds();
			 if(hours<10)
			 {
				 time_hours.setText("0"+hours);
			 }
			 else
			 {
				 time_hours.setText(hours+"");
			 }
			 if(minutes<10)
			 {
				 time_min.setText("0"+minutes);
			 }
			 else
			 {
				 time_min.setText(minutes+"");
			 }
			 if(seconds<10)
			 {
				 time_sec.setText("0"+seconds);
			 }
			 else
			 {
				 time_sec.setText(seconds+"");
			 }
		 }catch(Exception e){}
	 }
	 });
	  }
	}
