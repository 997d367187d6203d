/*
 * Full-screen host for the campaign detail. It copies the CampaignId extra from the launching
 * intent into an argument bundle and, on first creation, adds a NotificationDetailFragments
 * carrying that bundle to realtabcontent.
 */
package com.fennodex.signin.notification.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class NotificationDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager mFManager = getSupportFragmentManager();
		FragmentTransaction mFT = mFManager.beginTransaction();

		String CampaignId = getIntent().getStringExtra("CampaignId");

		Bundle bundle = new Bundle();

		bundle.putString("CampaignId", CampaignId);

		NotificationDetailFragments offersFragment = new NotificationDetailFragments();
		offersFragment.setArguments(bundle);
		
		// Skipped after recreation, when the fragment manager restores the existing detail
		// fragment with its saved arguments.
		if (savedInstanceState == null) {
			mFT.add(R.id.realtabcontent, offersFragment);
			mFT.commit();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the user returns to this activity from another screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

}
