/*
 * Hosts a FreeEvents fragment in realtabcontent, adding it once on first creation and leaving
 * restoration to the FragmentManager after recreation.
 */
package com.fennodex.concierge.events;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class FreeEventActivity extends BaseActivity{
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layouts);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (savedInstanceState != null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
    	FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction ();
        FreeEvents mFragment = new FreeEvents();
    	fragmentTransacton.add(R.id.realtabcontent, mFragment);
    	// The add is recorded on the back stack under "FreeEvents".
    	fragmentTransacton.addToBackStack("FreeEvents");
    	fragmentTransacton.commit();
    }
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the activity finishes anyway, so one back
		// press both handles the back stack and closes the screen.
		super.onBackPressed();
		finish();
	}
	
}
