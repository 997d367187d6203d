/*
 * Opens the Local Attractions list as the first fragment in this activity's container.
 */
package com.fennodex.concierge.attractions;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

/** Hosts AttractionsFragment, the concierge "Local Attractions" screen. */
public class Attractions extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransacton = getSupportFragmentManager().beginTransaction();
			fragmentTransacton.add(R.id.realtabcontent, new AttractionsFragment());
			fragmentTransacton.addToBackStack("AttractionsFragment");
			fragmentTransacton.commit();
		}
	}

	/**
	 * The fragment sits on the back stack, so super only pops it and would leave an empty
	 * container; finish then closes the screen in the same press.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
