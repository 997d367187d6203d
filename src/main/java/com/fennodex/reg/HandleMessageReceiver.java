/*
 * Acquires a wake lock through WakeLocker and then releases it at once, each time a broadcast
 * arrives.
 */
package com.fennodex.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HandleMessageReceiver extends BroadcastReceiver{
	
	public void onReceive(Context context, Intent intent) {
	  	WakeLocker.acquire(context);
    	WakeLocker.release();
    }
 }
