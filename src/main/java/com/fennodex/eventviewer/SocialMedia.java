/*
 * Phone host for SocialMediaFragment. On first creation it adds the fragment, passing the
 * "SingleEventData" bundle from the launching Intent as its arguments. It closes itself on back
 * and relays every activity result to the fragment's static callback for the Facebook login.
 */
package com.fennodex.eventviewer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.eventfragments.SocialMediaFragment;

/** Hosts SocialMediaFragment on phones and hands it the Facebook login result. */
public class SocialMedia extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Only on a fresh start; after a recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			SocialMediaFragment mFragment = new SocialMediaFragment();
			mFragment.setArguments(getIntent().getBundleExtra("SingleEventData"));
			FragmentTransaction fragmentTransacton = getSupportFragmentManager().beginTransaction();
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("SocialMediaFragment");
			fragmentTransacton.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// super pops the back-stack entry added in onCreate, and finish then closes the activity
		// instead of leaving an empty container.
		super.onBackPressed();
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The call is static, so the result reaches the fragment without looking up the instance.
		SocialMediaFragment.myCallBack(requestCode, resultCode, data);
	}

}
