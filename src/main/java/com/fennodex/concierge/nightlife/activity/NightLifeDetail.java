/*
 * Hosts the nightlife detail screen. onCreate reads the "nightlifebundle" extra from the launching
 * intent and passes it as the arguments of a NightLifeDetailFragment, which it places in
 * R.id.realtabcontent. The screen slides in from the right when created and from the left when the
 * activity is restarted.
 */
package com.fennodex.concierge.nightlife.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.concierge.nightlife.detail.NightLifeDetailFragment;

public class NightLifeDetail extends BaseActivity {
	private Bundle nightlifebundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		nightlifebundle = getIntent().getBundleExtra("nightlifebundle");
		// After recreation the fragment manager restores the earlier fragment by itself, so adding
		// it again here would stack a second copy.
		if (savedInstanceState == null) {
			NightLifeDetailFragment nightLifeDetailFragment = new NightLifeDetailFragment();
			nightLifeDetailFragment.setArguments(nightlifebundle);
			fragmentTransacton.add(R.id.realtabcontent,nightLifeDetailFragment);
			fragmentTransacton.addToBackStack("NightLifeDetailFragment");
			fragmentTransacton.commit();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	/**
	 * super.onBackPressed may only pop the fragment's back-stack entry, so finish() closes the
	 * activity as well.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
