/*
 * Hosts the offers screen: sets a container layout with slide transitions and places one
 * OffersFragments in it.
 */
package com.fennodex.offers.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class OffersActivity extends  BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		// After recreation the fragment manager restores the earlier fragment, so adding only on a
		// fresh start avoids a second copy.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
			OffersFragments offersFragment = new OffersFragments();
			fragmentTransacton.add(R.id.realtabcontent, offersFragment);
			fragmentTransacton.commit();
		}
	}
	
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen slides the opposite way from the opening animation.
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
