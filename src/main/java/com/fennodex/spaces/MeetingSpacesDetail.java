/*
 * Hosts a MeetingSpacesDetailfragment in its own activity, sliding in from the right and passing
 * the "spaceInfo" bundle from the launching intent on as the fragment's arguments.
 */
package com.fennodex.spaces;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.hoteldetailtab.MeetingSpacesDetailfragment;

public class MeetingSpacesDetail extends BaseActivity {
	
	private Bundle bundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		bundle=getIntent().getBundleExtra("spaceInfo");
		// Adding only when savedInstanceState is null keeps a restored activity from receiving a
		// duplicate fragment.
		if (savedInstanceState == null) {
			MeetingSpacesDetailfragment mFragment = new MeetingSpacesDetailfragment();
			mFragment.setArguments(bundle);
			fragmentTransacton.add(R.id.realtabcontent,mFragment);
			fragmentTransacton.addToBackStack("MeetingSpacesDetailfragment");
			fragmentTransacton.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Super pops the fragment from the back stack, then finish closes the activity in the same
		// press.
		super.onBackPressed();
		finish();
	}

}
