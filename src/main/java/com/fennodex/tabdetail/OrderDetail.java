/*
 * Drives the booking step before payment. onCreate parses the room, search-result and hotel JSON
 * from the "OrderDetail" bundle, builds a summary row per room with its included and daily extras,
 * and requests the hotel's add-ons, which Complete() places in one grid per room. Choosing an
 * add-on runs addEnhance, which adds a row and an entry to the room's
 * ViewHolderEnhanceList.extrasAdded and raises TotalAmount; the row's remove button undoes both.
 * Submit first reveals guest details, then after checkValidity opens CardDetail with the gathered
 * JSON. A promo code is priced by a second request and shown in parallel rows.
 */
package com.fennodex.tabdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SegmentedBookingButton;
import com.fennodex.countrypicker.Country;
import com.fennodex.countrypicker.CountryPicker;
import com.fennodex.countrypicker.CountryPickerListener;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.Validations;
import com.fennodex.signin.SessionManager;
import com.fennodex.tabdetail.addons.AddOnItem;
import com.fennodex.tabdetail.addons.AddOnListItem;
import com.fennodex.tabdetail.addons.AddOnNames;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the title bar, view clicks, the add-ons request, grid cell clicks,
 * the room tab group and the slide animations.
 */
public class OrderDetail extends BaseActivity implements TitleViewListener,OnClickListener,AsyncDownloadComplete,ClickEventListener,
OnCheckedChangeListener,AnimationListener{
	private Spinner title_drop_down;
	private EditText first_name,last_name,phone_number,post_code;
	private EditText email_address,address,city,country,rearewId;
	private EditText Special_request;
	private SegmentedBookingButton rooms_btn_tab;
	private RelativeLayout cancel_view;	
	/**
	 * One JSON object per matched room selection, appended by loadRowDetail in JObjArray order; it
	 * carries the costs, daily prices and extras text that displayData, the promo request and
	 * CardDetail read.
	 */
	private JSONArray finalRoomsData;
	private Button btn_add_anhance,edit_search,applyPromoCode;
	private EditText promoCode;
	private TextView total_amount,vat_text,total_amount_afterDiscount;
	private TextView PromoCodeapplied;
	protected LinearLayout promoCodeView;
	private LinearLayout view_guest_detail;
	/**
	 * ResultSet holds one entry per room with its Rates, JObjArray the chosen roomNumber,
	 * RoomtypeId and RateId per room, HotelsArr the property as its first entry, and addOnArray
	 * the add-on list from the service.
	 */
	private JSONArray ResultSet,JObjArray,HotelsArr,addOnArray;
	private JSONObject Detaildata,GuestDetail,BookerDetail;
	private ImageView image_cancelationview;
	private GridView addons_list_room1,addons_list_room2,addons_list_room3,addons_list_room4;
	/**
	 * Index i holds room i's summary row, whose tag is its ViewHolderEnhanceList; addEnhance, its
	 * remove listener and getFinalExtraAddedAddOnRoomWise all find rows here by room number.
	 */
	private ArrayList<View> rowRoomView =  new ArrayList<View>();
	/**
	 * Parallel rows filled only by addRoomDataAfterPromoCode; unlike the summary rows they carry
	 * no holder tag.
	 */
	private ArrayList<View> rowRoomViewAfterPromoCode =  new ArrayList<View>();
	private ArrayList<View> rowRoomcancellationView =  new ArrayList<View>();
	private Button submit;
	private RelativeLayout leftView,rightView;
	/**
	 * Set from JObjArray's length, so it counts chosen room selections rather than ResultSet
	 * entries.
	 */
	private int noOfRooms;
	private ArrayList<AddOnListItem> FilteraddOnList;
	GrangeApplication globalInstance;
	private String CheckInString,CheckOutString,PropertyId;
	private TitleView titleview;
	private Object currency;
	/**
	 * TotalAmount and TotalAmountWithouttax receive the same amounts everywhere in this class,
	 * because room cost after tax is set equal to cost before tax and add-ons are added to and
	 * taken from both.
	 */
	private float TotalAmount = 0;
	private float TotalAmountWithouttax = 0;
	/**
	 * The promo totals are reset and rebuilt from scratch by addRoomDataAfterPromoCode on each
	 * successful promo response.
	 */
	private float TotalAmountWithouttaxAfterPromoCode = 0;
	private float TotalAmountAfterPromoCode = 0;
	private int TotalAdult = 0;
	private int TotalChild = 0;
	private String  propertyName,propertyVat,propertyCurrencyCode,propertyCreditCard,propertyAddress;
	private Animation SlideUp,SlideDown;
	/**
	 * The four room grids in tab order; position i is room i, so at most four rooms can be shown.
	 */
	ArrayList<GridView> addOnViewArrayList = new ArrayList<GridView>();
	/**
	 * One JSONArray of extras per room built from the promo response; it stays empty until a promo
	 * succeeds.
	 */
	private ArrayList<JSONArray> extrasAddedPromoCodeArrayList = new ArrayList<JSONArray>();
	private LayoutInflater _inflater;
	private SessionManager session;
	private LinearLayout addRoomRow,addRoomRowAfterPromoCode,roomCancellationrow;
	private String[] titleOption;
	/**
	 * Per-room data from the last successful promo response, index-aligned with finalRoomsData.
	 */
	protected JSONArray WithPromoRoomDate;
	private LinearLayout promo_code_confirmationView;
	/**
	 * These offer values come either from the offer bundle in Complete() or from the promo
	 * response, and loadNextView passes them on only when promoCodeAdded is true.
	 */
	protected String OfferPackageId = "";
	protected String OfferPackageTypeId = "";
	protected String PromotionCode = "";
	/**
	 * True once a promo or offer applies; it selects which totals, room data and extras go
	 * forward, and tapping the promo confirmation view clears it.
	 */
	private boolean promoCodeAdded = false;
	/**
	 * Names the screen that opened this one; "OfferActivity" and "ModifieBooking" change
	 * behaviour, and a null value would make the equalsIgnoreCase calls throw.
	 */
	private String tag;
	String previousData;
	private String guest_Name;
	private String ReservationNumber = "";
	/**
	 * Filled only in the "ModifieBooking" flow and sent to CardDetail as JSON text.
	 */
	private JSONArray RoomIdArray= new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalInstance = (GrangeApplication) this.getApplicationContext();
		_inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.copyoforder_detail);
		currency = getString(R.string.currency);
		leftView = (RelativeLayout) findViewById(R.id.leftView);
		rightView = (RelativeLayout) findViewById(R.id.rightView);
		// Both slide animations report to this activity, whose animation callbacks are empty.
		SlideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
		SlideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
		SlideUp.setAnimationListener(this);
		SlideDown.setAnimationListener(this);
		rooms_btn_tab = (SegmentedBookingButton) findViewById(R.id.rooms_btn_tab);
		rooms_btn_tab.setOnCheckedChangeListener(this);
		// The room tabs stay hidden until Complete() receives an add-on list.
		rooms_btn_tab.setVisibility(View.INVISIBLE);
		addons_list_room1 = (GridView) findViewById(R.id.addons_list_room1);
		addons_list_room2 = (GridView) findViewById(R.id.addons_list_room2);
		addons_list_room3 = (GridView) findViewById(R.id.addons_list_room3);
		addons_list_room4 = (GridView) findViewById(R.id.addons_list_room4);
		// All four grids share the one empty view from the layout.
		addons_list_room1.setEmptyView(findViewById(android.R.id.empty));
		addons_list_room2.setEmptyView(findViewById(android.R.id.empty));
		addons_list_room3.setEmptyView(findViewById(android.R.id.empty));
		addons_list_room4.setEmptyView(findViewById(android.R.id.empty));
		addOnViewArrayList.add(addons_list_room1);
		addOnViewArrayList.add(addons_list_room2);
		addOnViewArrayList.add(addons_list_room3);
		addOnViewArrayList.add(addons_list_room4);
		finalRoomsData = new JSONArray();
		Detaildata = new JSONObject();
		GuestDetail = new JSONObject();
		BookerDetail = new JSONObject();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		rowRoomView .clear();
		rowRoomViewAfterPromoCode .clear();
		rowRoomcancellationView.clear();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		total_amount = (TextView) findViewById(R.id.total_amount);
		vat_text = (TextView) findViewById(R.id.vat_text);
		total_amount_afterDiscount = (TextView) findViewById(R.id.total_amount_afterDiscount);
		promo_code_confirmationView = (LinearLayout) findViewById(R.id.promo_code_confirmationView);
		promo_code_confirmationView.setOnClickListener(this);
		
		PromoCodeapplied = (TextView) findViewById(R.id.PromoCodeapplied);
		/** get intent data */
		Bundle OrderDetail =  getIntent().getBundleExtra("OrderDetail");
		// The bundle carries every input as a string; the Tag value must be present because
		// tag.equalsIgnoreCase is called on it directly below.
		String resultArraystr = OrderDetail.getString("ResultJObjArray");
		String ResultSetstr = OrderDetail.getString("ResultSet");
		String HotelsArrstr =  OrderDetail.getString("HotelsArr");
		previousData =  OrderDetail.getString("Data");
		tag =  OrderDetail.getString("Tag");
		// Only a modification flow carries a reservation number and the room ids to change; a
		// parse failure keeps the defaults of an empty number and an empty array.
		if(tag.equalsIgnoreCase("ModifieBooking")){
			try {
				JSONObject jObj =  new JSONObject(OrderDetail.getString("Data"));
				ReservationNumber = jObj.getString("ReservationNumber");
				RoomIdArray = new JSONArray(jObj.getString("RoomIdArray"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		CheckInString =  OrderDetail.getString("CheckInString");
		CheckOutString =  OrderDetail.getString("CheckOutString");
		session =  new SessionManager(getApplicationContext());
		try {
			// All three arrays arrive as JSON text; a parse failure skips the rest of this block,
			// so no rows are built and no add-ons are requested.
			JObjArray = new JSONArray(resultArraystr);
			ResultSet = new JSONArray(ResultSetstr);
			HotelsArr =  new JSONArray(HotelsArrstr);
			int len = ResultSet.length();
			// Hides tabs and grids beyond the room count; with two rooms, i runs over 2 and 3 and
			// hides the third and fourth.
			for (int i = len; i < 4; i++) {
				rooms_btn_tab.getChildAt(i).setVisibility(View.GONE);
				addOnViewArrayList.get(i).setVisibility(View.GONE);
			}
			/** bind view according to intent data */
			bindHotelDetail();
			// Order matters: bindHotelDetail sets PropertyId and finds the guest fields, and both
			// addRoomRow's extra entries and bindAddOns's request read PropertyId.
			addRoomRow(ResultSet.length());
			bindAddOns();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Looked up after the try block, so these views exist even when the intent JSON fails to
		// parse; Complete() and onClick use them.
		view_guest_detail = (LinearLayout) findViewById(R.id.view_guest_detail);
		btn_add_anhance = (Button) findViewById(R.id.btn_add_anhance);
		promoCodeView = (LinearLayout) findViewById(R.id.promoCodeView);
		promoCode = (EditText) findViewById(R.id.promoCode);
		applyPromoCode = (Button) findViewById(R.id.applyPromoCode);
		applyPromoCode.setOnClickListener(this);
		submit = (Button) findViewById(R.id.btn_submit);
		// The submit label doubles as the stage marker: onClick compares it with this exact text
		// to choose between revealing guest details and validating.
		submit.setText("Continue To Guest Detail");
		submit.setOnClickListener(this);
		btn_add_anhance.setOnClickListener(this);
		edit_search = (Button) findViewById(R.id.edit_search);
		edit_search.setOnClickListener(this);

		// Tablets keep both panes and hide the right title button; phones show only the left pane,
		// lock to portrait and get a right button that switches panes.
		if(Common.isTablet()){
			setTitleBar(View.VISIBLE,View.VISIBLE,View.INVISIBLE);
		}else{
			setTitleBar(View.VISIBLE,View.VISIBLE,View.VISIBLE);
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}	

	
	@Override
	public void onCheckedChanged(RadioGroup group, int check_id) {
		// Maps the checked tab to a room index and shows only that room's grid; an unrecognised id
		// falls back to room 0.
		if(group.equals(rooms_btn_tab))
		{
			int roomNumber = 0;
			if(check_id == R.id.room_one){
				roomNumber = 0;
			} else if(check_id == R.id.room_two){
				roomNumber = 1;
			} else if(check_id == R.id.room_three){
				roomNumber = 2;
			} else if(check_id == R.id.room_four){
				roomNumber = 3;
			}
			int len = addOnViewArrayList.size();
			for (int i = 0; i < len; i++) {
				addOnViewArrayList.get(i).setVisibility(View.GONE);
			} // end of for(i)
			addOnViewArrayList.get(roomNumber).setVisibility(View.VISIBLE);
		}
	}

	private void bindAddOns() {
		// Posts languageCode, propertyId and the fixed channel id to the add-ons service; the
		// reply arrives in Complete(), and any exception while building the request is swallowed,
		// which leaves the tabs hidden.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("languageCode", "en");
			jsonObj.put("propertyId", PropertyId);
			jsonObj.put("channelId", "17");
			HttpClient  client = new  HttpClient(Common.webHotelService+"GetHotelAddonsByPropertyId", this, jsonObj, Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
		}
	}


	/* (non-Javadoc)
	* @see com.fennodex.control.AsyncDownloadComplete#Complete()
	*/
	@Override
	public void Complete()
	{
		// In the offer flow the offer values come from the Data extra and promoCodeAdded is set,
		// so the booking goes on with the original room prices and extras; clicking submit moves
		// straight to guest details and the promo entry is hidden.
		if(tag.equalsIgnoreCase("OfferActivity")){
			Bundle OrderDetail =  getIntent().getBundleExtra("OrderDetail");
			try {
				JSONObject OfferData = new  JSONObject(OrderDetail.getString("Data"));
				OfferPackageId = OfferData.getString("OfferPackageId");
				OfferPackageTypeId = OfferData.getString("typeId");
				PromotionCode = OfferData.getString("PromotionCode");
				promoCodeAdded = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			promoCodeView.setVisibility(View.GONE);
			submit.performClick();
			btn_add_anhance.setVisibility(View.GONE);
		} // end of if

		// Reads the add-on list through HttpClient's static getter, so it sees whatever the last
		// response stored there; null leaves the tabs hidden.
		addOnArray = HttpClient.getJsonArray();
		if(addOnArray != null){
			Log.e("addOnArray in for property", addOnArray.toString());
			rooms_btn_tab.setVisibility(View.VISIBLE);
			if(!JObjArray.equals(null)){
				int len = ResultSet.length();
				// Room i's grid gets finalRoomsData entry i, so that list must hold one object per
				// room in room order.
				for(int i=0;i<len;i++)
				{
					JSONObject roomData  = null;
					try {
						roomData = finalRoomsData.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					displayData(addOnViewArrayList.get(i),i,addOnArray,"no",roomData);
				}
			}
			// Clicking the first tab fires onCheckedChanged, which shows room 1's grid and hides
			// the others.
			rooms_btn_tab.getChildAt(0).performClick();
		}
	}


	private void displayData(GridView addOnListView, int roomNumber,
			JSONArray addOnCategories,String selectedRow,JSONObject roomData) {

		JSONArray dailyExtraArray = null;
		JSONArray extrasIncludedArray = null;
		// DailyExtras and ExtrasIncluded are stored as JSON text inside roomData by loadRowDetail
		// and parsed back here; on an empty roomData or a missing key the arrays stay null.
		if(roomData.length()!=0){
			try {
				String DailyExtrasStr = roomData.getString("DailyExtras");
				String roomtypename = roomData.getString("roomtypename");
				String ExtrasIncluded = roomData.getString("ExtrasIncluded");
				dailyExtraArray = new JSONArray(DailyExtrasStr);
				extrasIncludedArray = new JSONArray(ExtrasIncluded);
			} catch (JSONException e) {
			}
		}
		ArrayList<AddOnListItem> dataRows = null;
		try {
			// AddOnNames builds the grid items from the category list and the room's daily extras;
			// a JSON failure leaves dataRows null.
			dataRows = AddOnNames.getallResultSet(true,addOnCategories,dailyExtraArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Drops add-ons the rate already includes before the adapter sees them; FilteraddOnList is
		// overwritten for each room.
		FilteraddOnList = getFilteredDataRow(dataRows,extrasIncludedArray,dailyExtraArray);
		int orientaion = getResources().getConfiguration().orientation;
		// The adapter gets the room number, which reaches addEnhance through the clicked cell's
		// ViewHolder.roomNumber, and the stay dates.
		AddOnGrid  arrayAdapter = new AddOnGrid(this,orientaion, FilteraddOnList, false,true,R.drawable.header_btn, R.layout.addons_row,selectedRow,roomNumber,CheckInString,CheckOutString);
		arrayAdapter.setClickEvent(this);
		addOnListView.setAdapter(arrayAdapter);
		// Landscape shows three columns and portrait two, read once when the grid is built.
		if(orientaion == Configuration.ORIENTATION_LANDSCAPE){
			addOnListView.setNumColumns(3);
		}else{
			addOnListView.setNumColumns(2);
		}
	}

	private ArrayList<AddOnListItem> removeAlreadyAddedBreakfast(
			ArrayList<AddOnListItem> dataRows) {
		for (int i = 0; i < dataRows.size(); i++) {

		}
		return null;
	}

	/**
	 * Function to remove already added extras from GET LIST
	 * @param dataRows
	 * @param extrasIncludedArray
	 * @param dailyExtraArray
	 * @return filteredarray
	 */
	private ArrayList<AddOnListItem> getFilteredDataRow(ArrayList<AddOnListItem> dataRows,JSONArray extrasIncludedArray, JSONArray dailyExtraArray) {
		Log.e("dailyExtraArray", dailyExtraArray.toString());
		Log.e("extrasIncludedArray", extrasIncludedArray.toString());
		Log.e("dataRows before", dataRows.size()+"");
		try {
			// For each included extra, removes the first add-on whose rate id equals its ExtraId
			// and stops scanning, so the removal never shifts a pending index; included [A] with
			// rows [A, B, A] gives [B, A]. The list passed in is changed in place and returned.
			for(int k=0;k<extrasIncludedArray.length();k++){
				for (int j = 0; j < dataRows.size(); j++) {
					AddOnListItem addOnListItem = dataRows.get(j);
					AddOnItem addOnItem = (AddOnItem) addOnListItem.item;
					String extraIdStr = addOnItem.getrateIdString();
					String includedExtraId = extrasIncludedArray.getJSONObject(k).getString("ExtraId");
					if(includedExtraId.equals(extraIdStr)){
						Log.e("extrasIncludedArray matched ids", includedExtraId);
						Log.e("DataROw matched ids", extraIdStr);
						dataRows.remove(j);
						break;
					}else{
						Log.e("extrasIncludedArray Notmatched", includedExtraId);
						Log.e("DataROw Notmatched ", extraIdStr);
					}
				}
			}
		} catch (JSONException e) {
		}
		Log.e("dataRows", dataRows.size()+"");
		return dataRows;
	}

	/* (non-Javadoc)
	 * @see com.fennodex.interfaces.ClickEventListener#onClickEvent(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onClickEvent(View view, Bundle data) {
		// The clicked view's tag is the grid cell's ViewHolder, carrying the room number and the
		// cell's price and quantity state that addEnhance uses.
		AddOnGrid.ViewHolder holder  = (AddOnGrid.ViewHolder) view.getTag();
		addEnhance(data,holder);
	}

	/**
	 *this function is used to add the extras already included in the rate
	 * @param extra_enhance_list
	 * @param enhance_list
	 * @param enhancetitle
	 * @param rowView
	 * @param jsonArray
	 */
	private void addFreeEnhance(LinearLayout extra_enhance_list,LinearLayout enhance_list,TextView enhancetitle,View rowView,JSONArray jsonArray) {
		// Runs while a room row is built, before any user choice, so these entries sit at the
		// front of extrasAdded; addEnhance's remove listener relies on that order.
		ViewHolderEnhanceList enhanceListHolder = (ViewHolderEnhanceList) rowView.getTag();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jObj = jsonArray.getJSONObject(i);
				String addOn_Id = jObj.getString("ExtraId");
				String addOn_text = jObj.getString("ExtraName");
				// Included extras are free: each gets price 0.00, quantity 1, a single onetime
				// date entry, alreadyIncluded "1" and no remove button.
				String addOn_price = "0.00";
				View enhance_child = _inflater.inflate(R.layout.enhance_add_row, null);
				TextView enhancement_name = (TextView) enhance_child.findViewById(R.id.enhancement_name);

				TextView enhancement_price = (TextView) enhance_child.findViewById(R.id.enhancement_price);
				ImageView remove_enhancement = (ImageView) enhance_child.findViewById(R.id.remove_enhancement);	
				remove_enhancement.setVisibility(View.GONE);
				enhancement_name.setText(addOn_text);
				enhancement_price.setText("Included");
				JSONObject newAddon = new JSONObject();
				JSONArray addONfinalList = new JSONArray();
				JSONObject jobj = new JSONObject();
				try{
					jobj.put("Date", "onetime");
					jobj.put("Quantity", "1");
				}catch(JSONException jsonExp){
					jsonExp.printStackTrace();
				}

				addONfinalList.put(jobj);
				try {
					newAddon.put("addOn_text", addOn_text);
					newAddon.put("addOn_price", addOn_price);
					newAddon.put("propertyId", PropertyId);
					newAddon.put("channelId", "17");
					newAddon.put("addOn_Id", addOn_Id);
					newAddon.put("finalArrayList", addONfinalList);
					newAddon.put("TotalPrice", addOn_price);
					newAddon.put("TotalQuantity", "1");
					newAddon.put("alreadyIncluded", "1");
					newAddon.put("includedate", "0");
					newAddon.put("includequantity", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				enhanceListHolder.extrasAdded.put(newAddon);
				extra_enhance_list.addView(enhance_child);
				int enhance_list_childCount = enhance_list.getChildCount();
				int extra_enhance_list_childCount = extra_enhance_list.getChildCount();

				// The heading shows whenever either list has a row; the same check follows every
				// change to these two lists.
				if(enhance_list_childCount<=0 && extra_enhance_list_childCount<=0){
					enhancetitle.setVisibility(View.GONE);
				}else{
					enhancetitle.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
			}
		}
	}
	/**
	 *this function is used to add enhancement
	 * @param bundle
	 * @param holder
	 */
	private void addEnhance(final Bundle bundle,AddOnGrid.ViewHolder holder) {
		// The room number from the clicked cell selects the summary row, whose tag holds that
		// room's ViewHolderEnhanceList.
		int RoomNumber = holder.roomNumber;
		final View rowView  = rowRoomView.get(RoomNumber);
		LinearLayout enhance_list = (LinearLayout) rowView.findViewById(R.id.enhance_list);
		LinearLayout extra_enhance_list = (LinearLayout) rowView.findViewById(R.id.extra_enhance_list);
		TextView enhancetitle = (TextView) rowView.findViewById(R.id.enhancetitle);
		String includedate = bundle.getString("includedate");
		String includequantity = bundle.getString("includequantity");
		String addOn_text = bundle.getString("addOn_text");
		String addOn_price = bundle.getString("addOn_price");
		final String propertyId = bundle.getString("propertyId");
		String channelId = bundle.getString("channelId");
		// The add-on id is read from the bundle's RateId key, the same key the remove listener
		// matches rows on.
		String addOn_Id = bundle.getString("RateId");
		// Storing the room number in the bundle lets the remove listener, which gets only this
		// bundle as the button's tag, find the room again.
		bundle.putInt("roomNumber", RoomNumber);
		String finalArrayList = bundle.getString("finalArrayList");
		final JSONObject newAddon = new JSONObject();
		JSONArray addONfinalList = new JSONArray();
		try {
			addONfinalList = new JSONArray(finalArrayList);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The holder's view fields are repointed to the new child on every call, so they refer to
		// the most recently added row.
		final ViewHolderEnhanceList enhanceListHolder = (ViewHolderEnhanceList) rowView.getTag();
		View enhance_child = _inflater.inflate(R.layout.enhance_add_row, null);
		enhanceListHolder.enhancement_name = (TextView) enhance_child.findViewById(R.id.enhancement_name);
		enhanceListHolder.includedDates = (TextView) enhance_child.findViewById(R.id.includedDates);
		enhanceListHolder.enhancement_price = (TextView) enhance_child.findViewById(R.id.enhancement_price);
		enhanceListHolder.remove_enhancement = (ImageView) enhance_child.findViewById(R.id.remove_enhancement);

		// The name view carries the grid cell's ViewHolder so removal can restore that cell's
		// Select button.
		enhanceListHolder.enhancement_name.setTag(holder);
		enhance_child.setTag(bundle);
		enhanceListHolder.remove_enhancement.setTag(bundle);
		enhanceListHolder.remove_enhancement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					try {
					Bundle addOnBundle = (Bundle) v.getTag();
					int roomNumber = addOnBundle.getInt("roomNumber");
					String addOn_Id = addOnBundle.getString("RateId");

					// Everything is looked up again from the tag at click time, so the listener
					// does not depend on the views captured when it was created.
					View rowView = rowRoomView.get(roomNumber);
					LinearLayout enhance_list = (LinearLayout) rowView.findViewById(R.id.enhance_list);
					LinearLayout extra_enhance_list = (LinearLayout) rowView.findViewById(R.id.extra_enhance_list);
					TextView enhancetitle = (TextView) rowView.findViewById(R.id.enhancetitle);

					final ViewHolderEnhanceList HolderEnhanceList = (ViewHolderEnhanceList) rowView.getTag();
					AddOnGrid.ViewHolder holderView = null;
					String deductedAmount = null;
					int i = 0;
					// Walks the user-added rows and removes the first whose RateId matches
					// case-insensitively; later rows with the same id stay.
					while(i<enhance_list.getChildCount()){
						View enhance_child = enhance_list.getChildAt(i);
						Bundle enhance_child_bundle = (Bundle) enhance_child.getTag();
						String enhanceChildAddOnID = enhance_child_bundle.getString("RateId");
						if(!enhanceChildAddOnID.equalsIgnoreCase(addOn_Id)){
							i++;
							continue;
						}
						TextView enhancement_name = (TextView) enhance_child.findViewById(R.id.enhancement_name);
						holderView = (AddOnGrid.ViewHolder) enhancement_name.getTag();
						enhance_list.removeViewAt(i);
						deductedAmount = enhance_child_bundle.getString("addOn_price");

						try {
							ArrayList<JSONObject> listdata = new ArrayList<JSONObject>();
							JSONArray jArray = HolderEnhanceList.extrasAdded;

							if (jArray != null) { 
								for (int j=0;j<jArray.length();j++){ 
									listdata.add(jArray.getJSONObject(j));
								} 
							}
							// Included extras were put into extrasAdded before any user add-on, so
							// the user row at position i in enhance_list is entry i+count. With
							// two included extras and rows [X, Y], removing Y at i=1 drops entry
							// 3.
							int count = 0;
							for (int k = 0; k < listdata.size(); k++) {
								if(listdata.get(k).getString("alreadyIncluded").equals("1")){
									count++;
								}
							}

							listdata.remove(i+count);
							// extrasAdded is replaced by a fresh array copied from the shortened
							// list, keeping the remaining order.
							HolderEnhanceList.extrasAdded = null;
							HolderEnhanceList.extrasAdded = new JSONArray();
							if(listdata != null){
								for (int j=0;j<listdata.size();j++){ 
									HolderEnhanceList.extrasAdded.put(listdata.get(j));
								}	
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
					// If no row matched, holderView is null and the resulting exception lands in
					// the outer catch, which only logs, so the totals stay unchanged.
					int addonTotalQuantity = holderView.AddOnTotalQuantity;
					Float enhacePrice = 0.0f;
					if(deductedAmount != null){
						 // The amount removed is the bundle's addOn_price times the cell's
						 // AddOnTotalQuantity; "12.50" with quantity 3 subtracts 37.5.
						 enhacePrice = (Float.parseFloat(deductedAmount)*addonTotalQuantity);
					}
					// Re-enables the grid cell so the add-on can be chosen again; its quantity
					// view comes back only for add-ons that take a quantity but no dates.
					holderView.select_btn.setVisibility(View.VISIBLE);
					holderView.select_btn.setText("Select");
					holderView.select_btn.setEnabled(true);
					holderView.dates_filter.setEnabled(true);
					if(holderView.Isacceptdate.trim().toString().equals("0") && holderView.Isacceptquantity.trim().toString().equals("1")){
						holderView.quantityView.setVisibility(View.VISIBLE);
					}
					TotalAmount = TotalAmount-enhacePrice;
					TotalAmountWithouttax = TotalAmountWithouttax-enhacePrice;
					float TotalAmountfloat = Float.valueOf(TotalAmount);
					total_amount.setText(currency+" "+roundofDecimal(TotalAmountfloat)+" Inc. VAT");
					int enhance_list_childCount = enhance_list.getChildCount();
					int extra_enhance_list_childCount = extra_enhance_list.getChildCount();
					if(enhance_list_childCount<=0 && extra_enhance_list_childCount<=0){
						enhancetitle.setVisibility(View.GONE);
					}else{
						enhancetitle.setVisibility(View.VISIBLE);
					}
					holderView.addOn.setSelected(false);
				} catch (Exception e) {
					Log.e("tag", e.toString());
				}
			}
		});
		String datesStr = "";
		String const_Quantity = "";
		int len = addONfinalList.length();
		// AddOnTotalQuantity is reset and rebuilt from finalArrayList, and the first entry's Date
		// value picks the mode.
		holder.AddOnTotalQuantity = 0;
		try {
			// forstay and onetime use the first entry's quantity only; forstay hides the dates
			// line, onetime shows the quantity there.
			if(addONfinalList.getJSONObject(0).getString("Date").equalsIgnoreCase("forstay")){
				enhanceListHolder.includedDates.setText(datesStr);
				enhanceListHolder.includedDates.setVisibility(View.GONE);
				Integer integer = Integer.parseInt(addONfinalList.getJSONObject(0).getString("Quantity"));
				const_Quantity =" Quantity : "+integer+" ";
				holder.AddOnTotalQuantity +=integer;
			}else if(addONfinalList.getJSONObject(0).getString("Date").equalsIgnoreCase("onetime")){
				Integer integer = Integer.parseInt(addONfinalList.getJSONObject(0).getString("Quantity"));
				const_Quantity =" Quantity : "+integer+" ";
				holder.AddOnTotalQuantity +=integer;
				enhanceListHolder.includedDates.setText(const_Quantity);
			}else{
				// Any other Date value means a list of dated entries with their own quantities,
				// where 0 counts as 1; d1 with 2 and d2 with 0 give a total of 3 and the text " d1
				// Quantity : 2  d2 Quantity : 1 ".
				for (int i = 0; i < len; i++) {
					Integer integer = Integer.parseInt(addONfinalList.getJSONObject(i).getString("Quantity"));
					if(integer==0)
						integer++;
					datesStr = datesStr+" "+addONfinalList.getJSONObject(i).getString("Date")+" Quantity : "+integer+ " ";
					holder.AddOnTotalQuantity +=integer;
				}
				enhanceListHolder.includedDates.setText(datesStr);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		enhanceListHolder.enhancement_name.setText(addOn_text);

		// The row price is the cell's AddOnPrice times the total quantity, e.g. 12.5 times 3 gives
		// 37.5, and that amount is added to both totals.
		float addOnTotalPrice = Float.valueOf(holder.AddOnPrice*holder.AddOnTotalQuantity);
		enhanceListHolder.enhancement_price.setText(currency+" "+roundofDecimal(addOnTotalPrice));
		TotalAmount += addOnTotalPrice;
		TotalAmountWithouttax += addOnTotalPrice;
		float totalamout = Float.valueOf(TotalAmount);
		total_amount.setText(currency+" "+roundofDecimal(totalamout)+" Inc. VAT");
		enhance_list.addView(enhance_child);
		int enhance_list_childCount = enhance_list.getChildCount();
		int extra_enhance_list_childCount = extra_enhance_list.getChildCount();

		if(enhance_list_childCount<=0 && extra_enhance_list_childCount<=0){
			enhancetitle.setVisibility(View.GONE);
		}else{
			enhancetitle.setVisibility(View.VISIBLE);
		}
		// The stored entry marks the add-on as user-chosen with alreadyIncluded "0", which
		// countUserAddOns and the promo request read.
		try {
			newAddon.put("addOn_text", addOn_text);
			newAddon.put("addOn_price", addOn_price);
			newAddon.put("propertyId", propertyId);
			newAddon.put("channelId", channelId);
			newAddon.put("addOn_Id", addOn_Id);
			newAddon.put("finalArrayList", addONfinalList);
			newAddon.put("TotalPrice", addOnTotalPrice);
			newAddon.put("TotalQuantity", holder.AddOnTotalQuantity);
			newAddon.put("alreadyIncluded", "0");
			newAddon.put("includedate", includedate);
			newAddon.put("includequantity", includequantity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Appended after the included entries, keeping the order the remove listener depends on.
		enhanceListHolder.extrasAdded.put(newAddon);

	}
	/**
	 * function to round decimal upto 2
	 */
	private static String roundofDecimal(float dd) {
		// The pattern keeps exactly two decimals and drops a zero integer part, so 1234.5 gives
		// "1234.50" and 0.5 gives ".50"; rounding uses DecimalFormat's default half-even mode.
		DecimalFormat df2 = new DecimalFormat("#.00");
		return df2.format(dd);
	}
	
	/**
	* function to enter session data to edit text
	*/
	private void loadSessionData(){
		// Rebuilds BookerDetail from the signed-in user's stored profile and fills the guest form,
		// so getGuestdetail must already have found the fields.
		BookerDetail = null;
		BookerDetail = new JSONObject();
		HashMap<String, String> user = session.getUserFullDetails();
		String name = user.get("name");
		String email = user.get("email");
		String userId = user.get("ID");
		String Gender = user.get("gender");
		String dateOfBirth = user.get("dob");
		String Phone = user.get("phone");
		String City  = user.get("city");
		String Country1 = user.get("country");
		String Postcode = user.get("pincode");
		String Address = user.get("address");
		try {
			String title;
			// Any gender other than male, compared case-insensitively, gets the title "Mrs".
			if(Gender.toLowerCase().equals("male")){
				title = "Mr";
			}else{
				title = "Mrs";
			}
			
			BookerDetail.put("Title", title);
			// First name is the first space-separated word and last name the last one, so "Ann
			// Marie Lee" gives Ann and Lee, and a one-word name fills both with that word.
			String[] names =  name.split(" ");
			BookerDetail.put("FirstName", names[0]);
			BookerDetail.put("LastName", names[names.length-1]);
			
			first_name.setText(names[0]);
			last_name.setText(names[names.length-1]);
			email_address.setText(email);
			phone_number.setText(Phone );
			address.setText(Address);
			Country Countrydetail = CountryPicker.getCountryDetail(Country1,this);
			
			country.setText(Country1);
			city.setText(City);
			post_code.setText(Postcode);
			rearewId.setText(session.getRewarewId());
			// The filter is installed after setText, so the stored value gets in; afterwards any
			// typed text is replaced by nothing and a deletion returns the removed text, so the
			// field cannot be edited.
			rearewId.setFilters(new InputFilter[] { new InputFilter() {
			    @Override
			    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			        if (source.length() < 1) return dest.subSequence(dstart, dend);
			        return "";
			    }
			} });
			guest_Name = name;
			
			BookerDetail.put("Email", email);
			BookerDetail.put("PhoneNum", Phone );
			BookerDetail.put("Address", Address);
			// The resolved country code also goes into the field's tag, where putvalidData reads
			// it; an unknown country gives a single space.
			if(Countrydetail!=null){
				BookerDetail.put("CountryCode", Countrydetail.getCode());
				country.setTag(Countrydetail.getCode());
			}else{
				BookerDetail.put("CountryCode", " ");
				country.setTag(" ");
			}
			BookerDetail.put("City", City );
			BookerDetail.put("PostCode", Postcode);
			BookerDetail.put("SpecialRequest", Special_request.getText().toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	/**
	* Function for Star Rating
	* @param starLayout
	* @param hotel_rating
	*/
	private static void showStarRating(LinearLayout starLayout, Float hotel_rating) {
		// Expects at least five ImageView children. Stars below the rating are full, the rest
		// empty, and a star exactly half a point below becomes half: 3.5 gives three full, one
		// half and one empty, while 4.2 fills all five.
		ImageView onestar = (ImageView) starLayout.getChildAt(0);
		ImageView twostar = (ImageView) starLayout.getChildAt(1);
		ImageView threestar = (ImageView) starLayout.getChildAt(2);
		ImageView fourstar = (ImageView) starLayout.getChildAt(3);
		ImageView fivestar = (ImageView) starLayout.getChildAt(4);
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;
		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);
		for (int i = 0; i < 5; i++) {
			if (i < hotel_rating) {
				imageViewlist.get(i).setImageResource(image_full_star);
			} else {
				imageViewlist.get(i).setImageResource(image_empty_star);
			}
			if (hotel_rating - i == 0.5) {
				imageViewlist.get(i).setImageResource(image_half_star);
			}
		}
	}

	/**
	* Function to create row of room according to number of room passed
	* @param len
	*/
	private void addRoomRow(int len) {
		// Called once from onCreate, where the row lists it appends to were cleared, so list index
		// i is room i.
		addRoomRow = (LinearLayout) findViewById(R.id.addRoomRow);
		addRoomRowAfterPromoCode = (LinearLayout) findViewById(R.id.addRoomRowAfterPromoCode);
		roomCancellationrow = (LinearLayout) findViewById(R.id.roomCancellationrow);
		roomCancellationrow.setVisibility(View.GONE);
		cancel_view = (RelativeLayout) findViewById(R.id.cancel_view);
		image_cancelationview = (ImageView) findViewById(R.id.image_cancelationview);
		cancel_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the cancellation header toggles the policy rows and swaps the plus and
				// minus icons to match.
				roomCancellationrow.setVisibility(roomCancellationrow.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
				image_cancelationview.setImageResource(roomCancellationrow.getVisibility()==View.GONE?R.drawable.plus_green:R.drawable.minus_green);
			}
		});

		roomCancellationrow.removeAllViewsInLayout();
		addRoomRow.removeAllViewsInLayout();
		addRoomRowAfterPromoCode.removeAllViewsInLayout();
		for (int i = 0; i < len; i++) {
			// Each room gets three inflated rows: the summary row with a fresh
			// ViewHolderEnhanceList as its tag, a promo row and a cancellation row.
			View order_room_row = _inflater.inflate(R.layout.copyoforder_detail_row, null);

			ViewHolderEnhanceList ViewHolderEnhanceList = new ViewHolderEnhanceList();
			order_room_row.setTag(ViewHolderEnhanceList);

			rowRoomView.add(order_room_row);
			addRoomRow.addView(order_room_row);

			View order_room_row_promocode = _inflater.inflate(R.layout.copyoforder_detail_row, null);
			rowRoomViewAfterPromoCode.add(order_room_row_promocode);

			addRoomRowAfterPromoCode.addView(order_room_row_promocode);

			View cancellation_room_row = _inflater.inflate(R.layout.copyoforder_detail_cancellation_row, null);
			rowRoomcancellationView.add(cancellation_room_row);
			roomCancellationrow.addView(cancellation_room_row);
		}
		// JObjArray's roomNumber, not its position, picks the row; a JSON failure for one
		// selection skips only that selection.
		noOfRooms = JObjArray.length();
		for (int i = 0; i < noOfRooms; i++) {
			try {
				JSONObject Jobj = JObjArray.getJSONObject(i);
				int roomNumber = Jobj.getInt("roomNumber");
				String roomId = Jobj.getString("RoomtypeId");
				String RateId = Jobj.getString("RateId");
				loadRowDetail(roomNumber,roomId,RateId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Shows the total built up from the room costs that loadRowDetail added.
		float totalamout = Float.valueOf(TotalAmount);
		total_amount.setText(currency+" "+roundofDecimal(totalamout)+" Inc. VAT");
	}

	/**
	* Function to bind data to row
	* @param roomNumber
	* @param roomtypeId
	* @param rateId
	* @throws JSONException
	*/
	private void loadRowDetail(int roomNumber, String roomtypeId,String rateId) throws JSONException {
		// roomNumber must be below ResultSet's length, since it indexes both the row lists and
		// ResultSet.
		View rowView  = rowRoomView.get(roomNumber);

		LinearLayout extra_enhance_list = (LinearLayout) rowView.findViewById(R.id.extra_enhance_list);
		LinearLayout enhance_list = (LinearLayout) rowView.findViewById(R.id.enhance_list);
		TextView enhancetitle = (TextView) rowView.findViewById(R.id.enhancetitle);
		View CancellationView  = rowRoomcancellationView.get(roomNumber);
		TextView room_Numb_cancelview = (TextView) CancellationView.findViewById(R.id.room_Numb_cancelview);

		TextView room_type_cancelview = (TextView) CancellationView.findViewById(R.id.room_type_cancelview);
		TextView cancellation_text  = (TextView) CancellationView.findViewById(R.id.cancellation_text);

		TextView room_type = (TextView) rowView.findViewById(R.id.room_type);
		TextView no_of_adult = (TextView) rowView.findViewById(R.id.no_of_adult);
		TextView no_of_children = (TextView) rowView.findViewById(R.id.no_of_children);
		TextView room_Number = (TextView) rowView.findViewById(R.id.room_Number);
		TextView room_no = (TextView) rowView.findViewById(R.id.room_no);
		TextView total_price = (TextView) rowView.findViewById(R.id.total_price);

		JSONObject Obj = new JSONObject();
		JSONObject resultsetObj = ResultSet.getJSONObject(roomNumber);

		JSONArray rates = new JSONArray(resultsetObj.getString("Rates"));
		int rateCount = rates.length();

		// Searches every rate and its room rates for the pair matching rateId and roomtypeId,
		// case-insensitively; each match adds the room's TotalCost to both totals and its adults
		// and children to the overall counts.
		for(int j=0;j<rateCount;j++){
			JSONObject jobjRateSet = rates.getJSONObject(j);
			String currentrateId = jobjRateSet.getString("RateId");
			JSONArray RoomRatesArray = new JSONArray(jobjRateSet.getString("RoomRates"));
			for(int i=0;i<RoomRatesArray.length();i++){
				JSONObject RoomRatesObject = RoomRatesArray.getJSONObject(i);
				String RoomId  = RoomRatesObject.getString("RoomId");
				if(RoomId.equalsIgnoreCase(roomtypeId) && currentrateId.equalsIgnoreCase(rateId))
				{
					// Cost before and after tax are the same value here, which is why the two
					// totals grow together.
					Float roomcostbeforetax = Float.parseFloat(RoomRatesObject.getString("TotalCost"));
					Float roomcostaftertax = roomcostbeforetax;
					int adult = Integer.parseInt(resultsetObj.getString("Adult"));
					int child = Integer.parseInt(resultsetObj.getString("Child"));
					TotalAmount += roomcostaftertax;
					TotalAmountWithouttax += roomcostbeforetax;
					TotalAdult += adult;
					TotalChild	+= child;
					// finalObj keeps text that later steps parse again: DailyExtras and
					// ExtrasIncluded for displayData, PriceArryDaily for the promo request, and
					// the costs passed on to CardDetail.
					JSONObject finalObj = new JSONObject();

					finalObj.put("adult", resultsetObj.getString("Adult"));
					finalObj.put("child", resultsetObj.getString("Child"));
					finalObj.put("infant", resultsetObj.getString("Infants"));

					finalObj.put("RateId", jobjRateSet.getString("RateId"));
					finalObj.put("ratename",jobjRateSet.getString("RateName"));
					finalObj.put("roomtypename", RoomRatesObject.getString("RoomName"));
					finalObj.put("RoomId", RoomRatesObject.getString("RoomId"));
					finalObj.put("DailyExtras",RoomRatesObject.getString("DailyExtras"));
					finalObj.put("extrachildcost", RoomRatesObject.getString("ExtraChildCost"));
					finalObj.put("extraadultcost", RoomRatesObject.getString("ExtraAdultCost"));
					finalObj.put("roomcostbeforetax", ""+roomcostbeforetax);
					finalObj.put("roomcostaftertax", ""+roomcostaftertax);
					String dailyPrice = RoomRatesObject.getString("DailyPrices");
					JSONArray PriceArryDaily = new JSONArray(dailyPrice);
					finalObj.put("PriceArryDaily", PriceArryDaily.toString());
					finalObj.put("cancelationpolicytext", RoomRatesObject.getString("CancelationPolicy"));
					finalObj.put("CancelPolicyId", RoomRatesObject.getString("CancelPolicyId"));
					finalObj.put("ExtrasIncluded", jobjRateSet.getString("ExtrasIncluded")); 

					// Included extras go in before daily extras, and both before any user add-on,
					// which fixes the order of extrasAdded.
					JSONArray ExtrasIncludedArray = new JSONArray(jobjRateSet.getString("ExtrasIncluded"));
					addFreeEnhance(extra_enhance_list,enhance_list,enhancetitle,rowView,ExtrasIncludedArray);

					JSONArray DailyExtrasArray = new JSONArray(RoomRatesObject.getString("DailyExtras"));
					addDailyExtras(extra_enhance_list,enhance_list,enhancetitle,rowView,roomNumber,DailyExtrasArray);
					finalRoomsData.put(finalObj);
					room_Number.setText("Room "+(roomNumber+1)+" : ");
					room_no.setText("Price of Room  "+(roomNumber+1)+" : ");
					room_Numb_cancelview.setText("Room  "+(roomNumber+1)+" : ");

					int childrenCount = Integer.parseInt(resultsetObj.getString("Child"));
					int adultCount = Integer.parseInt(resultsetObj.getString("Adult"));
					Obj.put("Child", childrenCount);
					// Zero or one child reads "Child" and more reads "Children"; adults likewise
					// get "Adult," or "Adults,".
					if(childrenCount<=1){
						no_of_children.setText(childrenCount+" "+"Child");
					}else{
						no_of_children.setText(childrenCount+" "+"Children");
					}
					Obj.put("Adult", adultCount);
					if(adultCount<=1){
						no_of_adult.setText(adultCount+" "+"Adult,");
					}else{
						no_of_adult.setText(adultCount+" "+"Adults,");
					}
					String roomtype = RoomRatesObject.getString("RoomName");
					Obj.put("RoomName", roomtype);
					room_type.setText(roomtype);
					room_type_cancelview.setText(roomtype);
					float totalroomcostbeforetax = Float.valueOf(roomcostbeforetax);
					Obj.put("TotalCost", totalroomcostbeforetax);
					// The row shows the pre-tax cost with two decimals, e.g. 240.0 as "240.00".
					total_price.setText(currency+" "+roundofDecimal(totalroomcostbeforetax));
					//Breakfast name from the first daily extra
					String extraStr = RoomRatesObject.getString("DailyExtras");
					JSONArray  dailyExtra = new JSONArray(extraStr);
					if(dailyExtra.length()!=0){
						Obj.put("Breakfast", dailyExtra.getJSONObject(0).getString("Name"));
					}
					String CancelationPolicy = RoomRatesObject.getString("CancelationPolicy");
					Obj.put("CancelationPolicy", CancelationPolicy);
					cancellation_text.setText(CancelationPolicy);
					Obj.put("Rooms",ResultSet.length());
					Obj.put("", ResultSet.length());
				}
			}
		}
	}
	/**
	 *this function is used to add the daily extras of the room rate
	 * @param extra_enhance_list
	 * @param enhance_list
	 * @param enhancetitle
	 * @param rowView
	 * @param roomNumber
	 * @param jsonArray
	 */
	private void addDailyExtras(LinearLayout extra_enhance_list,LinearLayout enhance_list,TextView enhancetitle,View rowView,int roomNumber,JSONArray jsonArray) {
		// Adds one fixed row per daily extra of the rate, priced "0" with no remove button, and
		// records an included entry in the room's extrasAdded.
		final ViewHolderEnhanceList holder =  (ViewHolderEnhanceList) rowView.getTag();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject jObj = jsonArray.getJSONObject(i);
				String ExtrasDateStr = jObj.getString("ExtrasDate");
				String addOn_text = jObj.getString("Name");
				String addOn_Id = jObj.getString("DaliyExtraItemId");
				String addOn_price = "0";
				View enhance_child = _inflater.inflate(R.layout.enhance_add_row, null);

				TextView enhancement_name = (TextView) enhance_child.findViewById(R.id.enhancement_name);
				TextView enhancement_price = (TextView) enhance_child.findViewById(R.id.enhancement_price);
				TextView includedDates = (TextView) enhance_child.findViewById(R.id.includedDates);

				ImageView remove_enhancement = (ImageView) enhance_child.findViewById(R.id.remove_enhancement);
				remove_enhancement.setVisibility(View.GONE);
				enhancement_name.setText(addOn_text);
				enhancement_price.setText(addOn_price);

				JSONArray ExtraDatesArray  = new JSONArray(ExtrasDateStr); 
				int dateslen = ExtraDatesArray.length();
				String datesStr = "";
				JSONObject newAddon = new JSONObject();
				JSONArray addONfinalList = new JSONArray();
				// Each extra date becomes an entry with quantity 1, and the dates line lists them
				// space-separated, so dates a and b show as " a b".
				for(int j=0;j<dateslen;j++){
					String dateStr = ExtraDatesArray.getJSONObject(j).getString("extrasDate");
					datesStr = datesStr +" "+ dateStr;
					JSONObject jobj = new JSONObject();
					try{
						jobj.put("Date", dateStr);
						jobj.put("Quantity", "1");
					}catch(JSONException jsonExp){
						jsonExp.printStackTrace();
					}
					addONfinalList.put(jobj);
				}
				includedDates.setText(datesStr);
				try {
					newAddon.put("addOn_text", addOn_text);
					newAddon.put("addOn_price", addOn_price);
					newAddon.put("propertyId", PropertyId);
					newAddon.put("channelId", "17");
					newAddon.put("addOn_Id", addOn_Id);
					newAddon.put("finalArrayList", addONfinalList);
					newAddon.put("TotalPrice", addOn_price);
					newAddon.put("TotalQuantity", "1");
					// Marked as included and as taking both dates and quantities, so
					// countUserAddOns skips it while the promo request still lists its dates.
					newAddon.put("alreadyIncluded", "1");
					newAddon.put("includedate", "1");
					newAddon.put("includequantity", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				holder.extrasAdded.put(newAddon);
				// The bundle mirrors the ones grid cells pass to addEnhance, with DaliyExtraItemId
				// as its RateId, but these rows get no remove listener.
				Bundle bundle = new Bundle();
				bundle.putInt("roomNumber", roomNumber);
				bundle.putString("finalArrayList", addONfinalList.toString());
				bundle.putString("addOn_text", addOn_text);
				bundle.putString("addOn_price", addOn_price+"");
				bundle.putString("selectedRow", "yes");
				bundle.putString("propertyId", PropertyId);
				bundle.putString("channelId", addOn_Id);
				bundle.putString("Id", addOn_Id);
				bundle.putString("RateId", addOn_Id);

				enhance_child.setTag(bundle);
				extra_enhance_list.addView(enhance_child);
			} catch (JSONException e) {
			}
		}
		// The heading check runs once after all daily extras are added.
		int enhance_list_childCount = enhance_list.getChildCount();
		int extra_enhance_list_childCount = extra_enhance_list.getChildCount();

		if(enhance_list_childCount<=0 && extra_enhance_list_childCount<=0){
			enhancetitle.setVisibility(View.GONE);
		}else{
			enhancetitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	* Function to set Title Bar
	* @param titlevisi
	* @param leftbtnvisi
	* @param rightbtnvisi
	*/
	private void setTitleBar(int titlevisi, int leftbtnvisi,int rightbtnvisi ) {
		// Builds the title bar with back and Detail buttons at the given visibilities and sizes
		// the header to wrap it; it reads tag, so it must run after tag is set.
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString =  getResources().getString(R.string.back);
		String rightString;
		if(tag.equalsIgnoreCase("OfferActivity")){
			rightString =  "Detail";
		}else{
			rightString =  "Detail";
		}
		titleview = new TitleView(this);
		titleview.settitleview("Enhance Your Stay", titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = LayoutParams.WRAP_CONTENT;
		lP.width = LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	/* (non-Javadoc)
	 * @see com.fennodex.BaseActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// titleview is created by setTitleBar in onCreate, so the listener is attached each time
		// the screen comes back.
		titleview.setTitleListner(this);
	}

	/* (non-Javadoc)
	 * @see com.fennodex.interfaces.TitleViewListener#onLeftBtnClick(android.view.View)
	 */
	@Override
	public void onLeftBtnClick(View v) {

		/** function to check if addons is selected in any room or not*/
		boolean hasUserAddOns = false;
		try {
			
			// The extras checked depend on the flow: a promo applied outside the offer flow uses
			// the promo extras, otherwise each room's extrasAdded is used.
			if(promoCodeAdded)
			{
				if(tag.equalsIgnoreCase("OfferActivity")){
					int len = getFinalExtraAddedAddOnRoomWise().size();
					ArrayList<String> FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();
					for (int i = 0; i < len; i++) {
						String extraAddedObj  = FinalExtraAdded.get(i);
						JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
						int addonSizePerRoom = countUserAddOns(extraAddedforRoom);
						// A room counts as having add-ons when it holds at least one entry
						// added by the user; included extras do not count.
						if(addonSizePerRoom>0){
							hasUserAddOns = true;
							break;
						}
					} 
				}else{
					int len = getFinalExtraAddedAddOnRoomWiseWithPromoCode().size();
					ArrayList<String> FinalExtraAdded = getFinalExtraAddedAddOnRoomWiseWithPromoCode();
					for (int i = 0; i < len; i++) {
						String extraAddedObj  = FinalExtraAdded.get(i);
						JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
						int addonSizePerRoom = countUserAddOns(extraAddedforRoom);
						if(addonSizePerRoom>0){
							hasUserAddOns = true;
							break;
						}
					} 
				}
			}else{
				int len = getFinalExtraAddedAddOnRoomWise().size();
				ArrayList<String> FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();
				for (int i = 0; i < len; i++) {
					String extraAddedObj  = FinalExtraAdded.get(i);
					JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
					int addonSizePerRoom = countUserAddOns(extraAddedforRoom);
					if(addonSizePerRoom>0){
						hasUserAddOns = true;
						break;
					}
				} 
			}

			// Any user-chosen add-on asks for confirmation before leaving; otherwise the screen
			// finishes at once. On a phone with the right pane hidden, the left pane is made
			// visible first.
			if(Common.isTablet()){
				if(hasUserAddOns){
					showdialogOptions("Your Addons will be cleared. Do you want to go back?");
				}else{
					finish();	
				}

			}else{
				if(rightView.getVisibility() == View.GONE){
					rightView.setVisibility(View.GONE);
					leftView.setVisibility(View.VISIBLE);
					if(hasUserAddOns){
						showdialogOptions("Your Addons will be cleared. Do you want to go back?");
					}else{
						finish();
					}

				}else{

					if(hasUserAddOns){
						showdialogOptions("Your Addons will be cleared. Do you want to go back?");
					}else{
						finish();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts entries whose alreadyIncluded is exactly "0"; optString gives "" for a missing key,
	 * so such entries are not counted. Flags "1", "0", "0" give 2.
	 */
	private int countUserAddOns(JSONArray extras) throws JSONException {
		int count = 0;
		for (int i = 0; i < extras.length(); i++) {
			if("0".equals(extras.getJSONObject(i).optString("alreadyIncluded"))){
				count++;
			}
		}
		return count;
	}

	protected void clearOldFragment() {
		// Requests one pop of the support fragment back stack for each entry it holds.
		final FragmentManager fm = getSupportFragmentManager();
		for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}
	}



	/* (non-Javadoc)
	 * @see com.fennodex.interfaces.TitleViewListener#onRightBtnClick(android.view.View)
	 */
	@Override
	public void onRightBtnClick(View v) {
		// The button's own label records which pane shows: "AddOn's" returns to the left pane and
		// relabels it Detail, any other label shows the right pane. In the offer flow the label
		// stays Detail, so every tap shows the right pane.
		if(((Button) v).getText().toString().equalsIgnoreCase("AddOn's")){
			rightView.setVisibility(View.GONE);
			leftView.setVisibility(View.VISIBLE);
			view_guest_detail.setVisibility(View.GONE);
			submit.setText("Continue To Guest Detail");
			((Button) v).setText("Detail");
		}else{
			rightView.setVisibility(View.VISIBLE);
			leftView.setVisibility(View.GONE);
			view_guest_detail.setVisibility(View.GONE);
			submit.setText("Continue To Guest Detail");
			if(!tag.equalsIgnoreCase("OfferActivity")){
				((Button) v).setText("AddOn's");
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Submit works in two stages keyed on its label: the first reveals guest details and
		// relabels it, the second validates and opens payment.
		if(v.equals(submit)){
			String str = submit.getText().toString();
			if(str.equals("Continue To Guest Detail")){
				if(!Common.isTablet()){
					rightView.setVisibility(View.GONE);
					leftView.setVisibility(View.VISIBLE);
				}else{
					btn_add_anhance.setVisibility(View.VISIBLE);
				}
				view_guest_detail.setVisibility(View.VISIBLE);
				titleview.setTitle("Guest Details");
				submit.setText("Continue To Payment");
			}else{
				boolean valid = checkValidity();
				if(valid){
					loadNextView();
				}
			}
		}else if(v.equals(btn_add_anhance)){
			// Going back to add-ons hides guest details, hides this button and resets submit to
			// its first stage.
			if(!Common.isTablet()){
				rightView.setVisibility(View.GONE);
				leftView.setVisibility(View.VISIBLE);
			}
			btn_add_anhance.setVisibility(View.GONE);

			view_guest_detail.setVisibility(View.INVISIBLE);
			submit.setText("Continue To Guest Detail");
			titleview.setTitle("Enhance Your Stay");
		}else if(v.equals(edit_search)){
			// Leaves this screen so the search can be changed.
			finish();
		}else if(v.equals(promo_code_confirmationView)){
			// Tapping the promo confirmation drops the promo: the original rows and total return,
			// the strike-through is cleared by masking out its flag, and promoCodeAdded is reset;
			// WithPromoRoomDate keeps its data until the next promo.
			if(!Common.isTablet()){
				rightView.setVisibility(View.GONE);
				leftView.setVisibility(View.VISIBLE);
			}
			btn_add_anhance.setVisibility(View.GONE);

			view_guest_detail.setVisibility(View.INVISIBLE);
			submit.setText("Continue To Guest Detail");
			titleview.setTitle("Enhance Your Stay");
			promoCodeView.setVisibility(View.VISIBLE);

			addRoomRow.setVisibility(View.VISIBLE);
			addRoomRowAfterPromoCode.setVisibility(View.GONE);
			promoCodeAdded = false;
			total_amount_afterDiscount.setVisibility(View.GONE);

			total_amount.requestFocus();
			promo_code_confirmationView.setVisibility(View.GONE);
			total_amount.setPaintFlags(total_amount.getPaintFlags() & ( ~ Paint.STRIKE_THRU_TEXT_FLAG));

		}else if(v.equals(applyPromoCode)){
			// A blank code only shows a toast; otherwise a GetPromotionRate request lists every
			// room with its rate, pre-tax price, daily prices and extras.
			if(promoCode.getText().toString().trim().length() >0){
				JSONObject PromoCodeObject = new JSONObject();
				try {
				PromoCodeObject.put("CheckIn", CheckInString);
				PromoCodeObject.put("CheckOut", CheckOutString);
				PromoCodeObject.put("HotelId", PropertyId);
				PromoCodeObject.put("ChannelId", "17");
				PromoCodeObject.put("OfferPackageTypeId", "1");
				PromoCodeObject.put("OfferPackageId", "0");
				PromoCodeObject.put("PromotionCode", promoCode.getText().toString());
					JSONArray RateList = new JSONArray(); 
					ArrayList<String> FinalExtraAdded = getFinalExtraAddedAddOnRoomWise();
					for (int i = 0; i < finalRoomsData.length(); i++) {
						JSONObject obj = new JSONObject();
						JSONObject roomdata = finalRoomsData.getJSONObject(i);
						obj.put("RoomType", "Room" + (i + 1));
						obj.put("RoomId", roomdata.getString("RoomId"));
						obj.put("RateId", roomdata.getString("RateId"));
						obj.put("RoomPrice", roomdata.getString("roomcostbeforetax"));
						JSONArray PriceArryDaily = new JSONArray(roomdata.getString("PriceArryDaily"));
						obj.put("DailyRateList", PriceArryDaily);

						// Extras come from each room's extrasAdded, included ones too, so the
						// service sees everything on the room.
						String extraAddedObj  = FinalExtraAdded.get(i);
						JSONArray extraAddedforRoom = new JSONArray(extraAddedObj);
						JSONArray ExtrasList = new JSONArray();
						for(int j=0;j<extraAddedforRoom.length();j++){
							JSONObject extraObject = extraAddedforRoom.getJSONObject(j);

							JSONObject extraObj  = new JSONObject();
							extraObj.put("extraId", extraObject.getString("addOn_Id"));
							extraObj.put("totalPrice", extraObject.getString("TotalPrice"));
							extraObj.put("totalQuantity", extraObject.getString("TotalQuantity"));
							extraObj.put("includeDate",extraObject.getString("includedate"));
							extraObj.put("includeQuantity", extraObject.getString("includequantity"));
							extraObj.put("alreadyIncluded", extraObject.getString("alreadyIncluded"));
							extraObj.put("extraName", extraObject.getString("addOn_text"));

							JSONArray addONfinalList = extraObject.getJSONArray("finalArrayList");
							for (int k = 0; k < addONfinalList.length(); k++) {
								JSONObject jObj = addONfinalList.getJSONObject(k);
								String str = jObj.getString("Date");
								String quantity = jObj.getString("Quantity");
								// A onetime or forstay entry is replaced by one entry dated
								// CheckInString with the same quantity, so [onetime, 2] becomes
								// [CheckInString, 2]; the new one-entry list ends the loop at the
								// next check.
								if(str.equalsIgnoreCase("onetime") || str.equalsIgnoreCase("forstay")){
									addONfinalList = new JSONArray();
									JSONObject jobj = new JSONObject();
									try{
										jobj.put("Date", CheckInString);
										jobj.put("Quantity", quantity);
									}catch(JSONException jsonExp){
										jsonExp.printStackTrace();
									}
									addONfinalList.put(jobj);
								} 
							} 

							extraObj.put("ExtrasPriceList", addONfinalList);
							ExtrasList.put(extraObj);
						}
						
						// Entries sharing an extraId are merged into one with summed price and
						// quantity before sending.
						ArrayList<JSONObject> MergedExtrasList = getMergerArray(ExtrasList);
						JSONArray  WithoutRepeated = RemoveRepeated(MergedExtrasList);
						obj.put("ExtrasList", WithoutRepeated);
						RateList.put(obj);
					}
				PromoCodeObject.put("RateList", RateList);

				Log.e("Final Data", PromoCodeObject.toString());
				getDetailWithPromoCode(PromoCodeObject);
				} catch (JSONException e) {
				e.printStackTrace();
				}

				// The reply comes back asynchronously; meanwhile the screen moves on to guest
				// details if still on the add-ons stage, and the add-ons button is hidden.
				if(submit.getText().toString().equals("Continue To Guest Detail")){
					submit.performClick();
				}
				btn_add_anhance.setVisibility(View.GONE);

			}else{
				Toast.makeText(getApplicationContext(), "Please Enter a value for PromoCode", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	* Function to load next view 
	*/
	private void loadNextView() {
		try {
		// putvalidData runs first because it sets guest_Name, which getDetailData then copies.
		putvalidData();
		getDetailData();
		Intent in = new Intent(getApplicationContext(),CardDetail.class);
		in.putExtra("DetailData", Detaildata.toString());
		in.putExtra("previousData", previousData);
		in.putExtra("GuestDetail", GuestDetail.toString());
		in.putExtra("BookerDetail", BookerDetail.toString());
		// Outside the offer flow a promo sends the discounted rooms and promo extras; the offer
		// flow and the no-promo case send the original rooms and each room's extrasAdded. The
		// offer values go along only when promoCodeAdded is true.
		if(promoCodeAdded){
			if(tag.equalsIgnoreCase("OfferActivity")){
				in.putExtra("finalRoomsData", finalRoomsData.toString());
				Log.e(" with out promocode", finalRoomsData.toString());
				in.putStringArrayListExtra("FinalExtraAdded", getFinalExtraAddedAddOnRoomWise());
				Log.e("getFinalExtraAddedAddOnRoomWise", getFinalExtraAddedAddOnRoomWise().toString());
			}else{
				in.putExtra("finalRoomsData", WithPromoRoomDate.toString());
				Log.e("With Promo Room Date", finalRoomsData.toString());
				in.putStringArrayListExtra("FinalExtraAdded", getFinalExtraAddedAddOnRoomWiseWithPromoCode());
				Log.e("getFinalExtraAddedAddOnRoomWiseWithPromoCode", getFinalExtraAddedAddOnRoomWiseWithPromoCode().toString());
			}
			in.putExtra("OfferPackageId", OfferPackageId);
			in.putExtra("OfferPackageTypeId",OfferPackageTypeId );
			in.putExtra("PromotionCode", PromotionCode);

		}else{
			in.putExtra("finalRoomsData", finalRoomsData.toString());
			Log.e(" with out promocode", finalRoomsData.toString());
			in.putStringArrayListExtra("FinalExtraAdded", getFinalExtraAddedAddOnRoomWise());
			Log.e("getFinalExtraAddedAddOnRoomWise", getFinalExtraAddedAddOnRoomWise().toString());
		}
		in.putExtra("promoCodeAdded", promoCodeAdded);
		in.putExtra("ReservationNumber", ReservationNumber);
		in.putExtra("RoomIdArray", RoomIdArray.toString());
		Log.e("ReservationNumber for card detail page", ReservationNumber);

		in.putExtra("Tag", tag);
		in.putExtra("HotelsArr", HotelsArr.toString());
		startActivity(in);
		}catch(Exception e){
			// Any failure is written through the application's writeLogs and no activity starts.
			globalInstance.writeLogs("P:com.fennodex.tabdetail C:OrderDetail E:ExceptionWith:"+e.toString()); 
		}
	}

	/**
	 * Copies the list into a JSONArray in order; the de-duplication by extraId already happened in
	 * getMergerArray.
	 */
	private JSONArray RemoveRepeated(ArrayList<JSONObject> mergedExtrasList) {
		JSONArray newArray = new JSONArray();
		for (int i = 0; i < mergedExtrasList.size(); i++) {
			newArray.put(mergedExtrasList.get(i));
		}
		return newArray;
	}

	/**
	 * For each entry j, gathers every entry with the same extraId, case-insensitively, into one
	 * object whose ExtrasPriceList has one item per date. Two A entries, 20.0 for 2 dated d1 and
	 * 10.0 for 1 dated d2, merge into TotalPrice 30.0, TotalQuantity 3 and items priced 20.0 and
	 * 10.0.
	 */
	private ArrayList<JSONObject> getMergerArray(JSONArray extraAddedforRoom) {
		ArrayList<JSONObject> arrayListRoomExtra =  new ArrayList<JSONObject>();
		try {
			for(int j=0;j<extraAddedforRoom.length();j++){
				JSONObject finalObjForExtra = new JSONObject();
				double totalPrice = 0;
				int totalQuantity = 0;
				JSONObject extraObj_j = extraAddedforRoom.getJSONObject(j);
				finalObjForExtra.put("includeQuantity", extraObj_j.getString("includeQuantity"));
				finalObjForExtra.put("includeDate", extraObj_j.getString("includeDate"));
				finalObjForExtra.put("extraName", extraObj_j.getString("extraName"));
				String addOn_Id_j = extraObj_j.getString("extraId");
				finalObjForExtra.put("extraId", addOn_Id_j );

				JSONArray finalDateArrayList = new JSONArray();
				for(int k=0;k<extraAddedforRoom.length();k++){
					JSONObject extraObj_k = extraAddedforRoom.getJSONObject(k);
					String addOn_Id_k = extraObj_k.getString("extraId");
					String totalPrice_k = extraObj_k.getString("totalPrice");
					String totalQuantity_k = extraObj_k.getString("totalQuantity");

					// The unit price is each entry's total divided by its quantity. For example,
					// "25.50" over "2" gives 12.75, and a date quantity of 3 then gives a Price of
					// 38.25. A quantity of "0" gives a non-finite price, which JSONObject rejects.
					double SingleaddOnPrice_k = Double.parseDouble(totalPrice_k)/Integer.parseInt(totalQuantity_k);

					if(addOn_Id_j.equalsIgnoreCase(addOn_Id_k)){
						String stringDatearray = extraObj_k.getString("ExtrasPriceList");
						JSONArray finalArrayList = new JSONArray(stringDatearray);
						for(int l=0;l<finalArrayList.length();l++){
							JSONObject fianldateArrayObj  = new JSONObject();
							JSONObject dateArrayObj = finalArrayList.getJSONObject(l);
							fianldateArrayObj.put("Date", dateArrayObj.getString("Date"));
							int dateQuantity = Integer.parseInt(dateArrayObj.getString("Quantity"));
							double datePrice = SingleaddOnPrice_k;
							// VoucherPrice is sent as "0", and each dated item keeps the
							// alreadyIncluded flag of the entry it came from.
							fianldateArrayObj.put("VoucherPrice","0");
							totalPrice += (datePrice * dateQuantity);
							totalQuantity += dateQuantity;
							fianldateArrayObj.put("Quantity", dateQuantity);
							fianldateArrayObj.put("Price", (datePrice * dateQuantity));
							fianldateArrayObj.put("AlreadyIncluded", extraObj_k.getString("alreadyIncluded"));
							finalDateArrayList.put(fianldateArrayObj);
						}
					}
				}

				finalObjForExtra.put("TotalPrice", totalPrice);
				finalObjForExtra.put("TotalQuantity",totalQuantity);
				finalObjForExtra.put("ExtrasPriceList", finalDateArrayList);

				// Entries whose id was already merged
				// are dropped, so the output keeps one object per extraId in order of first
				// appearance.
				boolean isNewExtraId = true;
				//skip extras already in the merged list
				for(int i=0;i<arrayListRoomExtra.size();i++){
					JSONObject checkJObj = arrayListRoomExtra.get(i);
					if(checkJObj.getString("extraId").equalsIgnoreCase(finalObjForExtra.getString("extraId"))){
						isNewExtraId = false;
					}
				}

				if(isNewExtraId)
					arrayListRoomExtra.add(finalObjForExtra);
			}
		} catch (Exception e) {
			// A parse failure stops merging and returns the extras merged so far.
			e.printStackTrace();
		}
		return arrayListRoomExtra;
	}

	/**
	* Function to get Details depending on the Promo Code applied
	* @param promoCodeObject
	*/
	private void getDetailWithPromoCode(JSONObject promoCodeObject) {
		try{
			// The reply is read through HttpClient's static getJsonObject inside the listener;
			// only a "Success" status builds new promo data, anything else shows a toast.
			HttpClient client = new HttpClient(Common.webHotelService+"GetPromotionRate", this, promoCodeObject, Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {
						Log.e("GetPromotionRate", HttpClient.getJsonObject().toString());
						JSONObject GetPromotionRateObj = HttpClient.getJsonObject();
					try {
						if(GetPromotionRateObj.getString("PromotionCodeStatus").equalsIgnoreCase("Success")){
							WithPromoRoomDate = new JSONArray();
							OfferPackageId = GetPromotionRateObj.getString("OfferPackageId");
							OfferPackageTypeId = GetPromotionRateObj.getString("OfferPackageTypeId");
							PromotionCode = GetPromotionRateObj.getString("PromotionCode");
							JSONArray RateList = new JSONArray(GetPromotionRateObj.getString("RateList"));
							// RateList is matched to finalRoomsData by index, so the service must
							// answer rooms in the order they were sent. The discounted price
							// stands for both costs, and the server's ExtrasList replaces
							// ExtrasIncluded.
							for (int i = 0; i < finalRoomsData.length(); i++) {
								JSONObject objFinalRoomData = finalRoomsData.getJSONObject(i);
								JSONObject PromotionRateListObj = RateList.getJSONObject(i);
								JSONObject finalObj = new JSONObject();
								int adult = Integer.parseInt(objFinalRoomData.getString("adult"));
								int child = Integer.parseInt(objFinalRoomData.getString("child"));
								finalObj.put("adult", objFinalRoomData.getString("adult"));
								finalObj.put("child", objFinalRoomData.getString("child"));
								finalObj.put("infant", objFinalRoomData.getString("infant"));

								finalObj.put("ratecode", objFinalRoomData.getString("RateId"));
								finalObj.put("RateId", objFinalRoomData.getString("RateId"));
								finalObj.put("ratename", objFinalRoomData.getString("ratename"));
								finalObj.put("roomtypename",objFinalRoomData.getString("roomtypename"));
								finalObj.put("RoomId", objFinalRoomData.getString("RoomId"));
								finalObj.put("DailyExtras",objFinalRoomData.getString("DailyExtras"));
								finalObj.put("extrachildcost", objFinalRoomData.getString("extrachildcost"));
								finalObj.put("extraadultcost", objFinalRoomData.getString("extraadultcost"));
								Float roomcostbeforetax = Float.parseFloat(PromotionRateListObj.getString("DiscountPrice"));
								Float roomcostaftertax = roomcostbeforetax;
								finalObj.put("roomcostbeforetax", roomcostbeforetax+"");
								finalObj.put("roomcostaftertax", ""+roomcostaftertax);
								String dailyPrice = PromotionRateListObj.getString("DailyRateList");
								JSONArray PriceArryDaily = new JSONArray(dailyPrice);
								finalObj.put("PriceArryDaily", PriceArryDaily);
								finalObj.put("cancelationpolicytext", objFinalRoomData.getString("cancelationpolicytext"));
								finalObj.put("CancelPolicyId", objFinalRoomData.getString("CancelPolicyId"));
								String ExtrasList = PromotionRateListObj.getString("ExtrasList");
								JSONArray ExtrasListArray = new JSONArray(ExtrasList);
								finalObj.put("ExtrasIncluded",ExtrasListArray); 
								// IsApplied is kept per room so addRoomDataAfterPromoCode can mark
								// the rooms the code applied to.
								finalObj.put("IsApplied",PromotionRateListObj.getString("IsApplied"));
								WithPromoRoomDate.put(finalObj);
							}

							Log.e("WithPromoRoomDate", WithPromoRoomDate.toString());
							addRoomDataAfterPromoCode(WithPromoRoomDate);
						}else{
							Toast.makeText(getApplicationContext(), "The Promocode is not Valid Or try Again Later!!!",Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	* Function to create array of all extras applied for all room
	*/
	private ArrayList<String> getFinalExtraAddedAddOnRoomWise(){

		// Returns each room's extrasAdded as JSON text in room order, included extras first;
		// CardDetail receives this list and onLeftBtnClick checks it.
		ArrayList<String> finalarray  =  new ArrayList<String>();
		for (int i = 0; i < ResultSet.length(); i++) {
			View rowView = rowRoomView.get(i);

			ViewHolderEnhanceList enhanceListHolder = (ViewHolderEnhanceList) rowView.getTag();
			finalarray.add(enhanceListHolder.extrasAdded.toString());
		}
		Log.d("nit", "data"+finalarray);
		return finalarray;
	}

	/**
	* Function to create array of extras for each room after the promo code was applied
	* @return finalarray(extras)
	*/
	private ArrayList<String> getFinalExtraAddedAddOnRoomWiseWithPromoCode(){
		// Empty until a promo succeeds, then one JSON string per room from
		// addRoomDataAfterPromoCode.
		ArrayList<String> finalarray  =  new ArrayList<String>();

		for (int i = 0; i < extrasAddedPromoCodeArrayList.size(); i++) {
			finalarray.add(extrasAddedPromoCodeArrayList.get(i).toString());
		}

		return finalarray;
	}

	private void addRoomDataAfterPromoCode(JSONArray withPromoRoomDate) {

		// Totals and per-room extras are reset first, so applying a second code replaces the first
		// instead of adding to it.
		TotalAmountAfterPromoCode = 0;
		TotalAmountWithouttaxAfterPromoCode = 0;
		extrasAddedPromoCodeArrayList.clear();
		try{
			for (int i = 0; i < withPromoRoomDate.length(); i++) {
				JSONObject RoomDatawithPromoData = withPromoRoomDate.getJSONObject(i);
				JSONArray extrasAddedafterPromoCode = new JSONArray();

				//rowView = dyanmic row view created while applying promo code
				View rowView  = rowRoomViewAfterPromoCode.get(i);

				LinearLayout enhance_list = (LinearLayout) rowView.findViewById(R.id.enhance_list);
				// Each promo row's extras list is cleared before it is refilled.
				enhance_list.removeAllViews();

				ImageView  promoCodeAppliedMark = (ImageView) rowView.findViewById(R.id.promoCodeAppliedMark);
				TextView room_type = (TextView) rowView.findViewById(R.id.room_type);
				TextView enhancetitle = (TextView) rowView.findViewById(R.id.enhancetitle);
				TextView no_of_adult = (TextView) rowView.findViewById(R.id.no_of_adult);
				TextView no_of_children = (TextView) rowView.findViewById(R.id.no_of_children);
				TextView room_Number = (TextView) rowView.findViewById(R.id.room_Number);
				TextView room_no = (TextView) rowView.findViewById(R.id.room_no);
				TextView total_price = (TextView) rowView.findViewById(R.id.total_price);

				// The room price here is the discounted price stored in WithPromoRoomDate.
				float roomcostbeforetax = Float.parseFloat(RoomDatawithPromoData.getString("roomcostbeforetax"));
				
				Float roomcostaftertax = roomcostbeforetax;
				int adultCount = Integer.parseInt(RoomDatawithPromoData.getString("adult"));
				int childrenCount = Integer.parseInt(RoomDatawithPromoData.getString("child"));
				TotalAmountAfterPromoCode += roomcostaftertax;

				TotalAmountWithouttaxAfterPromoCode += roomcostbeforetax;
				float totalroomcostbeforetax = Float.valueOf(roomcostbeforetax);

				total_price.setText(""+roundofDecimal(totalroomcostbeforetax));

				room_Number.setText("Room "+(i+1)+" : ");
				room_no.setText("Price of Room  "+(i+1)+" : ");

				if(childrenCount<=1){
					no_of_children.setText(childrenCount+" "+"Child");
				}else{
					no_of_children.setText(childrenCount+" "+"Children");
				}

				if(adultCount<=1){
					no_of_adult.setText(adultCount+" "+"Adult,");
				}else{
					no_of_adult.setText(adultCount+" "+"Adults,");
				}
				
				String roomtype = RoomDatawithPromoData.getString("roomtypename");
				room_type.setText(roomtype);
				JSONArray ExtrasIncluded = new JSONArray(RoomDatawithPromoData.getString("ExtrasIncluded"));
				
				String IsApplied =  RoomDatawithPromoData.getString("IsApplied");
				if(IsApplied.equals("Success")){
					promoCodeAppliedMark.setVisibility(View.VISIBLE);
				}else{
					promoCodeAppliedMark.setVisibility(View.GONE);
				}
				int lenExtraIncluded = ExtrasIncluded.length();

				// The heading is shown when the room has any extras but is not hidden otherwise.
				if(lenExtraIncluded>0){
					enhancetitle.setVisibility(View.VISIBLE);
				}
				for (int j = 0; j < lenExtraIncluded; j++) {

					JSONObject ExtraObj = ExtrasIncluded.getJSONObject(j);
					String includedate = ExtraObj.getString("IncludeDate");
					String includequantity = ExtraObj.getString("IncludeQuantity");

					String addOn_text = ExtraObj.getString("ExtraName");
					String addOn_Id = ExtraObj.getString("ExtraId");
					String TotalQuantity = ExtraObj.getString("TotalQuantity");

					View enhance_child = _inflater.inflate(R.layout.enhance_add_row, null);
					TextView enhancement_name = (TextView) enhance_child.findViewById(R.id.enhancement_name);
					TextView includedDates = (TextView) enhance_child.findViewById(R.id.includedDates);
					TextView enhancement_price = (TextView) enhance_child.findViewById(R.id.enhancement_price);
					ImageView remove_enhancement = (ImageView) enhance_child.findViewById(R.id.remove_enhancement);
					remove_enhancement.setVisibility(View.GONE);
					
					JSONArray ExtrasPriceList = new JSONArray(ExtraObj.getString("ExtrasPriceList"));
					String datesStr= "";
					int len = ExtrasPriceList.length();
					int totalQuantity = 0;
					boolean alreadyIncluded = false;
					// includedate and includequantity choose how quantity is counted: (1,1) each
					// date's quantity with 0 counted as 1, so [2, 0] gives 3; (1,0) one per date;
					// (0,1) summed quantities shown as one total; (0,0) quantity 1. Any other pair
					// leaves 0 and an empty dates line.
					if(includedate.equalsIgnoreCase("1") && includequantity.equalsIgnoreCase("1")){
						for(int k=0;k<len;k++){
							JSONObject ExtrasPriceOBj = ExtrasPriceList.getJSONObject(k);
							Integer integer = Integer.parseInt(ExtrasPriceOBj.getString("Quantity"));
							// alreadyIncluded ends up as the flag of the last price entry, since
							// each pass overwrites it.
							if(ExtrasPriceOBj.getInt("AlreadyIncluded") == 1){
								alreadyIncluded = true;
							} else {
								alreadyIncluded = false;
							}
							if(integer==0)
								integer++;
							datesStr = datesStr +" "+ ExtrasPriceOBj.getString("DateString")+" Quantity : "+integer+ " ";
							totalQuantity += integer;
						}
					}else if(includedate.equalsIgnoreCase("1") && includequantity.equalsIgnoreCase("0")){
						for(int k=0;k<len;k++){
							JSONObject ExtrasPriceOBj = ExtrasPriceList.getJSONObject(k);
							datesStr = datesStr +" "+ ExtrasPriceOBj.getString("DateString")+" Quantity : "+1+ " ";
							totalQuantity ++;
							if(ExtrasPriceOBj.getInt("AlreadyIncluded") == 1){
								alreadyIncluded = true;
							} else {
								alreadyIncluded = false;
							}
						}
					}else if(includedate.equalsIgnoreCase("0") && includequantity.equalsIgnoreCase("1")){
						for(int k=0;k<len;k++){
							JSONObject ExtrasPriceOBj = ExtrasPriceList.getJSONObject(k);
							Integer integer = Integer.parseInt(ExtrasPriceOBj.getString("Quantity"));
							if(ExtrasPriceOBj.getInt("AlreadyIncluded") == 1){
								alreadyIncluded = true;
							} else {
								alreadyIncluded = false;
							}
							if(integer==0)
								integer++;
							totalQuantity+=integer;
						}
						datesStr =  " "+" Quantity : "+totalQuantity;
					}else if(includedate.equalsIgnoreCase("0") && includequantity.equalsIgnoreCase("0")){
						totalQuantity = 1;
						datesStr =  " "+" Quantity : "+totalQuantity;
					}

					includedDates.setText(datesStr);

					enhancement_name.setText(addOn_text);
					// DiscountPrice must be whole-number text, since it is parsed with
					// Integer.parseInt; it becomes the row price and is added to both promo
					// totals.
					float discountPrice = Integer.parseInt(ExtraObj.getString("DiscountPrice"));
					enhancement_price.setText(discountPrice+"");
					TotalAmountWithouttaxAfterPromoCode  +=  discountPrice;
					TotalAmountAfterPromoCode +=  discountPrice;
					enhance_list.addView(enhance_child);

					JSONObject newAddon = new JSONObject();
					try {
						newAddon.put("addOn_text", addOn_text);
						newAddon.put("addOn_price", discountPrice);
						newAddon.put("propertyId", PropertyId);
						newAddon.put("channelId", "17");
						newAddon.put("addOn_Id", addOn_Id);
						newAddon.put("finalArrayList", ExtrasPriceList);
						newAddon.put("TotalPrice", discountPrice);
						// TotalQuantity is the server's value, not the count computed above, which
						// only feeds the dates line.
						newAddon.put("TotalQuantity", TotalQuantity);
						if (alreadyIncluded) {
							newAddon.put("alreadyIncluded", "1");
						} else {
							newAddon.put("alreadyIncluded", "0");
						}
						newAddon.put("includedate", includedate);
						newAddon.put("includequantity", includequantity);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					extrasAddedafterPromoCode.put(newAddon);

				}

				// add extrasAddedafterPromoCode(Dates and Quantity) in extrasAddedPromoCodeArrayList for each room 
				extrasAddedPromoCodeArrayList.add(extrasAddedafterPromoCode);
			}
			
			// The discounted total appears below the original, which is struck through by OR-ing
			// in the strike-through flag; onClick clears it the same way.
			float totalAfterPromoCode = Float.valueOf(TotalAmountAfterPromoCode);
			total_amount_afterDiscount.setText("Discounted Price: "+currency+" "+roundofDecimal(totalAfterPromoCode)+" Inc. VAT");
			total_amount_afterDiscount.setVisibility(View.VISIBLE);
			promo_code_confirmationView.setVisibility(View.VISIBLE);
			PromoCodeapplied.setText(PromotionCode);
			
			
			total_amount.requestFocus();
			total_amount.setPaintFlags(total_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Swaps the original rows for the promo rows and marks the promo as applied, which
		// loadNextView, getDetailData and onLeftBtnClick read.
		promoCodeView.setVisibility(View.GONE);
		addRoomRow.setVisibility(View.GONE);
		addRoomRowAfterPromoCode.setVisibility(View.VISIBLE);
		promoCodeAdded = true;

	}

	/**
	* Function to get detail of Booking 
	*/
	private void getDetailData() {
		try {
			Detaildata.put("CheckInString", CheckInString);
			Detaildata.put("CheckOutString", CheckOutString);
			Detaildata.put("PropertyName", propertyName);
			Detaildata.put("PropertyId", PropertyId);
			Detaildata.put("propertyAddress", propertyAddress);
			// A default DecimalFormat with two fraction digits follows the default locale, so
			// 1234.567 becomes "1,234.57" in an English locale.
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			// Discounted totals are sent only for a promo outside the offer flow.
			if(promoCodeAdded){
				if(tag.equalsIgnoreCase("OfferActivity")){
					Detaildata.put("TotalAmount", df.format(TotalAmount));
					Detaildata.put("TotalAmountWithouttax", df.format(TotalAmountWithouttax));
				}else{
					Detaildata.put("TotalAmount", df.format(TotalAmountAfterPromoCode));
					Detaildata.put("TotalAmountWithouttax", df.format(TotalAmountWithouttaxAfterPromoCode));
				}
			}else{
				Detaildata.put("TotalAmount", df.format(TotalAmount));
				Detaildata.put("TotalAmountWithouttax", df.format(TotalAmountWithouttax));
			}
			
			Detaildata.put("TotalAdult", TotalAdult);
			Detaildata.put("TotalChild", TotalChild);
			Detaildata.put("noOfRooms", noOfRooms);
			Detaildata.put("GuestName",guest_Name);
			Detaildata.put("propertyVat",propertyVat);
			Detaildata.put("propertyCreditCard",propertyCreditCard);
			Detaildata.put("propertyCurrencyCode",propertyCurrencyCode);
			Detaildata.put("Extra", "Nil");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	* Function to get Guest Title (Mr. Ms. etc.)
	*/
	@SuppressWarnings("unchecked")
	private String getGuestTitle() {
		// The adapter was built from titleOption, so the selected item's position maps straight
		// back to the same entry of that array.
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) title_drop_down.getAdapter();
		int spinnerPosition = aDap.getPosition(title_drop_down.getSelectedItem().toString());
		return titleOption[spinnerPosition];
	}

	/**
	* Function to set details of hotel to View of Next Activity or View
	* @throws JSONException
	*/
	private void bindHotelDetail() throws JSONException {
		// Spinner choices are Mr, Ms and Mrs in that order; getGuestTitle reads them back by
		// position.
		titleOption = new String[] {"Mr", "Ms", "Mrs"};
		title_drop_down = (Spinner) findViewById(R.id.title_drop_down);
		ArrayAdapter<String> ArrayAdapter  =new ArrayAdapter<String>(this,R.layout.spinnerrow, R.id.spinnerText,titleOption);
		title_drop_down.setAdapter(ArrayAdapter);
		LinearLayout star_layout = (LinearLayout) findViewById(R.id.star_layout);
		rearewId= (EditText) findViewById(R.id.rearewId);
		rearewId.setVisibility(View.GONE);
		TextView hotel_name = (TextView) findViewById(R.id.hotel_name);
		TextView hotel_address = (TextView) findViewById(R.id.hotel_address);
		TextView check_in = (TextView) findViewById(R.id.check_in);
		TextView check_out = (TextView) findViewById(R.id.check_out);
		// Only the first hotel is used; a StarRating that is not a number leaves the stars as laid
		// out.
		JSONObject jObj = HotelsArr.getJSONObject(0);
		try {
			Float HotelRating = Float.parseFloat(jObj.getString("StarRating"));
			showStarRating(star_layout,HotelRating);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		PropertyId =  jObj.getString("PropertyId");
		propertyCreditCard =  jObj.getString("CreditCardList");
		propertyCurrencyCode = jObj.getString("CurrencyCode");
		propertyName = jObj.getString("PropertyName");
		propertyAddress = jObj.getString("Address");
		String Images = jObj.getString("Images");
		JSONArray imagesarray = new JSONArray(Images);
		JSONObject imageObj = imagesarray.getJSONObject(0);
		hotel_name.setText(propertyName);
		hotel_address.setText(Html.fromHtml(propertyAddress));
		check_in.setText(CheckInString);
		check_out.setText(CheckOutString);
		// getGuestdetail must run before loadSessionData, which writes into the fields it finds.
		getGuestdetail();

		if(session.isLoggedIn())
			loadSessionData();
	}

	/**
	* Function to get Guest Detail Attributes.
	*/
	public void getGuestdetail() {
		Special_request = (EditText) findViewById(R.id.Special_request); 
		post_code = (EditText) findViewById(R.id.post_code);

		// On leaving the postcode field its text is upper-cased, e.g. "sw1a" becomes "SW1A"; an
		// empty field is left alone.
		post_code.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					String postcode = ((EditText) v).getText().toString().toUpperCase();
					if(postcode.length()>0){
						post_code.setText(postcode);
					}
				}
			}
		});
		first_name = (EditText) findViewById(R.id.first_name); 
		// Each edit clears the previous error before the change and revalidates the name after it;
		// the last-name field works the same way.
		first_name.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				first_name.setError(null);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Validations.Is_Valid_Person_Name(first_name);
			}
			
		});
		last_name = (EditText) findViewById(R.id.last_name);
		last_name.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				last_name.setError(null);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Validations.Is_Valid_Person_Name(last_name);
			}
			
		});

		email_address = (EditText) findViewById(R.id.email_address);
		// The email is checked only when focus leaves a non-empty field.
		email_address.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					String emailId = ((EditText) v).getText().toString().toUpperCase();
					if(emailId.length()>0){
						Validations.Is_Valid_Email(((EditText) v));
					}
				}
			}
		});
		phone_number = (EditText) findViewById(R.id.phone_numb);
		// Formats the number as it is typed using the platform's phone number formatter.
		phone_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		address = (EditText) findViewById(R.id.address);
		country = (EditText) findViewById(R.id.country);
		ImageView country_pickerImage = (ImageView) findViewById(R.id.country_pickerImage);
		// The picker writes the country name into the field and its code into the field's tag,
		// which putvalidData prefers over the typed name.
		country_pickerImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final CountryPicker picker = CountryPicker.newInstance("Select Country");
				picker.setListener(new CountryPickerListener() {
					@Override
					public void onSelectCountry(String name, String code) {
						country.setText(name);
						country.setTag(code);
						picker.dismiss();
					}
				});
				picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
			}
		});
		city = (EditText) findViewById(R.id.city);
	}

	/**
	* Function to check validity of all input fields
	*/
	private boolean checkValidity() {
		// Checks fields in a fixed order and shows a dialog for the first failure only: first
		// name, last name, then email; a valid email leads on to phone, address, city, country,
		// postcode and a final email check, and only that last path returns true.
		boolean returnvalue = false;
		String FirstName = first_name.getText().toString().trim();
		String LastName = last_name.getText().toString().trim();
		String Postcode = post_code.getText().toString();
		String Email = email_address.getText().toString().trim();
		String PhoneNum = phone_number.getText().toString().trim();
		String Address = address.getText().toString().trim();
		String Country = country.getText().toString().trim();
		String City = city.getText().toString().trim();
		String SpecReq = Special_request.getText().toString().trim();
		
		if(FirstName.length()==0 || !Validations.Is_Valid_Person_Name(first_name)) {
			showdialog("Please enter the First Name.");
			returnvalue = false;
		} else if (LastName.length()==0 || !Validations.Is_Valid_Person_Name(last_name)) {
			showdialog("Please enter the Last Name.");
			returnvalue = false;
		} else if (Email.length()!=0 && Validations.Is_Valid_Email(email_address)) {
			if (PhoneNum.length()==0) {
				showdialog("Please enter the PhoneNumber.");
				returnvalue = false;
			} else if (Address.length()==0) {
				showdialog("Please enter the Address.");
				returnvalue = false;
			} else if (City.length()==0) {
				showdialog("Please enter the City.");
				returnvalue = false;
			} else if (Country.length()==0) {
				showdialog("Please enter the Country.");
				returnvalue = false;
			} else if (Postcode.length()==0) {
				showdialog("Please enter the Postcode.");
				returnvalue = false;
			} else {
				String emailId = email_address.getText().toString().toUpperCase();
				if(emailId.length()>0){
					boolean isEmailCorrect = Validations.Is_Valid_Email(email_address);
					if(isEmailCorrect){
						returnvalue  =  true;
					}else{
						showdialog("Please enter correct email id.");
						returnvalue  = false;
					}
				}else{
					showdialog("Please enter the email id.");
					returnvalue  = false;
				}
			}
		} else if (Email.length()==0) {
			// Reached when the email is empty or fails validation; both cases return false after
			// the dialog.
			showdialog("Please enter the Email ID.");
		} else {
			boolean emailValidation = Validations.Is_Valid_Email(email_address);
			if(!emailValidation){
				showdialog("Please enter the valid Email ID.");
			}
		}
		
		return returnvalue;
	}

	/**
	* To Show Dialog for Options
	* @param string
	*/
	public void showdialogOptions(String string) {
		// Confirming finishes the screen, which drops the chosen add-ons; cancelling keeps it
		// open.
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.displaydailog(string);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
				finish();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}

	/**
	* To Show Dialog
	* @param string
	*/
	public void showdialog(String string) {
		// A single-button notice; both callbacks only dismiss it.
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
			}
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}});

		customdialog.show();
	}

	/**
	* To Bind input fields to GuestDetail Json Object
	*/
	private void putvalidData() {
		// Copies the form into GuestDetail and rebuilds BookerDetail from the same values,
		// replacing whatever loadSessionData put there.
		try {
			GuestDetail.put("Title", getGuestTitle());
			String FirstName = first_name.getText().toString();
			GuestDetail.put("FirstName", FirstName);
			String RearewId = rearewId.getText().toString();
			GuestDetail.put("revarewcode", RearewId);
			String LastName = last_name.getText().toString();
			GuestDetail.put("LastName", LastName);
			// guest_Name becomes "first last" from the raw fields, replacing the session name.
			guest_Name = FirstName + " " +LastName;
			String Email = email_address.getText().toString();
			GuestDetail.put("Email", Email);
			String PhoneNum = phone_number.getText().toString();
			GuestDetail.put("PhoneNum", PhoneNum);
			String Address = address.getText().toString();
			GuestDetail.put("Address", Address);
			String Countryname = country.getText().toString();
			// CountryCode comes from the tag set by the picker or by loadSessionData. Without a
			// tag, the typed name is looked up, and an unknown name gives a single space.
			String CountryCode;
			Object countryTag = country.getTag();
			if(countryTag != null){
				CountryCode = countryTag.toString();
			}else{
				Country Countrydetail = CountryPicker.getCountryDetail(Countryname,this);
				CountryCode = Countrydetail!=null ? Countrydetail.getCode() : " ";
			}
			GuestDetail.put("CountryCode",CountryCode);
			String City = city.getText().toString();
			GuestDetail.put("City", City);
			String Postcode = post_code.getText().toString();
			GuestDetail.put("PostCode", Postcode);
			String SpecReq = Special_request.getText().toString();
			BookerDetail = null;
			BookerDetail = new JSONObject();
			// BookerDetail gets the same values as GuestDetail plus the special request, but not
			// revarewcode.
			BookerDetail.put("Title", getGuestTitle());
			BookerDetail.put("FirstName", FirstName);
			BookerDetail.put("LastName", LastName);
			BookerDetail.put("Email", Email);
			BookerDetail.put("PhoneNum", PhoneNum );
			BookerDetail.put("Address", Address);
			BookerDetail.put("CountryCode", CountryCode);
			BookerDetail.put("City", City );
			BookerDetail.put("SpecialRequest", SpecReq);
			BookerDetail.put("PostCode", Postcode);
			
			
			Log.e("Special Request", SpecReq);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	/**
	 * All three animation callbacks are empty, so the slide animations trigger nothing here.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {		
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	/**
	 * Per-room holder stored as the summary row's tag. extrasAdded lists every extra on the room,
	 * included ones first and user-chosen after, and is what getFinalExtraAddedAddOnRoomWise
	 * passes on; the view fields point at the last row addEnhance added.
	 */
	public class ViewHolderEnhanceList  {
		public TextView enhancement_name,includedDates,enhancement_price;
		public String enhancementId;
		public float enhancementPrice;
		public ImageView remove_enhancement;
		public JSONArray extrasAdded = new JSONArray();
	}
}
