/*
 * Hosts an AgendaFragment in the shared fragment container, slides in from the right, and passes
 * the event bundle received under SingleEventData to the fragment as its arguments.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.AgendaFragment;

public class Agenda extends BaseActivity {

	private Bundle eventbundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		eventbundle = this.getIntent().getBundleExtra("SingleEventData");
		
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			AgendaFragment mFragment = new AgendaFragment();
			mFragment.setArguments(eventbundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("AgendaFragment");
			fragmentTransacton.commit();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The fragment sits on the back stack, so super only pops it. finish then closes the
		// activity, which would otherwise be left with an empty container.
		finish();

	}
}
