/*
 * Hosts SingleReservationsFragment in the content container; it slides in from the right on entry
 * and from the left when restarted.
 */
package com.fennodex.reservations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class SingleReservations extends BaseActivity 
{
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layouts);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// With saved state the fragment manager restores the fragment itself, so adding another
		// here would stack a duplicate.
		if (savedInstanceState == null)
		{
		FragmentManager fragmentManager = getSupportFragmentManager();    
		FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
		SingleReservationsFragment singleReservationsFragment = new SingleReservationsFragment();
		fragmentTransacton.add(R.id.realtabcontent, singleReservationsFragment);
		fragmentTransacton.commit();
		}
	}
	  @Override
	  protected void onRestart() 
	  {
        super.onRestart();
        overridePendingTransition(R.anim.slide_in_left  ,R.anim.slide_out_right);
        
        
	  }
	  }
