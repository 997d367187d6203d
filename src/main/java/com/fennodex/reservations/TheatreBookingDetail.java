/*
 * Hosts the booking detail screen by choosing a theme and orientation by device type, inflating a
 * container layout and placing a TheatreBookingDetailFragment into it. The fragment gets the
 * "BOOKING_ID" and "EMAIL_ID" intent extras as its arguments. A slide-in animation plays on open,
 * and the opposite slide plays on restart.
 */
package com.fennodex.reservations;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

public class TheatreBookingDetail extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen after super.onCreate but before setContentView, so the layout
		// inflates with the chosen theme.
		if (Common.isTablet()) {
			this.setTheme(R.style.Theme_CustomTranslucent);

			Display display = this.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			int screenHeight = size.y;
			int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			this.setRequestedOrientation(requestedOrientation);

		} else {
			this.setTheme(R.style.AppTheme);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		}

		setContentView(R.layout.fragment_layouts);

		if (Common.isTablet()) {
			Point screenSize = Common.getScreenSize(this);
			int mHeight = screenSize.y;
		}
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fm.beginTransaction();

		Intent in = getIntent();
		String emailid = in.getStringExtra("EMAIL_ID");
		String bookingId = in.getStringExtra("BOOKING_ID");
		Bundle bundle = new Bundle();
		bundle.putString("BOOKING_ID", bookingId);
		bundle.putString("EMAIL_ID", emailid);
		TheatreBookingDetailFragment theatreBookingDetailFragment = new TheatreBookingDetailFragment();
		theatreBookingDetailFragment.setArguments(bundle);

		// On recreation the fragment manager restores the earlier fragment with its saved
		// arguments, so adding again would stack a second copy. The fragment built above is then
		// simply dropped.
		if (savedInstanceState == null) {
			fragmentTransacton.add(R.id.realtabcontent,
					theatreBookingDetailFragment);
			fragmentTransacton.commit();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reverses the slide pair used in onCreate, so returning to this screen slides the other
		// way.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
