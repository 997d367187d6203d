/*
 * Shows a room-dining cart as a list and sends it on to DiningOrderPlace. When the arguments carry
 * ROOMDININGTAG "diningDetail", onCreateView parses the ROOMDININGDATA JSON array and passes each
 * item to updateOrder. updateOrder builds one JSONObject row, appends it to itemData and
 * recomputes the total label. itemData is shared by reference with DiningorderAdapter, which
 * forwards clicks on its remove buttons to the listener given through setListener. The place and
 * modify buttons start DiningOrderPlace with request code 10; a result of 11 empties the cart and,
 * outside the hotel-detail tab, closes the activity.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.hoteldetailtab.enquiry.DiningOrderPlace;
import com.fennodex.hoteldetailtab.roomdining.RoomDining;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiningOrderDetail extends Fragment implements OnClickListener {

	private View mainView;
	private int width;
	private TextView item_total_price;
	private String itemCode;
	private ListView orderList;
	private TitleView titleview;
	/**
	 * Both sessionCode and itemCode are overwritten by every updateOrder call, so they hold the
	 * values of the last added item and are sent with both buttons.
	 */
	private String sessionCode;
	private Bundle bundle;
	private Button btn_place_modify, btn_place_order;
	/**
	 * Each row holds Name, Price (unit price), ItemId, Quantity, TotalPrice (a two-decimal
	 * string), SessionCode, ItemCode, MenuSectionId and Object (an array with the source view).
	 */
	public ArrayList<JSONObject> itemData = new ArrayList<JSONObject>();
	/**
	 * Stays false until the first updateOrder reads it from the arguments; it decides whether
	 * TransactionReference is sent and whether the activity finishes after a result.
	 */
	boolean hotelDetailTab;
	DiningorderAdapter adapter;
	/**
	 * Only updateOrder writes to it, appending each added ItemId as an int in the order the items
	 * are added.
	 */
	public ArrayList<Integer> listHolder = new ArrayList<Integer>();
	private Bundle roomDiningDatabundle;
	private SessionManager session;
	private RoomDining fragment;
	/**
	 * refId is set only when hotelDetailTab is false.
	 */
	String refId, MenuSectionId;
	private OnClickListener onClickListener;
	private String _propertyCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomDiningDatabundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle PublicHotelFeaturesBundle = getArguments();
		mainView = inflater.inflate(R.layout.diningorderdetail, null);
		Point point = Common.getScreenSize(getActivity());
		width = point.x;

		// Must run before the adapter is bound, because it assigns orderList and wires both
		// buttons to this fragment's onClick.
		getIds();
		adapter = new DiningorderAdapter(getActivity(), itemData);

		// The forwarding listener reads onClickListener at click time, so setListener must be
		// called before any remove button is tapped.
		adapter.setlistener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				onClickListener.onClick(v);
			}
		});
		orderList.setAdapter(adapter);
		// ROOMDININGTAG must be present in the arguments. With any other tag the cart starts
		// empty.
		if (getArguments().getString("ROOMDININGTAG").equalsIgnoreCase(
				"diningDetail")) {
			JSONArray currRoomDinningData;
			try {
				String roomDiningDataJson = getArguments().getString(
						"ROOMDININGDATA");
				currRoomDinningData = new JSONArray(roomDiningDataJson);
				// Each element is copied into a Bundle with the keys updateOrder reads.
				// TotalAmountAfterTax becomes Price, which updateOrder multiplies by Quantity, and
				// MenuSectionId is not copied, so it stays null. A JSONException on one element
				// stops the loop, and rows already added stay in the cart.
				for (int i = 0; i < currRoomDinningData.length(); i++) {
					JSONObject obj = currRoomDinningData.getJSONObject(i);
					String itemCode = obj
							.getString("ItemCode");
					String itemId = obj.getString("ItemId");
					String quantity = obj.getString("Quantity");
					String totalpricrAfterTax = obj
							.getString("TotalAmountAfterTax");
					String itemName = obj
							.getString("ItemName");
					String sessionCode = obj
							.getString("SessionCode");
					Bundle bundleCart = new Bundle();
					bundleCart.putString("Name",
							itemName);
					bundleCart.putString("SessionCode",
							sessionCode);
					bundleCart.putString("ItemCode",
							itemCode);
					bundleCart.putString("Price",
							totalpricrAfterTax);
					bundleCart.putString("ItemId", itemId);
					bundleCart.putString("Quantity", quantity);
					updateOrder(bundleCart, mainView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Phones are locked to portrait, while tablets keep any orientation.
		if (!Common.isTablet()) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		try {
			// With no rows this shows the currency followed by "0.00".
			updatetotal();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}

	private void getIds() {
		item_total_price = (TextView) mainView
				.findViewById(R.id.item_total_price);

		orderList = (ListView) mainView.findViewById(android.R.id.list);
		btn_place_modify = (Button) mainView
				.findViewById(R.id.btn_place_modify);
		btn_place_modify.setOnClickListener(this);
		btn_place_order = (Button) mainView.findViewById(R.id.btn_place_order);
		btn_place_order.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 10 matches both startActivityForResult calls in onClick. On result 11 the cart
		// is emptied and a new adapter is bound to the same itemData list. The order_container,
		// showQuantity and main_total_price views must exist in the host activity's layout.
		if (requestCode == 10 && resultCode == 11) {
			itemData.clear();
			adapter = new DiningorderAdapter(getActivity(), itemData);
			adapter.setlistener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);
				}
			});
			orderList.setAdapter(adapter);
			FrameLayout contentView = (FrameLayout) getActivity()
					.findViewById(R.id.order_container);
			TextView showQuantity = (TextView) getActivity().findViewById(
					R.id.showQuantity);
			TextView main_total_price = (TextView) getActivity().findViewById(
					R.id.main_total_price);
			main_total_price.setVisibility(View.INVISIBLE);
			showQuantity.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.GONE);
			if (!hotelDetailTab) {
				// Outside the hotel-detail tab, the host activity returns result 51 and closes.
				getActivity().setResult(51);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both branches send the same extras: the whole arguments bundle as HotelData and the cart
		// as a JSON string. Only PlaceOrderFlag differs, "true" for place and "false" for modify.
		if (btn_place_order.equals(v)) {
			Intent in = new Intent(getActivity(), DiningOrderPlace.class);
			in.putExtra("HotelData", getArguments());
			in.putExtra("DiningData", getDiningdata());
			in.putExtra("SessionCode", sessionCode);
			in.putExtra("ItemCode", itemCode);
			in.putExtra("PropertyCode", _propertyCode);
			in.putExtra("PlaceOrderFlag", "true");
			in.putExtra("hoteldetailtab", hotelDetailTab);
			if (!hotelDetailTab)
				in.putExtra("TransactionReference", refId);
			startActivityForResult(in, 10);
		}
		if (btn_place_modify.equals(v)) {
			Intent in = new Intent(getActivity(), DiningOrderPlace.class);
			in.putExtra("HotelData", getArguments());
			in.putExtra("SessionCode", sessionCode);
			in.putExtra("ItemCode", itemCode);
			in.putExtra("DiningData", getDiningdata());
			in.putExtra("PropertyCode", _propertyCode);
			in.putExtra("PlaceOrderFlag", "false");
			in.putExtra("hoteldetailtab", hotelDetailTab);
			if (!hotelDetailTab)
				in.putExtra("TransactionReference", refId);
			startActivityForResult(in, 10);
		}
	}

	/**
	 * Puts the rows into a JSON array in list order and returns its string form.
	 */
	private String getDiningdata() {
		JSONArray DiningData = new JSONArray();
		for (int i = 0; i < itemData.size(); i++) {
			Log.d("nit", "lenitemDAta" + itemData);
			DiningData.put(itemData.get(i));
		}
		return DiningData.toString();
	}

	/**
	 * Each TotalPrice string is parsed, rounded to at most two decimals with US symbols so
	 * parseFloat always sees a "." separator, and summed as a float; for example, rows "13.50" and
	 * "0.50" give 14.0. A missing TotalPrice throws JSONException and a non-numeric one throws
	 * NumberFormatException, which stops the sum.
	 */
	private void updatetotal() throws NumberFormatException, JSONException {
		int len = itemData.size();
		float totalPrice = 0;
		for (int i = 0; i < len; i++) {
			Float prices = Float.parseFloat(itemData.get(i).getString(
					"TotalPrice"));
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			Float price = Float.parseFloat(df.format(prices));
			totalPrice += price;
		}
		String currency = getString(R.string.currency);
		// priceFormet shows the total with two decimals, e.g. "25.00".
		item_total_price.setText(currency + " " + priceFormet(totalPrice));

	}

	/**
	 * index is a position in itemData, as read from the row's viewholder. An out-of-range index
	 * throws IndexOutOfBoundsException before the list or the total changes.
	 */
	public void removeItem(int index) {
		Log.d("nit", "RE" + index);
		itemData.remove(index);
		adapter.notifyDataSetChanged();
		orderList.setAdapter(adapter);
		try {
			updatetotal();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Price and Quantity are parsed before the try block, so a non-numeric value throws out of
	 * this method instead of being caught below.
	 */
	public void updateOrder(Bundle bundle, View view) {
		Log.d("nit", "updateOrder");

		String name = bundle.getString("Name");
		sessionCode = bundle.getString("SessionCode");
		itemCode = bundle.getString("ItemCode");
		MenuSectionId = bundle.getString("MenuSectionId");
		// hotelDetailTab and refId come from the fragment arguments, not from the item bundle, and
		// are read again on every add.
		Bundle prev = getArguments();
		hotelDetailTab = prev.getBoolean("hoteldetailtab");
		if (!hotelDetailTab)
			refId = prev.getString("TransactionReference");
		float price = Float.parseFloat(bundle
				.getString("Price"));
		String ItemId = bundle.getString("ItemId");
		int Quantity = Integer.parseInt(bundle
				.getString("Quantity"));
		JSONObject obj = new JSONObject();
		try {

			obj.put("Name", name);
			obj.put("Price", price);
			obj.put("ItemId", ItemId);
			obj.put("Quantity", Quantity);
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			// The line total is quantity times price, rounded and then shown with two decimals,
			// e.g. 3 × 4.5 = 13.5 gives "13.50", and 0.5 gives "0.50".
			Float TotalPrice = Float.parseFloat(df.format(Quantity * price));
			String ShownPrice = priceFormet(TotalPrice);
			obj.put("TotalPrice", ShownPrice);
			obj.put("SessionCode", sessionCode);
			obj.put("ItemCode", itemCode);
			obj.put("MenuSectionId", MenuSectionId);
			// keeps the source view so the adapter can reach its holder
			Object[] obectj = { view };
			obj.put("Object", obectj);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		itemData.add(obj);
		adapter.notifyDataSetChanged();
		orderList.setAdapter(adapter);
		// Runs after the row has been added, so a non-integer ItemId throws here with the row
		// already in the list.
		listHolder.add(Integer.parseInt(ItemId));
		try {
			updatetotal();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always prints two decimals, e.g. 7 gives "7.00" and 0 gives "0.00".
	 */
	public String priceFormet(float totalPrice) {
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(totalPrice);
	}

	/**
	 * The views passed to this listener are remove buttons, each tagged with the
	 * DiningorderAdapter.viewholder of its row.
	 */
	public void setListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;

	}

	/**
	 * Sent as the PropertyCode extra; it is null if this is never called.
	 */
	public void setPropertyCode(String propertyCode) {
		_propertyCode = propertyCode;

	}
}
