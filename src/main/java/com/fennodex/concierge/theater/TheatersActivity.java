/*
 * Hosts the Theaters fragment in R.id.realtabcontent, adding it only on first creation so that a
 * restored activity keeps the fragment the system recreates.
 */
package com.fennodex.concierge.theater;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class TheatersActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager
				.beginTransaction();
		if (savedInstanceState == null) {
			Theaters mFragment = new Theaters();
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("Theaters");
			fragmentTransacton.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// The default back press pops the fragment from the back stack, and finish then closes the
		// activity, so a single press leaves the screen.
		super.onBackPressed();	
		finish();

	}

}
