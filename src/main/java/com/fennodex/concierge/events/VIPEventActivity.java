/*
 * Hosts a VIPEvents fragment in realtabcontent, passing it the Bundle from the "vipbundle" extra
 * as arguments, with a slide-in transition.
 */
package com.fennodex.concierge.events;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class VIPEventActivity extends BaseActivity {
	private Bundle vipbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager
				.beginTransaction();

		vipbundle = getIntent().getBundleExtra("vipbundle");
		// On recreation the fragment manager restores the fragment added earlier, so adding
		// another would stack a duplicate; the begun transaction is simply not committed.
		if (savedInstanceState != null) {
			return;
		}

		VIPEvents mFragment = new VIPEvents();
		mFragment.setArguments(vipbundle);

		fragmentTransacton.add(R.id.realtabcontent, mFragment);

		// add it to backstack:
		fragmentTransacton.addToBackStack("VIPEvents");

		// commit it:
		fragmentTransacton.commit();

	}

	@Override
	public void onBackPressed() {
		// The fragment sits on the back stack, so the superclass call only pops it; finish then
		// closes the activity on that same press.
		super.onBackPressed();
		finish();
	}

}
