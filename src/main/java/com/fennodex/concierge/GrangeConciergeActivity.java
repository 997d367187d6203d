/*
 * Hosts a single GrangeConcierge fragment in the realtabcontent container with showGrid set to
 * true, so tablets see the paged row instead of the grid. On a fresh start it builds the argument
 * bundle, adds the fragment and puts the transaction on the back stack. On re-creation it leaves
 * the fragment manager to restore the fragment. Back pops that entry and then finishes the
 * activity.
 */
package com.fennodex.concierge;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

/**
 * GrangeConcierge Activity Class..!!!
 * 
 * Grange Concierge:For showing Icons(Restaurant,Map,Bookacab..)..
 * 
 * This Activity Contain Minimum Logic For placing Fragment..!!!
 * 
 * */
public class GrangeConciergeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// A saved state means the fragment manager restores the existing fragment, so adding
		// another here would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		FragmentTransaction fragmentTransacton = fragmentManager
				.beginTransaction();
		Bundle bundle = new Bundle();	
		bundle.putBoolean("showGrid", true);	
		bundle.putBoolean("istab", false);		
		GrangeConcierge mFragment = new GrangeConcierge();
		mFragment.setArguments(bundle);
		fragmentTransacton.add(R.id.realtabcontent, mFragment);
		fragmentTransacton.addToBackStack("GrangeConcierge");
		fragmentTransacton.commit();

	}

	@Override
	public void onBackPressed() {
		// super pops the fragment's back-stack entry, and finish then closes the activity too, so
		// one press leaves the screen.
		super.onBackPressed();
		finish();
	}
}
