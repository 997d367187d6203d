/*
 * Hosts the offer detail screen. It takes the data string extra from its launching intent, hands
 * it to a new OffersDetailFragments as the data argument, and adds that fragment to realtabcontent
 * on first creation only. Opening slides in from the right, and returning slides from the left.
 */
package com.fennodex.offers.grid.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class OffersDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransacton = fragmentManager
					.beginTransaction();
			// The fragment parses this string as JSON and reads Id and TypeId from it.
			String data =getIntent().getStringExtra("data");
			Bundle bundle = new Bundle();
			bundle.putString("data",data);
			OffersDetailFragments offersFragment = new OffersDetailFragments();
			offersFragment.setArguments(bundle);
			fragmentTransacton.add(R.id.realtabcontent, offersFragment);
			fragmentTransacton.commit();
		}
		
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

}
