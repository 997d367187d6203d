/*
 * Hosts the meeting-spaces fragment in the shared fragment container, giving it an empty argument
 * bundle.
 */
package com.fennodex.spaces;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class GrangeSpacesActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		Bundle spabundle = new Bundle();
		GrangeSpaces mFragment = new GrangeSpaces();
		mFragment.setArguments(spabundle);
		fragmentTransacton.add(R.id.realtabcontent, mFragment);
		fragmentTransacton.addToBackStack("GrangeSpaces");
		// The transaction is built on every create but committed only on first launch. After
		// recreation the fragment manager restores the earlier fragment, and the uncommitted
		// transaction is dropped.
		if (savedInstanceState == null) {
			fragmentTransacton.commit();
		}
	}
	@Override
	public void onBackPressed() {
		// super pops the back-stack entry, and finish then closes the activity.
		super.onBackPressed();
		finish();
	}
}
