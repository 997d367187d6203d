/*
 * Shows one room-dining order by hosting a RoomDinningDetailFragment in the realtabcontent
 * container. It copies four intent extras into the fragment's argument bundle: booking id, email,
 * booking type and the order-cancel flag. Slide animations play on entry and when the user comes
 * back to this screen.
 */
package com.fennodex.reservations.roomDining;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class RoomDinningDetail extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.fragment_layouts);
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		String bookingId = getIntent().getStringExtra("BOOKING_ID");
		String emailId = getIntent().getStringExtra("EMAIL_ID");
		String booking_type = getIntent().getStringExtra("BOOKING_TYPE");
		// A missing ORDER_CANCEL extra reads as false, so an order counts as active unless the
		// caller says otherwise.
		Boolean ordercancel = getIntent().getBooleanExtra("ORDER_CANCEL", false);
		Bundle bundle = new Bundle();
		bundle.putString("BOOKING_ID", bookingId);
		bundle.putString("EMAIL_ID", emailId);
		bundle.putString("BOOKING_TYPE", booking_type);
		bundle.putBoolean("ORDER_CANCEL", ordercancel);
		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores it with its arguments. Adding it again would stack a second copy in the
		// same container.
		if (savedInstanceState == null) {
			RoomDinningDetailFragment roomDinningDetailFragment = new RoomDinningDetailFragment();
			roomDinningDetailFragment.setArguments(bundle);
			fragmentTransacton.add(R.id.realtabcontent, roomDinningDetailFragment);
			fragmentTransacton.commit();
		}
	}
	
	@Override
    protected void onRestart()
    {
        super.onRestart();
        // onRestart runs when the user comes back from an activity started here, so the reverse
        // slide plays.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        
    }

		
	
}
