/*
 * Hosts ResultSetDetailFragment in the realtabcontent container. The fragment gets, as its
 * arguments, the bundle received under the "sponserdetailBundle" intent extra.
 */
package com.fennodex.tabdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.tabdetail.resultset.ResultSetDetailFragment;

public class ResultSetDetails extends BaseActivity {

	private Bundle bundle; // bundle for sponser details

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		bundle = getIntent().getBundleExtra("sponserdetailBundle");
		// The fragment is added only on a fresh start. After recreation the FragmentManager
		// restores it, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			ResultSetDetailFragment mFragment = new ResultSetDetailFragment();
			mFragment.setArguments(bundle);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("ResultSetDetailFragment");
			fragmentTransacton.commit();
		}
	}
	// OnBAck key pressed to Override activity
	@Override
	public void onBackPressed() { //OnBAck key pressed
		super.onBackPressed();
		// Calling finish() after the default handling closes the activity in one press, even
		// though the fragment sits on the back stack.
		this.finish();
	}
}
