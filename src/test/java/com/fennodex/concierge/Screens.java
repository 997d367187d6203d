// Helpers of the concierge tests: texts on screen, the dialog in front, starting the screen an intent names.
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

final class Screens {

	/** The texts of the views with this id under the view, in layout order. */
	static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		if (view.getId() == id && view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		return texts;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The message of the app's dialog in front (CustomDialog), once one shows. */
	static String dialog() throws InterruptedException {
		assertTrue(Device.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dailog_msg) != null));
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dailog_msg);
	}

	static void ok() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialogButtonOK).performClick();
		ShadowDialog.reset();
	}

	/** Waits for the app to start the activity of that class and starts it as Android would. */
	static Activity next(Class<?> expected) throws Exception {
		Intent in = Device.nextStarted();
		assertEquals(expected.getName(), in.getComponent().getClassName());
		return Device.launch(in);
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
