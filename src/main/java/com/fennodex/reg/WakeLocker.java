/*
 * Keeps at most one partial wake lock in a static field. acquire releases any lock still held
 * before taking a new one, and release does nothing when no lock is held.
 */
package com.fennodex.reg;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock while a pushed message is handled.
 */
public class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		release();
		PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fennodex:message");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;
	}
}
