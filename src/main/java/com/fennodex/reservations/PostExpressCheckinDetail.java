/*
 * Copies six string extras from the launching intent into the arguments of a new
 * PostExpressCheckinDetailFragment and shows it in the realtabcontent container. The animations
 * slide in on entry and reverse on return.
 */
package com.fennodex.reservations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class PostExpressCheckinDetail extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		// A missing extra comes back as null and is passed on as a null value under the same key.
		String PropertyId = getIntent().getStringExtra("PropertyId");
		String PropertyCode = getIntent().getStringExtra("PropertyCode");
		String BookingNumber = getIntent().getStringExtra("BookingNumber");
		String  CheckInDate= getIntent().getStringExtra("CheckInDate");
		String CheckOutDate = getIntent().getStringExtra("CheckOutDate");
		String Eta = getIntent().getStringExtra("Eta");
		Bundle bundle=new Bundle();
	
		bundle.putString("Eta", Eta);
		bundle.putString("PropertyCode", PropertyCode);
		bundle.putString("PropertyId", PropertyId);
		bundle.putString("BookingNumber", BookingNumber);
		bundle.putString("CheckInDate", CheckInDate);
		bundle.putString("CheckOutDate", CheckOutDate);
		
		// A fragment is built on every create, but it is attached only on first creation. After
		// recreation the restored fragment keeps its own saved arguments, and this new instance is
		// dropped.
		PostExpressCheckinDetailFragment postExpressCheckinDetailFragment = new PostExpressCheckinDetailFragment();
		postExpressCheckinDetailFragment.setArguments(bundle);
		if (savedInstanceState == null) {
			fragmentTransacton.add(R.id.realtabcontent, postExpressCheckinDetailFragment);
		}
		// The commit also runs when nothing was added, which leaves the transaction empty.
		fragmentTransacton.commit();
	}
	
	@Override
	public void onBackPressed() {
		// Defers to the default back handling, which finishes this activity.
		super.onBackPressed();
	
	}



	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// Reverses the slide direction so that returning from an activity this one launched looks
		// like going back.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
