/*
 * Hosts the reservation-modification fragment and passes it the booking and email ids taken from
 * the launching intent. Results from the activities it starts go back to that fragment, sorted by
 * request code.
 */
package com.fennodex.reservations.modify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class ModifieReservation extends BaseActivity {
	/**
	 * Set either to the fragment restored from the container or to the one created in onCreate;
	 * onActivityResult forwards results to it.
	 */
	private ModifieReservationFragment modifieReservationFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		String bookingId = getIntent().getStringExtra("BOOKING_ID");
		String emailId = getIntent().getStringExtra("EMAIL_ID");
		Bundle bundle = new Bundle();
		bundle.putString("BOOKING_ID", bookingId);
		bundle.putString("EMAIL_ID", emailId);
		// After recreation the framework has already restored the fragment in R.id.realtabcontent,
		// so it is looked up here rather than a second one being added on top of it.
		if (savedInstanceState != null) {
			modifieReservationFragment = (ModifieReservationFragment) fragmentManager.findFragmentById(R.id.realtabcontent);
		}
		if (modifieReservationFragment == null) {
			modifieReservationFragment = new ModifieReservationFragment();
			modifieReservationFragment.setArguments(bundle);
			// A new fragment is added when none was restored. It gets the booking and email ids only
			// through its arguments.
			fragmentTransacton.add(R.id.realtabcontent, modifieReservationFragment);
			fragmentTransacton.commit();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on: code 1 passes new dates, code 2 an upgraded room and code 4
		// room extras to the fragment. Any other code or result is ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("RESULT");
				Log.e("RESULT2", result);
				modifieReservationFragment.changeDates(data);
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				modifieReservationFragment.UpgradeRoomData(data);
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				modifieReservationFragment.updateRoomExtra(data);
			}
		}
	}
    @Override
    protected void onRestart() {
        super.onRestart();
        // Plays the reverse of the slide set in onCreate when the user comes back to this screen.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
