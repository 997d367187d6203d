/*
 * Offers a searchable country list in a dialog. The table comes from assets/countries.json, whose
 * keys are codes and whose values are names. It is parsed once per process into a static list
 * sorted by name without regard to case. Each dialog copies that list into its own shown list,
 * which backs the adapter. The search field rebuilds shown on every edit, and a tap reads from
 * shown, so positions stay correct while filtered. getCountryDetail reuses the same cached table
 * for lookups by name.
 */
package com.fennodex.countrypicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * A dialog listing the countries of assets/countries.json, filtered by a search field; a tap
 * reports the country's name and code to the listener.
 */
public class CountryPicker extends DialogFragment {

	/**
	 * Filled lazily by getCountries and shared by every instance; treat it as read-only because
	 * the adapters hold copies, not this list.
	 */
	private static List<Country> countries;
	private CountryPickerListener listener;
	private final List<Country> shown = new ArrayList<Country>();

	/**
	 * The title travels in the arguments Bundle, so it is still there if the framework recreates
	 * the fragment.
	 */
	public static CountryPicker newInstance(String title) {
		CountryPicker picker = new CountryPicker();
		Bundle args = new Bundle();
		args.putString("title", title);
		picker.setArguments(args);
		return picker;
	}

	public void setListener(CountryPickerListener listener) {
		this.listener = listener;
	}

	/** The country with this name (any case), or null when the table has none. */
	public static Country getCountryDetail(String countryName, Context context) {
		if (countryName != null) {
			for (Country country : getCountries(context)) {
				// Only the input is trimmed, so a table name with stray spaces would never match.
				if (country.getName().equalsIgnoreCase(countryName.trim())) {
					return country;
				}
			}
		}
		return null;
	}

	/**
	 * Synchronized so two first callers cannot both build the list. Once built, even if reading
	 * failed partway, the same list is returned for the rest of the process.
	 */
	private static synchronized List<Country> getCountries(Context context) {
		if (countries == null) {
			countries = new ArrayList<Country>();
			try {
				InputStream in = context.getAssets().open("countries.json");
				// The \A delimiter makes the Scanner return the whole stream as a single token,
				// i.e. the entire file text.
				JSONObject table = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
				for (Iterator<?> codes = table.keys(); codes.hasNext();) {
					String code = (String) codes.next();
					countries.add(new Country(table.getString(code), code));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sorting runs even after a failed read, so whatever was parsed is still ordered.
			Collections.sort(countries, new Comparator<Country>() {
				@Override
				public int compare(Country a, Country b) {
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
		}
		return countries;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(getArguments().getString("title"));
		final List<Country> all = getCountries(getActivity());
		// Refilling from all on each view creation resets any earlier filter.
		shown.clear();
		shown.addAll(all);
		final ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(getActivity(),
				android.R.layout.simple_list_item_1, shown);
		EditText search = new EditText(getActivity());
		search.setSingleLine();
		search.setHint("Search");
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty or blank query is the empty string, and every name contains it, so
				// clearing the field shows all countries again. Matching is a substring match
				// ignoring case, e.g. "king" matches "United Kingdom".
				String query = s.toString().trim().toLowerCase(Locale.US);
				shown.clear();
				for (Country country : all) {
					if (country.getName().toLowerCase(Locale.US).contains(query)) {
						shown.add(country);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		ListView list = new ListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Positions index shown, not all, because the adapter is bound to shown.
					listener.onSelectCountry(shown.get(position).getName(), shown.get(position).getCode());
				}
			}
		});
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(search);
		root.addView(list);
		return root;
	}
}
