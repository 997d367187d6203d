// Lets the platform's own TabHost run under Robolectric, as on a device: Robolectric's built-in TabHost and
// TabSpec shadows keep tabs in a list of their own, so FragmentTabHost finds no tab views.
package com.fennodex;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
