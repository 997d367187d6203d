package com.fennodex;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/*
 * This class is used for opening the Promotion fragment activity.
 */
public class Offers extends BaseActivity {
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		// Slides in from the right when opened. onRestart plays the reverse slide when the user
		// comes back.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		if (savedInstanceState == null) {
			// Creating fragment manager to start a transaction
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
			// Starting promotions fragment
			OffersPromotedFragment offersFragment = new OffersPromotedFragment();
			// The promotions fragment is placed into R.id.realtabcontent of this activity's layout.
			fragmentTransacton.add(R.id.realtabcontent, offersFragment);
			fragmentTransacton.commit();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
