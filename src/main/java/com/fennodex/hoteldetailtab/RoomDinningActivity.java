/*
 * Hosts a room-dining screen. It copies the launch extras (dining data, tag, property, transaction
 * reference, room number and guest names) into one Bundle and passes that Bundle as arguments to a
 * RoomDining fragment in the realtabcontent container. Orientation is locked from the isTablet
 * resource, and a TitleView with a back button is added to the header. The title listener is
 * attached in onResume, after onCreate has built the TitleView. Both back paths finish the
 * activity.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.hoteldetailtab.roomdining.RoomDining;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

public class RoomDinningActivity extends BaseActivity implements TitleViewListener {

	private TitleView titleview;
	private int width;
	private LinearLayout wheel_view;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_layouts);

		// Plays the forward slide when this screen opens; onLeftBtnClick plays the reverse pair
		// when it closes.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();

		Intent in = getIntent();
		boolean tabletSize = getResources().getBoolean(R.bool.isTablet);

		// isTablet is read from resources, so the lock follows whichever value the device
		// resolves: landscape for tablets, portrait otherwise.
		if (tabletSize)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Bundle bundle = new Bundle();

		// getStringExtra yields null for a missing key, so absent extras reach the fragment as
		// null; hoteldetailtab defaults to false.
		bundle.putString("ROOMDININGDATA",in.getStringExtra("ROOMDININGDATA"));
		bundle.putString("ROOMDININGTAG",in.getStringExtra("ROOMDININGTAG"));
		bundle.putString("propertyId", in.getStringExtra("propertyId"));
		bundle.putBoolean("hoteldetailtab",in.getBooleanExtra("hoteldetailtab", false));
		bundle.putString("TransactionReference", in.getStringExtra("TransactionReference"));

		Intent values = getIntent();
		bundle.putString("roomnumber",values.getStringExtra("roomnumber"));
		bundle.putString("guestfirstname",values.getStringExtra("guestfirstname"));
		bundle.putString("guestlastname",values.getStringExtra("guestlastname"));

		if(Common.isTablet())
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		else
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		// Runs only on a fresh start: after recreation the fragment manager restores the fragment
		// it already holds, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			RoomDining roomDinningDetailFragment = new RoomDining();
			roomDinningDetailFragment.setArguments(bundle);

			DiningOrderDetail DinningOrderDetailFragment = new DiningOrderDetail();
			DinningOrderDetailFragment.setArguments(bundle);

			fragmentTransacton.add(R.id.realtabcontent, roomDinningDetailFragment);

			fragmentTransacton.commit();
		}
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "Room Dining";

		titleview = new TitleView(this);
		// The right button gets the title text as its label, but onCreate passes it as INVISIBLE.
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
	@Override
	public void onLeftBtnClick(View v)
	{
		finish();
		// Called after finish so the reverse slide applies to this activity's exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// titleview is created in onCreate, which always runs before onResume, so it is non-null
		// here.
		titleview.setTitleListner(this);
	}
}
