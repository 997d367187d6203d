package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;

/**
 * Hosts one DiningOrderDetail and passes the "DiningOrderDetail" extra, which DiningFragment
 * puts, as its arguments. The fragment reads ROOMDININGTAG from it, so the extra must be present.
 */
public class DiningOrderDetailActivity extends BaseActivity {
	private TitleView titleview;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		bundle = getIntent().getBundleExtra("DiningOrderDetail");
		Log.d("nit", "DiningOrderDetailActivity" + bundle);
		if (savedInstanceState == null) {
			DiningOrderDetail mFragment = new DiningOrderDetail();
			mFragment.setArguments(bundle);
			fragmentTransacton.add(R.id.realtabcontent, mFragment);
			fragmentTransacton.addToBackStack("DiningOrderDetail");
			fragmentTransacton.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing after super closes the activity with one Back press instead of leaving it
		// empty after the pop.
		super.onBackPressed();
		finish();
	}
}
