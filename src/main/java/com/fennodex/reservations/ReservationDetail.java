package com.fennodex.reservations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

/**
 * Hosts ReservationDetailFragment and passes the booking id and email from the intent on to it.
 */
public class ReservationDetail extends BaseActivity 
{
	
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
	    // Kept under the same keys the intent uses.
	    bundle.putString("BOOKING_ID",bookingId );
	    bundle.putString("EMAIL_ID",emailId );
	    ReservationDetailFragment rf = new ReservationDetailFragment();
		rf.setArguments(bundle);
		fragmentTransacton.add(R.id.realtabcontent, rf);
		fragmentTransacton.commit();
	}
	  @Override
	  protected void onRestart() 
	  {
        super.onRestart();
        // Plays the reverse slide when the user comes back to this activity.
        overridePendingTransition(R.anim.slide_in_left  ,R.anim.slide_out_right);
        
        
	  }
	  }
