/*
 * Shows one spa's detail menu, taking the spa's data bundle from the launching intent and passing
 * that same bundle on to whichever sub-screen a tile opens. onCreate stores the bundle first, then
 * builds the title bar on phones, then wires the tiles, so the later steps can read it. Four tiles
 * share this activity's onClick, and the booking tile has its own listener.
 */
package com.fennodex.spa.controllers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class SpaPhoneActivity extends BaseActivity implements TitleViewListener,View.OnClickListener{

	private TitleView titleview;
	private LinearLayout spa_facilities, spa_tharepies,spa_galary,spa_about,
	spa_book_now;

	private Bundle arguments;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spa_detail_page);

		// Read before setTitleBar runs, because the title text is built from this bundle's SpaName
		// and PropertyName entries.
		arguments = getIntent().getBundleExtra("spaInfo");
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Phones get the custom title bar and a portrait lock. Tablets get neither, so titleview
		// stays null there.
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		bindGridView();
	}
	private void bindGridView() {
		spa_facilities = (LinearLayout) findViewById(R.id.spa_facilities);
		spa_facilities.setOnClickListener(this);

		spa_tharepies = (LinearLayout) findViewById(R.id.spa_tharepies);
		spa_tharepies.setOnClickListener(this);
		
		spa_galary = (LinearLayout) findViewById(R.id.spa_galary);
		spa_galary.setOnClickListener(this);
		
		spa_about = (LinearLayout) findViewById(R.id.spa_about);
		spa_about.setOnClickListener(this);
		
		spa_book_now = (LinearLayout) findViewById(R.id.spa_book_now);
		// Booking passes the bundle under the key HotelData rather than spaInfo.
		spa_book_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(SpaPhoneActivity.this, SpaEnquiry.class);
				in.putExtra("HotelData", arguments);
				startActivity(in);
				
			}
		});

	}
	
	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi) 
	{

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(this);
		// The property name is cut to its length divided by 1.5, truncated: a 12-character name
		// keeps its first 8 characters before the two dots.
		titleview.settitleview(arguments.getString("SpaName")+" at "+arguments.getString("PropertyName").substring(0,(int) (arguments.getString("PropertyName").length()/1.5))+"..", titlevisi,leftString, leftbtnvisi, rightString, rightbtnvisi);
		titleview.setTitleListner(this);
		ViewGroup.LayoutParams lP = header.getLayoutParams();

		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.MATCH_PARENT;

		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();


	}

	@Override
	public void onResume() {
		super.onResume();
		// titleview exists only on phones, so the listener is re-set only there.
		if (titleview != null)
			titleview.setTitleListner(this);
	}
	@Override
	public void onLeftBtnClick(View v) {

		finish();
		// Called straight after finish so the screen closes with the reverse of the slide applied
		// in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}
	@Override
	public void onRightBtnClick(View v) {

	}

	@Override
	public void onClick(View v) {
		Intent in = null;
		
		// View does not override equals, so each test matches the exact tile instance found in
		// bindGridView.
		if(v.equals(spa_facilities))
		  in = new Intent(this, SpaFacilities.class);
		else if(v.equals(spa_tharepies))
		 in = new Intent(this, SpaTherapies.class);
		else if(v.equals(spa_galary))
		 in = new Intent(this, SpaGallary.class);
		else if(v.equals(spa_about))
		 in = new Intent(this, SpaActivity.class);
		 
		 // Every tile target receives the same bundle under the key spaInfo.
		 in.putExtra("spaInfo", arguments);
		 Log.e("Spa Data", arguments.toString());
		 startActivity(in);

	}

}
