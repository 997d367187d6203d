/*
 * Sets up app-wide services when the process starts: onCreate stores the application context in a
 * static field and calls initUIL. initUIL obtains the EasyTracker used by sendAnalytics and
 * configures the shared image loader. writeLogs appends messages to a per-day text file under
 * GRANGE/Logs on external storage, which createNecessaryDirectories creates on demand.
 */
package com.fennodex;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Main application class. Here you initialize required modules, such as a
 * {@link com.google.analytics.tracking.android.Tracker Tracker} and a
 * {@link com.nostra13.universalimageloader.core.ImageLoader ImageLoader}.
 * 
 */
public class GrangeApplication extends Application {
	static File cacheDir;
	private static Context context;
	private static EasyTracker easyTracker;

	public void writeLogs(String message)
	{
		// createNecessaryDirectories also sets the file field, so it runs before every write; the
		// file is opened in append mode and each message is preceded by a blank line.
		if(createNecessaryDirectories())
		{
			FileWriter write=null;
			try
			{    
				write=new FileWriter(file,true);
				write.write("\n\n"+message);
			}
			catch(Exception e)
			{
				Log.e("tag",e.toString());
			}
			finally
			{
				if(write!=null)
				{
					try
					{
						write.close();
					}
					catch(Exception e)
					{
						Log.e("tag",e.toString());
					}
				}
			}
		}
	}

	File file;
	private boolean createNecessaryDirectories()
	{
		try
		{

			File makeFolder;

			// mkdir creates only one level, so the GRANGE folder has to exist before its Logs and
			// Images subfolders are made.
			makeFolder=new File(Environment.getExternalStorageDirectory()+"/GRANGE");
			if(!makeFolder.exists())
			{
				makeFolder.mkdir(); 
			}

			makeFolder=new File(Environment.getExternalStorageDirectory()+"/GRANGE/Logs");
			if(!makeFolder.exists())
			{
				makeFolder.mkdir(); 
			}

			makeFolder=new File(Environment.getExternalStorageDirectory()+"/GRANGE/Images");
			if(!makeFolder.exists())
			{
				makeFolder.mkdir(); 
			}

			// One file per day, named day_month_four-digit-year plus ".txt", so a write after
			// midnight starts a new file.
			String fileName=getCurrentdate();
			fileName=fileName+".txt";
			file=new File(Environment.getExternalStorageDirectory()+"/GRANGE/Logs/"+fileName);

			if(file.exists())
			{
				return true;
			}
			else
			{
				if(file.createNewFile())
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}catch(Exception e)
		{
			Log.e("tag",e.toString());
		}
		return false;
	}
	private String getCurrentdate()
	{
		SimpleDateFormat currentDate = new SimpleDateFormat("dd_MM_yyyy");
		Date todayDate = new Date();
		return currentDate.format(todayDate);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		context=getApplicationContext();
		initUIL(this);
	}

	public void initUIL(Context context) {
		easyTracker=EasyTracker.getInstance(context);
		// Sizes are in bytes: 41943040 is 40 × 1024 × 1024 for the memory cache and 104857600 is
		// 100 × 1024 × 1024 for the disc cache, with ten loader threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheSize(41943040)
		.discCacheSize(104857600)
		.threadPoolSize(10)
		.build();
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext(){
		return GrangeApplication.context;
	}
	/**
	 * Depends on initUIL having set easyTracker, so it can only be used after the application's
	 * onCreate.
	 */
	public static void sendAnalytics(String Event,String action,String value,Long optionvalue)
	{
		  easyTracker.send(MapBuilder
	                .createEvent(Event,     // Event category (required)
	                		action,  // Event action (required)
	                		value,   // Event label
	                		null)            // Event value
	                .build()
	       );
	}
}
