/*
 * Shows one speaker's details by hosting a SpeakerDetailFragment in the realtabcontent container.
 * onCreate copies the Bundle stored in the launching Intent under "SpeakerdetailBundle" into the
 * fragment's arguments, and a back press closes the whole activity.
 */
package com.fennodex.eventviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.fragments.SpeakerDetailFragment;

public class SpeakerDetailActivity extends BaseActivity {

	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();

		// This is null when the caller stored no Bundle under this exact key, and the fragment
		// then receives null arguments.
		bundle = getIntent().getBundleExtra("SpeakerdetailBundle");

		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a duplicate on top.
		if (savedInstanceState == null) {
			SpeakerDetailFragment mFragment = new SpeakerDetailFragment();
			mFragment.setArguments(bundle);

			// Add the fragment to the container
			// And add the transaction to the back stack so the user can navigate back
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("SpeakerDetailFragment");
			fragmentTransacton.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// super pops the fragment's back-stack entry; without finish() the first back press would
		// leave an empty container on screen.
		super.onBackPressed();
		finish();
	}
}
