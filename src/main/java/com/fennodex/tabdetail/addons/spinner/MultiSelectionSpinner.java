/*
 * Lets the user tick several of the dates given to setItems and give each a quantity, then reports
 * the ticked ones. setItems fills three parallel arrays from the dates and the add-on's
 * already-booked list. performClick builds a fresh checkbox-and-number dialog from those arrays,
 * and OK writes the dialog back into them, refreshes the one-line summary and calls the listener.
 * Cancel leaves the arrays untouched, so edits made in a cancelled dialog are lost.
 */
package com.fennodex.tabdetail.addons.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.fennodex.tabdetail.AddOnGrid;
import com.fennodex.tabdetail.addons.AddOnItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A spinner that opens a dialog to choose several of the stay's dates, each with a quantity, and
 * reports the choice as [{Date, Quantity}].
 */
public class MultiSelectionSpinner extends Spinner {

	public interface AddOnDateListener {
		void onClick(AddOnGrid.ViewHolder holder, JSONArray selected);
	}

	/**
	 * Parallel arrays indexed by date; setItems replaces all three together, so they keep the same
	 * length.
	 */
	private String[] dates = new String[0];
	private boolean[] selected = new boolean[0];
	private int[] quantities = new int[0];
	/**
	 * Handed back unchanged to the listener so the caller knows which grid row the choice belongs
	 * to.
	 */
	private AddOnGrid.ViewHolder holder;
	private AddOnDateListener listener;

	public MultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Dates already booked for this add-on (its extrasDate list) start selected. */
	public void setItems(String[] dates, AddOnItem item, AddOnGrid.ViewHolder holder, AddOnDateListener listener) {
		this.dates = dates;
		this.holder = holder;
		this.listener = listener;
		selected = new boolean[dates.length];
		quantities = new int[dates.length];
		try {
			// Each entry's "extrasDate" is compared with every date, ignoring case, and the OR
			// keeps a date selected once any entry matches it. If the list fails to parse, the
			// exception is only logged, and dates matched before the failure stay selected.
			JSONArray already = new JSONArray(item.getAlreadyExtrasDate());
			for (int j = 0; j < already.length(); j++) {
				String date = already.getJSONObject(j).getString("extrasDate");
				for (int i = 0; i < dates.length; i++) {
					selected[i] |= dates[i].equalsIgnoreCase(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every quantity starts at 1, including those of dates that were already booked.
		for (int i = 0; i < dates.length; i++) {
			quantities[i] = 1;
		}
		showSummary();
	}

	/**
	 * Joins the selected dates in order with ", ". With dates A, B and C and only A and C selected
	 * this gives "A, C"; with nothing selected it gives "".
	 */
	public String getSelectedItemsAsString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < dates.length; i++) {
			if (selected[i]) {
				text.append(text.length() == 0 ? "" : ", ").append(dates[i]);
			}
		}
		return text.toString();
	}

	@Override
	public boolean performClick() {
		final CheckBox[] checks = new CheckBox[dates.length];
		final EditText[] counts = new EditText[dates.length];
		LinearLayout rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < dates.length; i++) {
			LinearLayout row = new LinearLayout(getContext());
			checks[i] = new CheckBox(getContext());
			checks[i].setText(dates[i]);
			checks[i].setChecked(selected[i]);
			counts[i] = new EditText(getContext());
			counts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			counts[i].setText(String.valueOf(quantities[i]));
			row.addView(checks[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			row.addView(counts[i]);
			rows.addView(row);
		}
		ScrollView scroll = new ScrollView(getContext());
		scroll.addView(rows);
		new AlertDialog.Builder(getContext()).setTitle("Select dates").setView(scroll)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JSONArray choice = new JSONArray();
						for (int i = 0; i < dates.length; i++) {
							selected[i] = checks[i].isChecked();
							try {
								// Blank, non-numeric, zero or negative counts all become 1, so "0"
								// gives 1 and "3" gives 3.
								quantities[i] = Math.max(1, Integer.parseInt(counts[i].getText().toString().trim()));
							} catch (NumberFormatException e) {
								quantities[i] = 1;
							}
							if (selected[i]) {
								try {
									choice.put(new JSONObject().put("Date", dates[i]).put("Quantity", quantities[i]));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						showSummary();
						// Clearing every date refreshes the summary but does not call the
						// listener.
						if (choice.length() > 0 && listener != null) {
							listener.onClick(holder, choice);
						}
					}
				}).show();
		// Not calling super keeps the spinner's own dropdown closed; true reports the click as
		// handled.
		return true;
	}

	private void showSummary() {
		String text = getSelectedItemsAsString();
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				new String[] { text.length() == 0 ? "Select dates" : text }));
	}
}
