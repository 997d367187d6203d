/*
 * Hosts ReservationDetailFragment for one booking and passes the booking id and email from the
 * launching intent as fragment arguments. It also forwards room-upgrade and room-extra results to
 * that fragment.
 */
package com.fennodex.reservations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class ReservationDetail extends BaseActivity 
{
	/**
	 * Holds the fragment in the content container, either restored after recreation or created in
	 * onCreate, so onActivityResult can call into it.
	 */
	private ReservationDetailFragment rf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();    
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		String bookingId = getIntent().getStringExtra("BOOKING_ID");
		String emailId =  getIntent().getStringExtra("EMAIL_ID");
		Bundle bundle = new Bundle();
	    bundle.putString("BOOKING_ID",bookingId );
	    bundle.putString("EMAIL_ID",emailId );
	    // After recreation the fragment manager has already restored the fragment, so a new one is
	    // added only when the container is empty.
	    rf = (ReservationDetailFragment) fragmentManager.findFragmentById(R.id.realtabcontent);
	    if (rf == null) {
	    rf = new ReservationDetailFragment();
		rf.setArguments(bundle);
		fragmentTransacton.add(R.id.realtabcontent, rf);
		fragmentTransacton.commit();
	    }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 carries an upgraded room and 4 room extras; the fragment's own requests reach it
		// through super. Results that are not RESULT_OK are ignored.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				rf.UpgradeRoomData(data);
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				rf.updateRoomExtra(data);
			}
		}
	}
	  @Override
	  protected void onRestart() 
	  {
        super.onRestart();
        // Coming back to this screen slides in from the left, the reverse of the entry animation.
        overridePendingTransition(R.anim.slide_in_left  ,R.anim.slide_out_right);
        
        
	  }
	  }
