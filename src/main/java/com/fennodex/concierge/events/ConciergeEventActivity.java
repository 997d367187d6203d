/*
 * Hosts a ConciergeEvent fragment in the realtabcontent container with a slide-in transition. On
 * first creation it adds a new fragment; after recreation it takes the fragment the
 * FragmentManager restored instead of adding a second copy.
 */
package com.fennodex.concierge.events;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class ConciergeEventActivity extends BaseActivity{
	private ConciergeEvent mFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layouts);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            mFragment = (ConciergeEvent) fragmentManager.findFragmentById(R.id.realtabcontent);
            return;
        }
    	FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction ();
        mFragment = new ConciergeEvent();
    	fragmentTransacton.add(R.id.realtabcontent, mFragment);
    	fragmentTransacton.commit();
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity plays the reverse slide.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
}
