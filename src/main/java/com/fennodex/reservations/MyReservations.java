/*
 * Hosts MyReservationsFragment in the realtabcontent container of the shared fragment layout. It
 * reuses a fragment the FragmentManager already holds, and plays a slide animation on entry and a
 * reverse slide on return.
 */
package com.fennodex.reservations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class MyReservations extends BaseActivity
{
	private MyReservationsFragment myReservationsFragment;

	public void onCreate(Bundle savedInstanceState) 
	{
		//turn on the Animation
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layouts);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);      
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the manager has already restored the fragment into the container, so
        // looking it up first avoids adding a duplicate. The cast assumes nothing but a
        // MyReservationsFragment sits in that container.
        myReservationsFragment = (MyReservationsFragment) fragmentManager.findFragmentById(R.id.realtabcontent);
        if (myReservationsFragment == null)
        {
        FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
        myReservationsFragment = new MyReservationsFragment();
        fragmentTransacton.add(R.id.realtabcontent, myReservationsFragment);
        fragmentTransacton.commit();
        }
	}
	
	
	@Override
	protected void onRestart() 
	{
		// Reverses the slide direction so that returning from an activity this one launched looks
		// like going back.
		super.onRestart();
		
		//turn on the Animation
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right); 
	}
}
