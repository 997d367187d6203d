// Helpers of the concierge tests: the dialog in front, shown texts and the stars of a row.
package com.fennodex.concierge;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

final class Screens {

	/** The message of the app's dialog in front (CustomDialog), once one shows. */
	static String dialog() throws InterruptedException {
		assertTrue(Device.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dailog_msg) != null));
		return Device.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dailog_msg);
	}

	/** Taps OK on the latest dialog and forgets the dialogs shown so far. */
	static void ok() {
		Device.ok();
		ShadowDialog.reset();
	}

	/** Whether a shown text view under the view reads that text. */
	static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return false;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** The drawable resource each image view child of the star row shows. */
	static List<Integer> stars(View row) {
		List<Integer> stars = new ArrayList<Integer>();
		ViewGroup layout = (ViewGroup) row.findViewById(R.id.star_layout);
		for (int i = 0; i < layout.getChildCount(); i++)
			stars.add(org.robolectric.Shadows.shadowOf(((android.widget.ImageView) layout.getChildAt(i)).getDrawable())
					.getCreatedFromResId());
		return stars;
	}
}
