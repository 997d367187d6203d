/*
 * Hosts the home screen inside a DrawerLayout. onCreate fixes the orientation from the isTablet
 * resource, puts a HomePhoneFragmentNew into frame_container through displayView, and puts a
 * MyListFragment1 into the drawer frame. The menu key toggles the drawer, back asks for exit
 * confirmation through CustomDialog, and results from the profile and settings screens make the
 * drawer fragment re-check the login. Failures are caught and appended to the daily log file
 * through GrangeApplication.writeLogs.
 */
package com.fennodex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.phone.HomePhoneFragmentNew;
import com.fennodex.phone.MyListFragment1;

public class HomePhoneActivity extends
		BaseActivity {

	DrawerLayout drawerLayout;
	View drawerView;
	/**
	 * Request codes that onActivityResult matches in order to refresh the drawer's login state.
	 */
	private int USER_PROFILE_CODE=1001;
	private int SETTING_VIEW_CODE=1002;
	private MyListFragment1 drawerFragment;
	private FrameLayout FramelayoutView;
	GrangeApplication globalInstance;
	/**
	 * Registered on the drawer in onCreate; every callback is empty, so drawer movement triggers
	 * no extra work here.
	 */
	DrawerLayout.DrawerListener myDrawerListener = new DrawerLayout.DrawerListener() {

		@Override
		public void onDrawerStateChanged(int newState) {
			switch (newState) {
			case DrawerLayout.STATE_SETTLING:
				break;
			case DrawerLayout.STATE_IDLE:
				break;
			case DrawerLayout.STATE_DRAGGING:
				

			}
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}

		@Override
		public void onDrawerOpened(View drawerView) {
		}

		@Override
		public void onDrawerClosed(View drawerView) {
		}

	};

	/**
	 * Back does not leave directly; the dialog's OK handler performs the real back action.
	 */
	public void onBackPressed() {
		showdialog("Do you want to Exit?");
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean b;
		// The menu key is consumed, returning true whether toggling succeeded or not; all other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU){
			try{
				if (drawerLayout.isDrawerOpen(drawerView))
				{
					closeDrawer();
				}
				else
				{
					showDrawer();
				}
			}
			catch(Exception e)
			{
				globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:onKeyDown"+" "+"M:Drawer event show/close"+" "+"E:Exception With:"+e.toString());
			}
			b=true;
		}else{b=super.onKeyDown(keyCode, event);}
		return b;
		
	}
	
	public void showdialog(String message) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.displaydailog(message);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				try
				{
					// HomePhoneActivity.super.onBackPressed calls the inherited back handling
					// directly, skipping this class's override so the dialog is not shown again.
					// The imageLoader, inherited from BaseActivity, is stopped before leaving.
					finish();
					customDialog.dismiss();
					imageLoader.stop();
					HomePhoneActivity.super.onBackPressed();
				}
				catch(Exception e)
				{
					globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:showdialog"+" "+"M:Ok Button Pressed");
				}
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				try
				{
					customDialog.dismiss();
				}
				catch(Exception e)
				{
					globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:showdialog"+" "+"M:Ok Button Pressed");
				}
			}

		});
		customdialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the manifest to use GrangeApplication as the application class, and
		// every catch block below relies on globalInstance.
		globalInstance=(GrangeApplication)getApplicationContext();
		try{
			boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
		
			if(tabletSize)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setContentView(R.layout.activity_home_phone);
			
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			FramelayoutView = (FrameLayout) findViewById(R.id.drawerFragment);
			drawerView = findViewById(R.id.drawer);
			drawerLayout.setDrawerListener(myDrawerListener);
		// On a fresh start both fragments are created. After recreation the FragmentManager has
		// restored them, so only the drawer fragment reference is looked up by its container id.
		if (savedInstanceState == null) {
			displayView(0);
			// Clears any views left in the drawer container before the list fragment is added to
			// it.
			FramelayoutView.removeAllViews();
	        FragmentManager fragmentManager = getSupportFragmentManager();
	        FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
	        drawerFragment = new MyListFragment1();
	        fragmentTransacton.add(R.id.drawerFragment, drawerFragment);
	        fragmentTransacton.addToBackStack(null);
	        fragmentTransacton.commit();
		} else {
			drawerFragment = (MyListFragment1) getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
		}
		
		}catch(Exception e){
			
			globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:onCreate"+" "+"M:Exit from onCreate"+" "+"E:Exception With:"+e.toString());
			}
		
	} 
	
	public void showDrawer() {
		try{
			drawerLayout.openDrawer(drawerView); 
		}catch(Exception e){
			globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:showDrawer"+" "+"M:Enter in showDrawer "+" "+"E:Exception With:");
			}
	}
	public void displayView(int position) {
		try{
			globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:displayView"+" "+"M:Enter In Display view Method with position:"+position);
			Fragment fragment = null;
			// Positions 0 through 5 all give a HomePhoneFragmentNew, and case 5 falls into
			// default, which only breaks. Any other position, such as 7, leaves fragment null and
			// logs "error in creating fragment".
			switch (position) {
			case 0:
				fragment=new HomePhoneFragmentNew();
				break;
			case 1:
				fragment=new HomePhoneFragmentNew();
				break;
			case 2:
				fragment =new HomePhoneFragmentNew();
				break;
			case 3:
				fragment=new HomePhoneFragmentNew();
				break;
			case 4:
				fragment=new HomePhoneFragmentNew();
				break;
			case 5:
				fragment=new HomePhoneFragmentNew();
			
			default:
				break;
			}

			if (fragment != null) {
				try{
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
				}catch(Exception e){
					globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:displayView"+" "+"M:Move to next fragment-HomePhoneFragmentNew"+" "+"E:Exception With:"+e.toString());
					}
			

			} else {
				Log.e("MainActivity", "Error in creating fragment");
				globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:displayView"+" "+"M:error in creating fragment");
			}
		}catch(Exception e){
			globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:displayView"+" "+"M:Move to next fragment-HomePhoneFragmentNew"+" "+"E:Exception With:"+e.toString());
			}
	}
	
	public void closeDrawer()
	{
		try{
			drawerLayout.closeDrawer(drawerView);
		}catch(Exception e){
			globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:closeDrawer"+" "+"M:closing the drawer");
	    }
	}

	
	@Override
	public void onStart() {
		super.onStart();
	
		}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			if (requestCode==USER_PROFILE_CODE) {

				// Both OK and canceled results refresh the login state, so the drawer updates
				// however the profile or settings screen closed; other result codes are ignored.
				if (resultCode ==Activity.RESULT_OK ) {
					drawerFragment.checkUserlogin();
				} else if (resultCode ==Activity.RESULT_CANCELED ) {
					drawerFragment.checkUserlogin();
		        }
	            
	        }else if (requestCode ==SETTING_VIEW_CODE ) {

				if (resultCode == Activity.RESULT_OK) {
					drawerFragment.checkUserlogin();
				} else if (resultCode == Activity.RESULT_CANCELED) {
					drawerFragment.checkUserlogin();
		        }
	           
	        } 
		}catch(Exception e){
			globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:onActivityResult"+" "+"M:Exit from onActivityresult"+" "+"E:Exception with:"+e.toString());
		}
	}
	
	@Override
	protected void onRestart() {
		try{
		    // Failures in the default restart are written to the log file instead of being thrown.
		    super.onRestart();
		}catch(Exception e){
			globalInstance.writeLogs("P:com.fennodex"+" "+"C:HomePhoneActivity"+" "+"F:onRestart");
		}
	   
	}
	}
