/*
 * Forwards to Scroller.getCurrVelocity, an ICE_CREAM_SANDWICH-level call, to read the current
 * scroll velocity.
 */
package com.fennodex.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ScrollerCompatIcs {
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
