/*
 * Lets the user choose extra add-ons for one room of a reservation and hands them back to the
 * calling screen. onCreate reads the room JSON, the dates, the room index and the reservation
 * number from the intent, then bindAddOns asks the hotel service for the property's add-ons. When
 * the reply arrives, Complete fills the grid and removes add-ons the room already includes. Each
 * grid click reaches addEnhance, which appends a priced entry to extrasAdded. The add button
 * returns that array with RESULT_OK and closes.
 */
package com.fennodex.reservations.modify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.tabdetail.AddOnGrid;
import com.fennodex.tabdetail.addons.AddOnItem;
import com.fennodex.tabdetail.addons.AddOnListItem;
import com.fennodex.tabdetail.addons.AddOnNames;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifieExtras extends BaseActivity implements View.OnClickListener,
		TitleViewListener, AsyncDownloadComplete, ClickEventListener {
	private LayoutInflater _inflater;
	private TitleView titleview;
	private int width, height;
	/**
	 * Room number of the last clicked grid row; it is only logged when the result is returned.
	 */
	private int RoomNumber;
	private Button add_extra;
	private GridView addons_list_room1;
	private Fragment newFragment;
	private String CheckInString = "";
	private String CheckOutString = "";
	/**
	 * Index of the room in the caller's reservation, echoed back unchanged so the caller knows
	 * where the extras belong.
	 */
	private int RoomIndex;
	private String ReservationPMSno;
	/**
	 * Rows shown in the grid after filtering, kept as the adapter's data.
	 */
	private ArrayList<AddOnListItem> FilteraddOnList;
	/**
	 * Room details from the "FinalObj" extra; displayData reads its DailyExtras, roomtypename and
	 * ExtrasIncluded strings.
	 */
	private JSONObject roomData;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Tablets get a translucent landscape window 80 pixels shorter than the display; phones
		// use the portrait app theme with a slide-in transition.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);

			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, height - 80);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}
		setContentView(R.layout.modifie_extra_view);

		add_extra = (Button) findViewById(R.id.add_extra);
		add_extra.setOnClickListener(this);

		addons_list_room1 = (GridView) findViewById(R.id.extra_list);
		addons_list_room1.setEmptyView(findViewById(android.R.id.empty));
		addOnViewArrayList.add(addons_list_room1);

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Point point = Common.getScreenSize(this);
			int height = point.y;
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, height - 80);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		_inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		Point point = Common.getScreenSize(this);
		this.width = point.x;
		this.height = point.y;

		// The extras are read before bindAddOns so roomData is in place when Complete runs.
		// RoomIndex defaults to 0 if the caller did not pass it. Only the FinalObj parse can throw
		// here, and on failure roomData stays null.
		try {
			CheckInString = getIntent().getStringExtra("CheckInString");
			CheckOutString = getIntent().getStringExtra("CheckOutString");
			roomData = new JSONObject(getIntent().getStringExtra("FinalObj"));
			ReservationPMSno = getIntent().getStringExtra("ReservationPMSno");
			RoomIndex = getIntent().getIntExtra("RoomIndex", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bindAddOns();

	}

	/**
	 * Requests the add-ons of the reservation's property (extra "PropertyId") with fixed language
	 * and channel values. The result arrives in Complete. Any exception is swallowed, and the
	 * grid keeps its empty view.
	 */
	private void bindAddOns() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("languageCode", "en");
			jsonObj.put("propertyId", getIntent().getStringExtra("PropertyId"));
			jsonObj.put("channelId", "17");
			HttpClient client = new HttpClient(
					Common.webHotelService + "GetHotelAddonsByPropertyId",
					this, jsonObj, Common.serviceAuthorisationKey);

			client.setListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Callback from HttpClient that reads the parsed reply from the static
	 * HttpClient.getJsonArray. A null reply leaves the grid on its empty view. The grid is drawn
	 * for room number 0 with selectedRow "no".
	 */
	public void Complete() {
		JSONArray addOnArray = HttpClient.getJsonArray();
		if (addOnArray != null) {
			Log.e("addOnArray in for property", addOnArray.toString());
			displayData(addOnViewArrayList.get(0), 0, addOnArray, "no",
					roomData);
		}

	}

	// Drops the add-ons that are already included in the room
	private ArrayList<AddOnListItem> getFilteredDataRow(
			ArrayList<AddOnListItem> dataRows,
			JSONArray extrasIncludedArray, JSONArray dailyExtraArray)
	{
		String daliyExtraItemId;
		String extraIdStr;
		try {
			// A null included array skips filtering altogether. A JSONException, such as an entry
			// without ExtrasId, ends filtering early and returns the rows filtered so far.
			for (int k = 0; extrasIncludedArray != null && k < extrasIncludedArray.length(); k++) {
				for (int j = 0; j < dataRows.size(); j++) {
					AddOnListItem addOnListItem = dataRows
							.get(j);
					AddOnItem addOnItem = (AddOnItem) addOnListItem.item;
					extraIdStr = addOnItem.getrateIdString();
					daliyExtraItemId = extrasIncludedArray.getJSONObject(k)
							.getString("ExtrasId");
					// Each included entry removes at most its first matching row, and the break
					// leaves the inner loop right after the removal, so no shifted index is read.
					// Example: included ids A and B over rows A, C, B leave only C. dataRows is
					// changed in place as well as returned.
					if (daliyExtraItemId.equals(extraIdStr)) {
						Log.e("extrasIncludedArray matched ids", daliyExtraItemId);
						Log.e("DataROw matched ids", extraIdStr);
						dataRows.remove(j);
						break;
					}else
					{
						Log.e("extrasIncludedArray Notmatched", daliyExtraItemId);
				        Log.e("DataROw Notmatched ", extraIdStr);
						
					}
				}
			}
		} catch (JSONException e) {
		}

		Log.e("dataRows", dataRows.size() + "");

		return dataRows;

	}

	private void displayData(GridView addOnListView, int roomNumber,
			JSONArray resultSet, String selectedRow, JSONObject roomData) {
		JSONArray dailyExtraArray = null, extrasIncludedArray = null;
		// An empty roomData skips the parse, so both arrays stay null and nothing is filtered. All
		// three keys are read before either array is built, so a missing one, roomtypename
		// included, also leaves both null. If only ExtrasIncluded fails to parse, dailyExtraArray
		// is still set.
		if (roomData.length() != 0) {
			try {
				String DailyExtrasStr = roomData.getString("DailyExtras");
				String roomTypeNamename = roomData.getString("roomtypename");
				String ExtrasIncluded = roomData.getString("ExtrasIncluded");

				dailyExtraArray = new JSONArray(DailyExtrasStr);
				extrasIncludedArray = new JSONArray(ExtrasIncluded);

			} catch (JSONException e) {

			}
		}

		ArrayList<AddOnListItem> dataRows = null;
		try {

			dataRows = AddOnNames.getallResultSetModification(true, resultSet,
					dailyExtraArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		FilteraddOnList = getFilteredDataRow(dataRows, extrasIncludedArray,
				dailyExtraArray);
		
		int orientaion= getResources().getConfiguration().orientation;
		// The adapter gets the current orientation and the stay dates; setClickEvent routes its
		// row clicks to onClickEvent.
		AddOnGrid arrayAdapter = new AddOnGrid(ModifieExtras.this, orientaion,
				FilteraddOnList, false, true, R.drawable.list_selector,
				R.layout.addons_row, selectedRow, roomNumber, CheckInString,
				CheckOutString);
		arrayAdapter.setClickEvent(this);
		addOnListView.setAdapter(arrayAdapter);
		// Landscape gets three columns. Other
		// orientations get two.
		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			addOnListView.setNumColumns(3);
		} else {
			addOnListView.setNumColumns(2);
		}
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Every add-on chosen on this screen, one object per click, appended without checking for an
	 * earlier entry of the same add-on; onClick returns it as the ExtraAdded result.
	 */
	public JSONArray extrasAdded = new JSONArray();

	@Override
	public void onClickEvent(View view, Bundle bundle) {
		// The clicked view's tag holds the adapter's ViewHolder, which supplies the room number
		// and the numeric unit price.
		AddOnGrid.ViewHolder holder = (AddOnGrid.ViewHolder) view.getTag();
		addEnhance(bundle, holder);

	}

	/**
	 * onCreate adds the single grid to this list, and Complete reads it back at index 0.
	 */
	ArrayList<GridView> addOnViewArrayList = new ArrayList<GridView>();

	/**
	 * Turns one grid click into an entry for extrasAdded. The bundle's finalArrayList is a JSON
	 * array of Date and Quantity pairs; each is copied with the bundle's price string as
	 * PerUnitPrice and marked as not already included.
	 */
	private void addEnhance(Bundle bundle, AddOnGrid.ViewHolder holder) {

		RoomNumber = holder.roomNumber;
		String includedate = bundle.getString("includedate");
		String includequantity = bundle.getString("includequantity");

		String addOn_text = bundle.getString("addOn_text");
		String addOn_price = bundle.getString("addOn_price");
		String propertyId = bundle.getString("propertyId");
		String channelId = bundle.getString("channelId");
		String addOn_Id = bundle.getString("RateId");

		// Writes the holder's room number back into the caller's bundle.
		bundle.putInt("roomNumber", RoomNumber);
		String finalArrayList = bundle.getString("finalArrayList");

		JSONObject newAddon = new JSONObject();
		JSONArray addONfinalList = new JSONArray();

		// If finalArrayList is not valid JSON, the empty array is kept and the extra is recorded
		// with quantity 0 and total 0.
		try {
			addONfinalList = new JSONArray(finalArrayList);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONArray addONList = new JSONArray();
		for (int i = 0; i < addONfinalList.length(); i++) {
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("Date",
						addONfinalList.getJSONObject(i).getString("Date"));
				jobj.put("Quantity", addONfinalList.getJSONObject(i)
						.getString("Quantity"));
				jobj.put("PerUnitPrice", addOn_price);
				jobj.put("IsAlreadyIncluded", "0");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			addONList.put(jobj);

		}
		String quantitySummary = "";
		Integer quantity;
		int currentQuantity = 0;

		int len = addONfinalList.length();

		// If the first entry's Date is "forstay" or "onetime", in any case, only that entry's
		// quantity counts. Otherwise each entry is a dated line whose quantity is added, with 0
		// counted as 1. Example: entries (d1, 2) and (d2, 0) give currentQuantity 3. An empty list
		// throws at index 0, so the total stays 0.
		try {
			if (addONfinalList.getJSONObject(0).getString("Date")
					.equalsIgnoreCase("forstay")) {
				quantity = Integer.parseInt(addONfinalList.getJSONObject(0)
						.getString("Quantity"));
				quantitySummary = quantitySummary + " Quantity : " + quantity
						+ " ";
				currentQuantity = currentQuantity + quantity;

			} else if (addONfinalList.getJSONObject(0).getString("Date")
					.equalsIgnoreCase("onetime")) {
				quantity = Integer.parseInt(addONfinalList.getJSONObject(0)
						.getString("Quantity"));
				quantitySummary = quantitySummary + " Quantity : " + quantity
						+ " ";
				currentQuantity = currentQuantity + quantity;
			} else {
				for (int i = 0; i < len; i++) {
					quantity = Integer.parseInt(addONfinalList
							.getJSONObject(i).getString("Quantity"));
					if (quantity == 0) {
						quantity = 1;
					}
					quantitySummary = quantitySummary
							+ " "
							+ addONfinalList.getJSONObject(i).getString("Date")
							+ " Quantity : " + quantity + " ";
					currentQuantity = currentQuantity + quantity;

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The total uses the holder's numeric price, while PerUnitPrice and addOn_price keep the
		// bundle's string. Example: price 12.5 and quantity 3 give 37.5.
		float totalPrice = holder.AddOnPrice * currentQuantity;

		try {
			newAddon.put("addOn_text", addOn_text);
			newAddon.put("addOn_price", addOn_price);
			newAddon.put("propertyId", propertyId);
			newAddon.put("channelId", channelId);
			newAddon.put("addOn_Id", addOn_Id);
			newAddon.put("finalArrayList", addONList);
			newAddon.put("TotalPrice", totalPrice);
			newAddon.put("TotalQuantity", currentQuantity);
			// New extras are flagged as not already included, both in this object and in each
			// dated entry.
			newAddon.put("alreadyIncluded", "0");
			newAddon.put("includedate", includedate);
			newAddon.put("includequantity", includequantity);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		extrasAdded.put(newAddon);

	}

	/**
	 * Returns every collected extra as one JSON string, together with the room index and
	 * reservation number, under RESULT_OK, then closes.
	 */
	public void onClick(View v) {

		if (v.equals(add_extra)) {
			Intent returnIntent = new Intent();
			Log.e("NEW EXTRA ADDED", extrasAdded.toString());
			Log.e("Room Number", RoomNumber + "");
			returnIntent.putExtra("ExtraAdded", extrasAdded.toString());
			returnIntent.putExtra("RoomIndex", RoomIndex);
			returnIntent.putExtra("ReservationPMSno", ReservationPMSno);
			setResult(RESULT_OK, returnIntent);
			finish();
		}

	}

	/**
	 * The arguments are View visibility constants for the title, back and close buttons; tablets
	 * show close and phones show back.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Add More Extra";

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {

		super.onResume();
		// Registers for header clicks; titleview is created by setTitleBar in onCreate on both
		// paths, so it exists here.
		titleview.setTitleListner(this);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Back and close both finish without setting a result, so the caller gets RESULT_CANCELED and
	 * none of the chosen extras.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
}
