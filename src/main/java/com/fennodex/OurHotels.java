/*
 * Shows the hotel list fragment in this activity's container, sliding in from the right when the
 * screen opens and from the left when the user comes back to it.
 */
package com.fennodex;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

/**
 * Opens the Our Hotels list (OurHotelsFragments) on a screen of its own.
 */
public class OurHotels extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// On re-creation the fragment manager restores the fragment itself, so adding it again
		// would stack a second list.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransacton = getSupportFragmentManager().beginTransaction();
			fragmentTransacton.add(R.id.realtabcontent, new OurHotelsFragments());
			fragmentTransacton.commit();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
