package com.fennodex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fennodex.offlinedb.DatabaseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's screens: the shared image loader (configured by GrangeApplication) and the
 * offline store, both ready right after onCreate.
 */
public class BaseActivity extends FragmentActivity {

	public ImageLoader imageLoader;
	public DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		db = new DatabaseHandler(this);
	}
}
