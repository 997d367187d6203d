/*
 * Shows a signed-in user's hotel reservations, room-dining orders and theatre bookings on one
 * screen, each fetched from a web service by the email held in the session. Hotel bookings load
 * when the view is created: loadReservationServerData stores the response in result, and doSearch,
 * doSearchHotelName and doSearchGuestName split it into upcoming and past by check-in time, filter
 * it by the typed text and rebuild both list adapters. Dining and theatre data load when their
 * header is tapped. Each is split by the server's BookingType into current and past arrays, and a
 * segmented control picks which array its list shows. Row buttons open detail, modify or express
 * check-in screens, or build a cancellation XML, post it and reload the hotel list when the reply
 * reports no error.
 */
package com.fennodex.reservations;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SegmentedReservationButton;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.reservations.excheckin.ExpressCheckIn;
import com.fennodex.reservations.list.ListAdapter;
import com.fennodex.reservations.list.TheaterListAdapter;
import com.fennodex.reservations.list.TheatreListHolder;
import com.fennodex.reservations.list.ViewHolder;
import com.fennodex.reservations.modify.ModifieReservation;
import com.fennodex.reservations.roomDining.RoomDinningDetail;
import com.fennodex.reservations.roomDining.RoomDinningListAdapter;
import com.fennodex.reservations.roomDining.RoomDinningListHolder;
import com.fennodex.signin.Base64;
import com.fennodex.signin.SessionManager;
import com.fennodex.tabdetail.channelprocess.ChannelBooking;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The fragment is its own listener for the title bar, for the hotel upcoming/past segmented
 * control and for the find-reservation link. Its fields hold the views found in loadList and the
 * JSON arrays shared between network callbacks and click handlers.
 */
public class MyReservationsFragment extends Fragment implements TitleViewListener, OnCheckedChangeListener, OnClickListener
{
	SessionManager session;
	private SegmentedReservationButton listOptions,DinningTab,listOptionstheater;
	private EditText search_guest_name, search_property_name, search_booking_num;
	private ListView upcomingListView, pastListView;
	private View mainView,dinningLine,theaterLine,hotelnameLine;
	/**
	 * Raw dining response, replaced by each dining fetch before it is split into the two arrays
	 * below.
	 */
	JSONArray Dinningresult=new JSONArray();
	private String email,booking_type;
	private LinearLayout dinningData,myTheatreBookingData,myBookinglist;
	private ListView dinninglist,theaterBookinglist;
	/**
	 * Past dining orders, which the dining tab listener passes to updateDinningList when the
	 * second tab is checked.
	 */
	private JSONArray pastRoomDiningBooking = new JSONArray();
	/**
	 * The theatre response's "d" array. The theatre header only fetches while its length is zero,
	 * so after a non-empty response it also marks the theatre data as loaded.
	 */
	JSONArray theatreresult=new JSONArray();
	/**
	 * Dining orders whose BookingType is anything other than Past. This array is shown when the
	 * dining callback finishes and whenever the first dining tab is checked.
	 */
	private JSONArray currentRoomDiningBooking = new JSONArray();
	/**
	 * Reset before each hotel or express check-in request and set only when building the request
	 * JSON throws. The hotel completion callback reads it to choose between the error dialog and
	 * the list.
	 */
	private String Error = null;
	/**
	 * Rebuilt from result by each search method, so it only lives until the next keystroke or
	 * reload.
	 */
	private JSONArray UpComingBooking = new JSONArray();
	private JSONArray PastBooking = new JSONArray();
	/**
	 * Full hotel booking list from the last GetBookingListByEmail reply. All three search methods
	 * read it and skip all work while it is empty.
	 */
	private JSONArray result = new JSONArray();
	private JSONArray pastTheatreBooking = new JSONArray();
	private JSONArray currentTheatreBooking = new JSONArray();
	/**
	 * Containers for the hotel upcoming and past lists, toggled by onCheckedChanged.
	 */
	private ViewGroup tab_view_one,tab_view_two;
	private TextView findReservation;
	private TitleView titleview;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// A view kept from an earlier onCreateView is detached from its old parent here, before a
		// fresh layout is inflated below.
		if (mainView != null) 
		{
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left );
		// Inflated without a parent; the fragment manager attaches the view that this method
		// returns.
		mainView = LayoutInflater.from(getActivity()).inflate(R.layout.myreservation, null);
		session=new SessionManager(getActivity());
		// loadList finds every list and search view and starts the hotel fetch, so it runs only
		// for a logged-in session. Without a session those view fields stay null.
		session.checkLogin(getActivity());
		if(session.isLoggedIn())
		{
			loadList();
		}
		// Both branches build the same title bar; only phones are also locked to portrait.
		if (Common.isTablet())
		{
			setTitleBar(View.VISIBLE,View.VISIBLE, View.INVISIBLE);
		}
		else
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE,View.VISIBLE, View.INVISIBLE);
		}
		
		// Runs on every view creation so that no keyboard comes up for the search fields when the
		// screen opens.
		hideKeyboard();
		return mainView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int check_id) 
	{
		// Shows the container whose tab is checked; any other id hides both. loadList hides both
		// and then checks tab_1, which makes the upcoming container visible.
		tab_view_one.setVisibility(check_id == R.id.tab_1 ? View.VISIBLE : View.INVISIBLE);
		tab_view_two.setVisibility(check_id == R.id.tab_2 ? View.VISIBLE : View.INVISIBLE);
	}
	/**
	 * Builds a new TitleView on each call and appends it to the header. The title string is also
	 * passed as the right-hand text, which is hidden by the INVISIBLE argument used in
	 * onCreateView.
	 */
	private void setTitleBar(int titleVisibility, int leftVisibility, int rightVisibility)
	{
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftText = getResources().getString(R.string.back);
		String title = "My Reservations";
		titleview=new TitleView(getActivity());
		titleview.settitleview(title, titleVisibility, leftText, leftVisibility, title, rightVisibility);
		header.addView(titleview.getview());
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		// titleview is created in onCreateView, which runs before onResume, so the listener can be
		// attached here on every resume.
		titleview.setTitleListner(this);
	}
	private void hideKeyboard()
	{
		// Sets the window's soft-input mode instead of dismissing a keyboard directly. The
		// editor-action and text listeners in loadList call it again to request that the keyboard
		// hide.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	
	/**
	 * Posts the email and channel id to GetRoomDiningOrderListByEmail. The tab listener is wired
	 * synchronously, so checking the first tab at the end shows whatever current orders are
	 * already held; when the reply arrives, the callback splits it and shows the current list
	 * again.
	 */
	protected void getDinningBookings() 
	{
		try 
		{
			JSONObject jsonObj= new JSONObject();  
			jsonObj.put("email", email);
			jsonObj.put("channelId", Common.channelId);
			String Url =Common.webHotelService+"GetRoomDiningOrderListByEmail";
			HttpClient client = new HttpClient(Url, (BaseActivity)getActivity(), jsonObj, Common.serviceAuthorisationKey);
            client.setListener(new AsyncDownloadComplete() 
            {
                @Override
                public void Complete()
                {
                    // The response is read through a static accessor on HttpClient rather than
                    // through the client instance.
                    Dinningresult =HttpClient.getJsonArray();
                    try 
                    {
						int len = Dinningresult.length();
						for (int i = 0; i < len; i++) 
						{
							JSONObject orderObject = Dinningresult.getJSONObject(i);
							// Keeps only the type of the last order looped over; the split below
							// reads the type again for each order.
							booking_type = (String) orderObject.get("BookingType");
							// The comparison ignores case, and every other type, including an
							// empty one, is treated as current.
							if(((String) orderObject.get("BookingType")).equalsIgnoreCase("Past"))
							{
								pastRoomDiningBooking.put(Dinningresult.getJSONObject(i));	
							}
							else
							{
								currentRoomDiningBooking.put(Dinningresult.getJSONObject(i));
							}
						}
						// Shows the current orders even if the past tab is checked at that moment;
						// the tab control is not reset to match.
						updateDinningList(currentRoomDiningBooking);
					} 
                    catch (Exception e){}
                }
            });
            
             // A new listener replaces the old one on every dining fetch, so both tabs read the
             // same two field arrays each time.
             DinningTab = (SegmentedReservationButton) mainView.findViewById(R.id.enhance_tabhost_dinning);
    		DinningTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

    			@Override
    			public void onCheckedChanged(RadioGroup group, int checkedId) 
    			{
    				if (checkedId == R.id.tab_1_dinning) 
    				{
    					updateDinningList(currentRoomDiningBooking);
    				} 
    				else 
    				{
    					updateDinningList(pastRoomDiningBooking);
    				}
    			}
    		});
    		DinningTab.check(R.id.tab_1_dinning);
		} 
		catch (Exception e){}
	}
	
	/**
	 * Theatre bookings use a different HttpClient constructor with no authorisation key, and the
	 * request key is "Email" with a capital E. The reply is a JSON string whose "Status" must
	 * equal "200" and whose "d" field holds the booking array as a string.
	 */
	protected void getTheaterBookings() 
	{
		try 
		{
			JSONObject jsonObj= new JSONObject();  
			jsonObj.put("Email", email);
			String Url =Common.theaterUrl+"Booking/BookingList";
			HttpClient downloadFile = new HttpClient((BaseActivity) getActivity(), jsonObj, Url);
			downloadFile.setListener(new AsyncDownloadComplete()
			{
				public void Complete()
				{
					String json = HttpClient.getResponseString();
					if(json!=null)
					{
						Log.e("Theaters Data", json.toString());
						try 
						{
							JSONObject jsonObj = new JSONObject(json);
							// Status is compared as a string, so a numeric 200 in the reply is
							// also matched, because getString converts it to "200".
							String status =jsonObj.getString("Status");
							if(status.equals("200"))
							{
								theatreresult =new JSONArray(jsonObj.getString("d"));
								int len = theatreresult.length();
								for (int i = 0; i < len; i++) 
								{
									// Each item's "basket" is itself a JSON string, so it is
									// parsed again to reach BookingType. Any item without it
									// throws and stops the loop, and the list is not updated.
									JSONObject basketObject = new JSONObject(theatreresult.getJSONObject(i).getString("basket"));
									if(basketObject.getString("BookingType").equalsIgnoreCase("Past"))
									{
										pastTheatreBooking.put(theatreresult.getJSONObject(i));
									}
									else
									{
										currentTheatreBooking.put(theatreresult.getJSONObject(i));
									}
								}
								// Shows current bookings first; the tab control wired below
								// switches to past when the second tab is checked.
								updateTheaterList(currentTheatreBooking);
							}
						} 
						catch (Exception e1) {}
					}
				}
			});
			listOptionstheater = (SegmentedReservationButton) mainView.findViewById(R.id.enhance_tabhost_theater);
			listOptionstheater.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					if (checkedId == R.id.tab_1_theater) 
					{
						updateTheaterList(currentTheatreBooking);
					}
					else 
					{
						updateTheaterList(pastTheatreBooking);
					}
				}
			});
			// Checking the first tab fires the listener at once, so the list shows the current
			// array even before the reply arrives.
			listOptionstheater.check(R.id.tab_1_theater);
		} 
		catch (Exception e1) {}
	}
	
	/**
	 * Builds a new adapter for the given array each time. A row click reads its
	 * RoomDinningListHolder from the view tag and passes the reference id, cancel flag and
	 * BookingType to the detail screen.
	 */
	private void updateDinningList(JSONArray data)
	{
		RoomDinningListAdapter adapter = new RoomDinningListAdapter(getActivity(), data, new OnClickListener() 
        {
			@Override
            public void onClick(View v) 
            {
				RoomDinningListHolder holder = (RoomDinningListHolder) v.getTag();
				Boolean ordercancel =  holder.isordercancel;
				String bookingid = holder.RefId;
				Intent in = new Intent(getActivity(),RoomDinningDetail.class);
				in.putExtra("BOOKING_ID",bookingid);
				in.putExtra("EMAIL_ID", email);
				in.putExtra("ORDER_CANCEL",ordercancel);
				in.putExtra("BOOKING_TYPE",holder.obj.optString("BookingType"));
				startActivity(in);
            }
        });
		dinninglist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sorts by performance date before display; if sorting fails, getSortByDates hands back the
	 * input order unchanged.
	 */
	private void updateTheaterList(JSONArray data) 
	{
		try 
		{
			JSONArray result = getSortByDates(data);
			TheaterListAdapter adapter = new TheaterListAdapter(getActivity(), result, new OnClickListener() {
				@Override
				public void onClick(View v) {
					TheatreListHolder holder = (TheatreListHolder) v.getTag();
					String bookingid = holder.RefId;
					 
					Intent in = new Intent(getActivity(), TheatreBookingDetail.class);
					in.putExtra("BOOKING_ID", bookingid);
					in.putExtra("EMAIL_ID", email);
					startActivity(in);
				}

			});

			theaterBookinglist.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} 
		catch (Exception e1) 
		{
			Log.e("tag", e1.toString());
		}

	}

	/**
	 * Copies the items into a list, sorts them ascending by the basket's PerformDate, and rebuilds
	 * a JSONArray from the list's string form. For example, a day of 05 sorts before 12 within the
	 * same month and year.
	 */
	private JSONArray getSortByDates(JSONArray arrayList) 
	{
		// If anything below throws, this original array is returned unsorted.
		JSONArray array = arrayList;
		try 
		{
			List<JSONObject> jsons = new ArrayList<JSONObject>();
			for (int i = 0; i < arrayList.length(); i++) 
			{
				jsons.add(arrayList.getJSONObject(i));
			}

			Collections.sort(jsons, new Comparator<JSONObject>() 
			{
				@Override
				public int compare(JSONObject lhs, JSONObject rhs) 
				{
					// A comparison stays 0 when either basket or date fails to parse, so such
					// items compare equal. Collections.sort is stable, so equal items keep their
					// input order.
					int value = 0;
					try 
					{
						JSONObject lhsbasketObject = new JSONObject(lhs.getString("basket"));
						JSONObject rhsbasketObject = new JSONObject(rhs.getString("basket"));
						String lhsDateString = lhsbasketObject.getString("PerformDate");
						String rhsDateString = rhsbasketObject.getString("PerformDate");

						// The English locale is needed so that month abbreviations such as Mar
						// parse on devices set to other languages.
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
						Date lhsDateInstance = sdf.parse(lhsDateString);
						Date rhsDateInstance = sdf.parse(rhsDateString);

						value = lhsDateInstance.compareTo(rhsDateInstance);
					} 
					catch (Exception e) 
					{
						Log.e("tag", e.toString());
					}

					return value;
				}
			});
			// List.toString joins the objects' JSON forms inside square brackets, which JSONArray
			// can parse back.
			array = new JSONArray(jsons.toString());

		} 
		catch (Exception e) 
		{
			Log.e("tag", e.toString());
		}
		return array;

	}
	
	/**
	 * Finds every view, wires the three section headers, the hotel tab control and the three
	 * search fields, and then starts the hotel fetch. The fetch comes last because its callback
	 * fills upcomingListView and pastListView.
	 */
	private void loadList() 
	{
		myTheatreBookingData=(LinearLayout) mainView.findViewById(R.id.myTheatreBookingData);
		findReservation=(TextView) mainView.findViewById(R.id.findReservation);
		findReservation.setOnClickListener(this);
		dinningData=(LinearLayout) mainView.findViewById(R.id.dinningData);
		dinninglist=(ListView) mainView.findViewById(R.id.dinninglist);
		theaterBookinglist=(ListView) mainView.findViewById(R.id.theaterBookinglist);
		myBookinglist=(LinearLayout) mainView.findViewById(R.id.myBookinglist);
		TextView bookingsHotel=(TextView)mainView.findViewById(R.id.bookingsHoteltxt);
		TextView roomDinning=(TextView)mainView.findViewById(R.id.roomDinningtxt);
		// The dining header is hidden, but its click listener is still attached below.
		roomDinning.setVisibility(View.GONE);
		dinningLine=mainView.findViewById(R.id.dinningLine);
		hotelnameLine=mainView.findViewById(R.id.hotelnameLine);
		theaterLine=mainView.findViewById(R.id.theaterLine);
		TextView theaterbookingtxt=(TextView)mainView.findViewById(R.id.theaterbookingtxt);
		// Each header shows its own section and underline and hides the other two, so exactly one
		// section is visible after a tap.
		bookingsHotel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myTheatreBookingData.setVisibility(View.GONE);
				myBookinglist.setVisibility(View.VISIBLE);
				theaterLine.setVisibility(View.INVISIBLE);
				hotelnameLine.setVisibility(View.VISIBLE);
				dinningData.setVisibility(View.GONE);
				dinningLine.setVisibility(View.INVISIBLE);
			}
		});
		theaterbookingtxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myTheatreBookingData.setVisibility(View.VISIBLE);
				myBookinglist.setVisibility(View.GONE);
				theaterLine.setVisibility(View.VISIBLE);
				hotelnameLine.setVisibility(View.INVISIBLE);
				dinningData.setVisibility(View.GONE);
				dinningLine.setVisibility(View.INVISIBLE);
				// The theatre bookings are fetched only while no theatre data has been stored; an
				// empty reply leaves the length at zero, so the next tap tries again.
				if(theatreresult.length()==0)
				{
					getTheaterBookings();
				}
			}
		});
		
		// Unlike the theatre header, this header fetches on every tap.
		roomDinning.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myTheatreBookingData.setVisibility(View.GONE);
				myBookinglist.setVisibility(View.GONE);
				theaterLine.setVisibility(View.INVISIBLE);
				hotelnameLine.setVisibility(View.INVISIBLE);
				dinningData.setVisibility(View.VISIBLE);
				dinningLine.setVisibility(View.VISIBLE);
				getDinningBookings();
			}
		});
		tab_view_one= (ViewGroup) mainView.findViewById(R.id.tab_view_one);
		tab_view_two= (ViewGroup) mainView.findViewById(R.id.tab_view_two);
		tab_view_one.setVisibility(View.GONE);
		tab_view_two.setVisibility(View.GONE);
		listOptions = (SegmentedReservationButton) mainView.findViewById(R.id.enhance_tabhost);
		listOptions.setOnCheckedChangeListener(this);
		// The initial check fires onCheckedChanged (this fragment), which reveals the upcoming
		// container that the two lines above hid.
		listOptions.check(R.id.tab_1);
		search_guest_name=(EditText) mainView.findViewById(R.id.search_guest_name);
		search_property_name=(EditText) mainView.findViewById(R.id.search_property_name);
		search_booking_num=(EditText) mainView.findViewById(R.id.search_booking_num);
		
		// Gives each keyboard's action key the label Hide with action id IME_NULL. Each editor
		// listener below treats IME_NULL as a request to hide the keyboard and reports it as
		// handled.
		search_booking_num.setImeActionLabel("Hide",EditorInfo.IME_NULL);
		search_guest_name.setImeActionLabel("Hide",EditorInfo.IME_NULL);
		search_property_name.setImeActionLabel("Hide",EditorInfo.IME_NULL);
		
		// Only shows the cursor; unlike the other two fields, focusing this one does not clear its
		// text.
		search_booking_num.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				search_booking_num.setCursorVisible(true);
			}
		});
		search_booking_num.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_NULL) 
				{
					hideKeyboard();
					search_booking_num.setCursorVisible(true);
					handled = true;
				}
				return handled;
			}
		});
		// Filters by reservation number on every change. Non-empty trimmed text filters both
		// lists. Empty text calls doSearch with an empty query, which contains accepts for every
		// number, so all bookings are listed, and the cursor and keyboard are hidden.
		search_booking_num.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Trimming means a field holding only spaces is treated as empty.
				String value=search_booking_num.getText().toString().trim();
				if(value.length()>0)
				{
					doSearch(search_booking_num.getText().toString().trim());
					search_booking_num.setCursorVisible(true);
				}
				else
				{
					doSearch("");
					hideKeyboard();
					search_booking_num.setCursorVisible(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
		});		
		
		search_property_name.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				search_property_name.setCursorVisible(true);
				// Focus changes fire on both gain and loss, and each one sets a single space.
				// afterTextChanged trims that to empty, so each focus change resets the
				// property-name filter and lists all bookings again.
				search_property_name.setText(" ");
			}
		});
		search_property_name.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_NULL) 
				{
					hideKeyboard();
					search_property_name.setCursorVisible(true);
					handled = true;
				}
				return handled;
			}
		});
		search_property_name.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
				String value=search_property_name.getText().toString().trim();
				if(value.length()>0)
				{
					doSearchHotelName(search_property_name.getText().toString().trim());
					search_property_name.setCursorVisible(true);
				}
				else
				{
					doSearchHotelName("");
					hideKeyboard();
					search_property_name.setCursorVisible(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
		});		
		// Like the property field, each focus change writes a single space, which resets the
		// guest-name filter to show all bookings.
		search_guest_name.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				search_guest_name.setCursorVisible(true);
				search_guest_name.setText(" ");
			}
		});
		search_guest_name.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_NULL) 
				{
					hideKeyboard();
					search_guest_name.setCursorVisible(true);
					handled = true;
				}
				return handled;
			}
		});
		search_guest_name.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
				String value=search_guest_name.getText().toString().trim();
				if(value.length()>0)
				{
					doSearchGuestName(search_guest_name.getText().toString().trim());
					search_guest_name.setCursorVisible(true);
				}
				else
				{
					doSearchGuestName("");
					hideKeyboard();
					search_guest_name.setCursorVisible(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
		});		
		// These two lists are filled by the search methods, which the hotel callback starts
		// through doSearch.
		upcomingListView=(ListView) mainView.findViewById(R.id.upcomingListView);
		pastListView=(ListView) mainView.findViewById(R.id.pastListView);
		loadReservationServerData();
	}
	
	/**
	 * Reads the email from the session into the field used by every later request and intent, and
	 * then posts it to GetBookingListByEmail. The completion callback stores the reply in result
	 * and rebuilds both lists unfiltered with doSearch(""), even if a search field still holds
	 * text.
	 */
	private void loadReservationServerData()
	{
		email=session.getUserDetails().get("email");
		Error = null;
		JSONObject jsonObj;
		try 
		{
			jsonObj= new JSONObject();
			jsonObj.put("email", email);
			HttpClient client = new HttpClient(Common.webHotelService+"GetBookingListByEmail", (BaseActivity)getActivity(), jsonObj,Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() 
				{
					// The reply is read through HttpClient's static accessor and replaces the
					// previous list as a whole.
					result =HttpClient.getJsonArray();
					// Error is only set when building the request JSON fails, and in that case no
					// listener was attached.
					if (Error != null) 
					{
						showdialog("Server is not Responding!!! Please try again.");
					} 
					else 
					{
						doSearch("");
					}
				}
			});
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			Error = e.getMessage();
		}
	}
	/**
	 * Splits result into upcoming and past, keeps the bookings whose PropertyName contains the
	 * text without regard to case, and sets new adapters on both lists. If any booking lacks a
	 * read field, the exception is swallowed and the lists keep their previous adapters.
	 */
	public void doSearchHotelName(String text) 
	{
		UpComingBooking=null;
		PastBooking=null;
		UpComingBooking = new JSONArray();
		PastBooking = new JSONArray();
		if (result.length() != 0) 
		{
			try 
			{
				for (int i = 0; i < result.length(); i++) 
				{
					String CheckInString = result.getJSONObject(i).getString("CheckIn");
					ManagedDate CheckIn = new ManagedDate(CheckInString);
					// The cut-off is the current moment minus one day and is recomputed for each
					// booking. For example, at 09:00 today a check-in at 10:00 yesterday is later
					// than 09:00 yesterday and counts as upcoming, while a check-in at 08:00
					// yesterday counts as past.
					Calendar cal= Calendar.getInstance();
					cal.add(Calendar.DAY_OF_MONTH, -1);
					long current_date=cal.getTimeInMillis();
					if (CheckIn.getTimeInMillis() > current_date) 
					{
						UpComingBooking.put(result.getJSONObject(i));
					} 
					else 
					{
						PastBooking.put(result.getJSONObject(i));
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			try
			{
				
				// For example, the text "sea" matches a PropertyName of "Seaview Hotel", because
				// both sides are lowercased first.
				JSONArray searchArraylist= new JSONArray();
				int lengtharr=UpComingBooking.length();
				for(int i=0;i<lengtharr;i++)
				{
					String value=UpComingBooking.getJSONObject(i).getString("PropertyName").toLowerCase();
					text=text.toLowerCase();
					if(value.contains(text))
					{
						JSONObject reqObj= UpComingBooking.getJSONObject(i);
						searchArraylist.put(reqObj);
					}
				}
				JSONArray pastArraylist= new JSONArray();
				int len=PastBooking.length();
				for(int i=0;i<len;i++)
				{
					String value2=PastBooking.getJSONObject(i).getString("PropertyName").toLowerCase();
					text=text.toLowerCase();
					if(value2.contains(text))
					{
						JSONObject reqObj= PastBooking.getJSONObject(i);
						pastArraylist.put(reqObj);
					}
				}
				// The listeners given to the adapter handle, in order, the cancel prompt, opening
				// the row's details, express check-in and modify. The string tells the adapter
				// which list it is filling.
				pastListView.setAdapter(new ListAdapter(getActivity(), new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						showCancelBookingDialog("Booking Reservation Id "+bookingId+".\n\nAre you sure you want to cancel this room ?", holder);
					}
				}, pastArraylist, "PastBooking", new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						rowClicked(bookingId, holder);
					}
				}, new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						ExpressCheckIn(holder.obj);
					}
				}, new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						ModifiyBooking(bookingId,holder.obj);
					}
				}));
				
				upcomingListView.setAdapter(new ListAdapter(getActivity(), new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						showCancelBookingDialog("Booking Reservation Id "+bookingId+".\n\nAre you sure you want to cancel this booking ?", holder);
					}
				}, searchArraylist, "UpComingBooking", new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						rowClicked(bookingId,holder);
					}
				}, new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						// An upcoming booking that is not yet checked in starts express check-in.
						// Otherwise the post-check-in details open, with the property, booking
						// number, dates and ETA taken from the row holder.
						Boolean CheckInStatus = holder.ExpressCheckinStatus;
							if(!CheckInStatus)
							{
								ExpressCheckIn(holder.obj);
							}
							else
							{
								Intent in = new Intent(getActivity(),PostExpressCheckinDetail.class);
								in.putExtra("PropertyCode",holder.PropertyCode);
								in.putExtra("PropertyId",holder.PropertyID);
								in.putExtra("BookingNumber",holder.getChannelReservationNo());
								in.putExtra("CheckInDate",holder.CheckInDateStr);
								in.putExtra("CheckOutDate",holder.CheckOutString);
								in.putExtra("Eta",holder.EtaCheckIn);
								startActivity(in);
							}
					}
				}, new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						ModifiyBooking(bookingId,holder.obj);
					}
				}));
			}
			catch(Exception e) 
			{
				
			}
		}
	}

	/**
	 * Opens the modify screen with the booking id and the session email.
	 */
	protected void ModifiyBooking(String bookingId, JSONObject jsonObject) 
	{
			Intent modifieBooking = new Intent(getActivity(), ModifieReservation.class);
			modifieBooking.putExtra("BOOKING_ID", bookingId);
			modifieBooking.putExtra("EMAIL_ID", email);
			startActivity(modifieBooking);
	}
	
	/**
	 * Opens the reservation detail screen for the booking id, using the session email.
	 */
	public void rowClicked(String bookingid, ViewHolder holder) 
	{
		Intent in = new Intent(getActivity(),ReservationDetail.class);
		in.putExtra("BOOKING_ID",bookingid);
		in.putExtra("EMAIL_ID", email);
		startActivity(in);
	}
	
	/**
	 * Same split and adapters as doSearchHotelName, but it matches against the guest's first and
	 * last name joined by one space.
	 */
	public void doSearchGuestName(String text) 
	{
		UpComingBooking=null;
		PastBooking=null;
		UpComingBooking = new JSONArray();
		PastBooking = new JSONArray();
		if (result.length() != 0) 
		{
			try 
			{
				for (int i = 0; i < result.length(); i++) 
				{
					String CheckInString = result.getJSONObject(i).getString("CheckIn");
					ManagedDate CheckIn = new ManagedDate(CheckInString);
					Calendar cal= Calendar.getInstance();
					cal.add(Calendar.DAY_OF_MONTH, -1);
					long current_date=cal.getTimeInMillis();
					if (CheckIn.getTimeInMillis() > current_date) 
					{
						UpComingBooking.put(result.getJSONObject(i));
					} 
					else 
					{
						PastBooking.put(result.getJSONObject(i));
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			try
			{
				JSONArray upcomingArraylist= new JSONArray();
				int lengtharr=UpComingBooking.length();
				for(int i=0;i<lengtharr;i++)
				{
					// For example, GuestFirstName "Ann" and GuestLastName "Lee" give "ann lee",
					// which a query of "n l" matches across the space.
					String GuestFirstName=UpComingBooking.getJSONObject(i).getString("GuestFirstName").toLowerCase();
					String GuestLastName = UpComingBooking.getJSONObject(i).getString("GuestLastName").toLowerCase();
					String fullName = GuestFirstName+" "+GuestLastName;
					text=text.toLowerCase();
					if(fullName.contains(text))
					{
						JSONObject reqObj= UpComingBooking.getJSONObject(i);
						upcomingArraylist.put(reqObj);
					}
				}
				JSONArray pastArraylist= new JSONArray();
				int len=PastBooking.length();
				for(int i=0;i<len;i++)
				{
					
					String GuestFirstName=PastBooking.getJSONObject(i).getString("GuestFirstName").toLowerCase();
					String GuestLastName = PastBooking.getJSONObject(i).getString("GuestLastName").toLowerCase();
					String fullName = GuestFirstName+" "+GuestLastName;
					text=text.toLowerCase();
					if(fullName.contains(text))
					{
						JSONObject reqObj= PastBooking.getJSONObject(i);
						pastArraylist.put(reqObj);
					}
					
				}
				
				pastListView.setAdapter(new ListAdapter(getActivity(), new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						showCancelBookingDialog("Booking Reservation Id "+bookingId+".\n\nAre you sure you want to cancel this room ?", holder);
					}
				}, pastArraylist, "PastBooking", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						rowClicked(bookingId, holder);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
							ExpressCheckIn(holder.obj);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						ModifiyBooking(bookingId,holder.obj);
					}
				}));
				
				upcomingListView.setAdapter(new ListAdapter(getActivity(), new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						
						showCancelBookingDialog("Booking Reservation Id "+bookingId+".\n\nAre you sure you want to cancel this booking ?", holder);
					}
				}, upcomingArraylist, "UpComingBooking", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						rowClicked(bookingId,holder);
							
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						Boolean CheckInStatus = holder.ExpressCheckinStatus;
							if(!CheckInStatus)
							{
								ExpressCheckIn(holder.obj);
							}
							else
							{
								Intent in = new Intent(getActivity(),PostExpressCheckinDetail.class);
								in.putExtra("PropertyCode",holder.PropertyCode);
								in.putExtra("PropertyId",holder.PropertyID);
								in.putExtra("BookingNumber",holder.getChannelReservationNo());
								in.putExtra("CheckInDate",holder.CheckInDateStr);
								in.putExtra("CheckOutDate",holder.CheckOutString);
								in.putExtra("Eta",holder.EtaCheckIn);
								startActivity(in);
							}
						
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						ModifiyBooking(bookingId,holder.obj);
					}
				}));
				}
				
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * Used both for reservation-number search and, with an empty text, to show every booking after
	 * a load. It differs from the other two searches in its check-in handlers and in making the
	 * upcoming list visible at the end.
	 */
	public void doSearch(String text) 
	{
		UpComingBooking=null;
		PastBooking=null;
		UpComingBooking = new JSONArray();
		PastBooking = new JSONArray();
		if (result.length() != 0) 
		{
			try 
			{
				for (int i = 0; i < result.length(); i++) 
				{
					String CheckInString = result.getJSONObject(i).getString("CheckIn");
					ManagedDate CheckIn = new ManagedDate(CheckInString);
					Calendar cal= Calendar.getInstance();
					cal.add(Calendar.DAY_OF_MONTH, -1);
					long current_date=cal.getTimeInMillis();
					
					if (CheckIn.getTimeInMillis() > current_date) 
					{
						UpComingBooking.put(result.getJSONObject(i));
					} 
					else 
					{
						PastBooking.put(result.getJSONObject(i));
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			try
			{
				// Keeps the upcoming bookings whose ReservationNo contains the lowercased text;
				// the upcoming adapter is set before the past list is filtered.
				JSONArray searchArraylist= new JSONArray();
				int lengtharr=UpComingBooking.length();
				for(int i=0;i<lengtharr;i++)
				{
					
					String reservationNumber=UpComingBooking.getJSONObject(i).getString("ReservationNo").toLowerCase();
					text=text.toLowerCase();
					if(reservationNumber.contains(text))
					{
						JSONObject reqObj= UpComingBooking.getJSONObject(i);
						searchArraylist.put(reqObj);
					}
				}
				upcomingListView.setAdapter(new ListAdapter(getActivity(), new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						showCancelBookingDialog("Booking Reservation Id "+bookingId+".\n\nAre you sure you want to cancel this booking ?", holder);
					}
				}, searchArraylist, "UpComingBooking", new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						rowClicked(bookingId,holder);
							
					}
				}, new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						Boolean CheckInStatus = holder.ExpressCheckinStatus;
						// A cancelled booking only shows a dialog, so a cancelled reservation
						// never reaches express check-in from this list.
						Boolean IsCancelBooking = holder.IsBookingCancel;
						
						if(IsCancelBooking)
						{
							showdialog("This Booking has been Canceled By you.");
						}
						else
						{
							if(!CheckInStatus)
							{
								ExpressCheckIn(holder.obj);
							}
							else
							{
								Intent in = new Intent(getActivity(),PostExpressCheckinDetail.class);
								in.putExtra("PropertyId",holder.PropertyID);
								in.putExtra("PropertyCode",holder.PropertyCode);
								in.putExtra("BookingNumber",holder.getChannelReservationNo());
								in.putExtra("CheckInDate",holder.CheckInDateStr);
								in.putExtra("CheckOutDate",holder.CheckOutString);
								in.putExtra("Eta",holder.EtaCheckIn);
								startActivity(in);
							}
						}
					}
				}, new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						ModifiyBooking(bookingId,holder.obj);
					}
				}));
				
				// If a past booking lacks ReservationNo, the exception skips the past adapter
				// while the upcoming one is already replaced.
				JSONArray pastArraylist= new JSONArray();
				int len=PastBooking.length();
				for(int i=0;i<len;i++)
				{
					
					String reservationNumber=PastBooking.getJSONObject(i).getString("ReservationNo").toLowerCase();
					text=text.toLowerCase();
					if(reservationNumber.contains(text))
					{
						JSONObject reqObj= PastBooking.getJSONObject(i);
						pastArraylist.put(reqObj);
					}
					
				}
				
				pastListView.setAdapter(new ListAdapter(getActivity(), new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						showCancelBookingDialog("Booking Reservation Id "+bookingId+".\n\nAre you sure you want to cancel this room ?", holder);
					}
				}, pastArraylist, "PastBooking", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						rowClicked(bookingId, holder);
					}
				}, new  OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
							// Past rows decide by IsExpressCheckinShow rather than by the check-in
							// status used for upcoming rows.
							if(holder.IsExpressCheckinShow){
								Intent in = new Intent(getActivity(),PostExpressCheckinDetail.class);
								in.putExtra("PropertyCode",holder.PropertyCode);
								in.putExtra("PropertyId",holder.PropertyID);
								in.putExtra("BookingNumber",holder.getChannelReservationNo());
								in.putExtra("CheckInDate",holder.CheckInDateStr);
								in.putExtra("CheckOutDate",holder.CheckOutString);
								in.putExtra("Eta",holder.EtaCheckIn);
								startActivity(in);
							}
							else{
								ExpressCheckIn(holder.obj);
							}
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) v.getTag();
						String bookingId = holder.getChannelReservationNo();
						ModifiyBooking(bookingId,holder.obj);
					}
				}));
				// Reached only when both adapters were set without an exception.
				upcomingListView.setVisibility(View.VISIBLE);
			}
			catch(Exception e) 
			{
				
			}
		}
	}
	
	/**
	 * Posts the property code, reservation number and guest last name to SourceExpressCheckin. On
	 * a "success" message the check-in screen opens for a result, and onActivityResult reloads the
	 * hotel list when that screen returns OK.
	 */
	protected void ExpressCheckIn(final JSONObject obj) 
	{
		Error = null;
		String PropertyCode, ChannelReservationNo, lastname=null;
		JSONArray roomsList=new JSONArray();
		try 
		{
			PropertyCode = obj.getString("PropertyCode");
			ChannelReservationNo = obj.getString("ReservationNo");
			// roomsList is a JSON string inside the booking, so it is parsed again here.
			roomsList = new JSONArray(obj.getString("roomsList"));
			// Leaves lastname set to the last room's GstLname. With an empty room list it stays
			// null, and org.json's put with a null value leaves gstLname out of the request.
			for (int i = 0; i < roomsList.length(); i++) 
			{
				lastname = roomsList.getJSONObject(i).getString("GstLname");
			}
			JSONObject jsonObj= new JSONObject(); 
			jsonObj.put("propcode", PropertyCode);
			jsonObj.put("ReservationNo", ChannelReservationNo);
			jsonObj.put("gstLname", lastname);
			HttpClient client = new HttpClient(Common.webHotelService+"SourceExpressCheckin", (BaseActivity)getActivity(), jsonObj,Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() 
			{
				@Override
				public void Complete()
				{
					// The reply is read through HttpClient's static accessor; a null reply leaves
					// message null, which leads to the failure dialog.
					JSONObject result = HttpClient.getJsonObject();
					String message = null;
					try 
					{
						message = result != null ? result.getString("Message") : null;
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					String PropertyCode  = null;
					String PropertyId = null;
					try 
					{
						PropertyCode = obj.getString("PropertyCode");
						PropertyId = obj.getString("PropertyId");
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					// The message is matched without regard to case, and a null message compares
					// false.
					if("success".equalsIgnoreCase(message))
					{
						Intent in = new Intent(getActivity(),ExpressCheckIn.class);
						in.putExtra("Object",result.toString());
						in.putExtra("PropertyId", PropertyId);
						in.putExtra("PropertyCode", PropertyCode);
						// Request code 1 is the one onActivityResult checks.
						startActivityForResult(in, 1);
					}
					else
					{
						showdialog(message+" "+"Please enter valid user data . User validation Failed !!");
					}
				}
			});
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			Error = e.getMessage();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // Only the express check-in screen started with code 1 and returning RESULT_OK triggers a
	    // reload; other results are ignored.
	    if (requestCode == 1) 
	    {
	        if(resultCode == Activity.RESULT_OK)
	        {
	            reloadActivity();
	        }
	    }
	}
	
	/**
	 * Shows a single-button dialog with the message; both OK and cancel only dismiss it.
	 */
	public void showdialog(String dialogMessage)
	{
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(dialogMessage);
		customdialog.setCustomListner(new DialogListener() 
		{
			@Override
			public void onDialogOK(CustomDialog customDialog) 
			{
				customDialog.dismiss();
			}
			@Override
			public void onDialogCancel(CustomDialog customDialog) 
			{
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}
	
	@Override
	public void onLeftBtnClick(View v) 
	{
		// The transition is set right after finish so that the back navigation slides in the
		// reverse direction of the opening one.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );	
	}

	@Override
	public void onRightBtnClick(View v) 
	{
	}
	
	/**
	 * Makes the upcoming list visible and fetches the bookings again; the fetch callback rebuilds
	 * both adapters through doSearch.
	 */
	public void reloadActivity()
	{
		upcomingListView.setVisibility(View.VISIBLE);
		loadReservationServerData();
	}
	/**
	 * Asks for confirmation; only OK goes on to cancel the booking of the given row.
	 */
	public void showCancelBookingDialog(String dialogMessage, final ViewHolder holder) 
	{
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.displaydailog(dialogMessage);
		customdialog.setCustomListner(new DialogListener() 
		{
			@Override
			public void onDialogOK(CustomDialog customDialog) 
			{
				// The dialog is dismissed before the request starts, so the network call runs with
				// no dialog open.
				customDialog.dismiss();	
				cancelBooking(holder);
			}
			@Override
			public void onDialogCancel(CustomDialog customDialog) 
			{
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}
	
	/**
	 * Builds the cancellation XML from the row holder, wraps it with an auth token in JSON, and
	 * runs ChannelBooking against Common.bookingService. The reply must first parse as XML; a
	 * parse failure is caught with only a stack trace and shows no dialog.
	 */
	private void cancelBooking(final ViewHolder holder) 
	{
		try 
		{
			String UserName = "YOUR_BOOKING_USERNAME";
			String Password = "YOUR_BOOKING_PASSWORD";
			String stringCancel = getCancelationXml(holder);
			// token is Base64 of "user|password"
			byte[] utf8data = (new String(UserName + "|" + Password).getBytes("UTF-8"));
			// Encodes the UTF-8 bytes of the joined user name and password.
			String authentictoken = Base64.encodeBytes(utf8data);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("xmlbooking", stringCancel);
			jsonObj.put("authentictoken", authentictoken);
			// The listener is attached before execute is called below, so the completion callback
			// is in place when the task finishes.
			ChannelBooking downloadFile = new ChannelBooking((BaseActivity) getActivity(), jsonObj);
			downloadFile.setListener(new AsyncDownloadComplete() {
				public void Complete()
				{
					try 
					{
						// ChannelBooking's reply is read through a static accessor and is handled
						// as a string despite the method's name.
						if (ChannelBooking.getJsonArray() != null) 
						{
							String BookingString = ChannelBooking.getJsonArray();
							Log.e("Response", BookingString);

							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							// Entity references are kept as nodes instead of being expanded when
							// the reply is parsed.
							factory.setExpandEntityReferences(false);
							DocumentBuilder db = factory.newDocumentBuilder();
							InputSource is = new InputSource();
							is.setCharacterStream(new StringReader(BookingString));
							// The parsed document is not used; this call only makes sure the reply
							// is well-formed XML before it is inspected as text.
							db.parse(is);
							// Any occurrence of the text Error anywhere in the reply counts as a
							// failure.
							if (BookingString.contains("Error"))
							{
								showdialog("Server Side Error!! Please Try Again Later!! ");
							} 
							else 
							{
								try 
								{
									String finalresult = ChannelBooking.getJsonArray();
									Log.e("Final result", finalresult);
								} 
								catch (NullPointerException ed) {}
								try 
								{
									// Parses and checks the reply again, and shows the success
									// dialog that reloads the list.
									parseCancelXml(BookingString);
								} 
								catch (ParserConfigurationException e1) 
								{
									e1.printStackTrace();
								} 
								catch (SAXException e1) 
								{
									e1.printStackTrace();
								} 
								catch (IOException e1) 
								{
									e1.printStackTrace();
								}
							}
						} 
						else
						{
							showdialog("Server Error !! Please Try Again.");
						}
					} 
					catch (ParserConfigurationException e) 
					{
						e.printStackTrace();
					} 
					catch (SAXException e)
					{
						e.printStackTrace();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
			});
			downloadFile.execute(Common.bookingService);

		} 
		catch (Exception e1) 
		{
			Log.e("tag", e1.toString());
		}

	}
	
	/**
	 * Writes the processbooking document with browser and device details, one room element per
	 * room not yet cancelled, the booking details and the cancel remarks. If serializing fails,
	 * the method returns an empty string and cancelBooking still sends it.
	 */
	private String getCancelationXml(ViewHolder holder) 
	{
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String cancelString = "";
		try {
			xmlSerializer.setOutput(writer);
			// The braces below only mirror the XML nesting and have no effect on the code.
			xmlSerializer.startTag("", "processbooking");
			{
				xmlSerializer.startTag("", "browserdetails");
				{
					xmlSerializer.startTag("", "browserinfo");
					xmlSerializer.text("Android App");
					xmlSerializer.endTag("", "browserinfo");
					xmlSerializer.startTag("", "device");
					String checkdevice = (Common.isTablet()) ? "Tablet" : "Android Phone";
					xmlSerializer.text(checkdevice);
					xmlSerializer.endTag("", "device");
				}
				xmlSerializer.endTag("", "browserdetails");
				xmlSerializer.startTag("", "cancelrooms");
				{
					// For example, with two rooms where only the first has IsRoomCancel true, a
					// single room element is written for the second.
					JSONArray roomsList = holder.roomslist;
					int len = roomsList.length();
					for (int i = 0; i < len; i++)
					{
						// rooms already canceled are left out
						try {
							// A room without an IsRoomCancel value throws here; the exception is
							// only logged, so that room is still written.
							if (roomsList.getJSONObject(i).getBoolean("IsRoomCancel")) 
							{
								continue;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// If ReservationRoomId cannot be read, an empty room element is still
						// written.
						xmlSerializer.startTag("", "room");
						{
							try 
							{
								xmlSerializer.attribute("", "reservationroomid", roomsList.getJSONObject(i).getString("ReservationRoomId"));
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
						xmlSerializer.endTag("", "room");
					}
				}
				xmlSerializer.endTag("", "cancelrooms");
				xmlSerializer.startTag("", "bookingdetails");
				{
					xmlSerializer.startTag("", "channelid");
					xmlSerializer.text("17");
					xmlSerializer.endTag("", "channelid");
					xmlSerializer.startTag("", "propertycode");
					xmlSerializer.text(holder.PropertyID);
					xmlSerializer.endTag("", "propertycode");
					xmlSerializer.startTag("", "reservationno");
					xmlSerializer.text(holder.ReservationNo);
					xmlSerializer.endTag("", "reservationno");
					xmlSerializer.startTag("", "bookingstatus");
					xmlSerializer.text("canceled");
					xmlSerializer.endTag("", "bookingstatus");
				}
				xmlSerializer.endTag("", "bookingdetails");
				xmlSerializer.startTag("", "cancelremarks");
				{
					xmlSerializer.startTag("", "general");
					xmlSerializer.text("test");
					xmlSerializer.endTag("", "general");
				}
				xmlSerializer.endTag("", "cancelremarks");

			}
			// The closing tags must match the order of the opening ones, or the serializer throws
			// IllegalStateException.
			xmlSerializer.endTag("", "processbooking");
			xmlSerializer.endDocument();
			// Read only after endDocument, which flushes the serializer into the writer.
			cancelString = writer.toString();
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return cancelString;
	}
	
	/**
	 * Parses the reply again to confirm it is well-formed XML, and passes parse failures to the
	 * caller. A reply containing Error shows that reply in the error dialog; any other reply shows
	 * the cancellation notice.
	 */
	private void parseCancelXml(String BookingString) throws ParserConfigurationException, SAXException, IOException 
	{

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		DocumentBuilder db = factory.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(BookingString));
		db.parse(is);
		
		if (BookingString.contains("Error")) 
		{
			showdialog("Server Side Error!! Please Try Again Later!! Error: " + BookingString);
		} 
		else 
		{
			
			CustomDialog customdialog = new CustomDialog(getActivity());
			customdialog.dialogSingleButton("Your Booking has been canceled !!!");
			customdialog.setCustomListner(new DialogListener() {
				@Override
				public void onDialogOK(CustomDialog customDialog) {
					customDialog.dismiss();
					// Confirming the notice reloads the hotel list so the cancelled booking shows
					// its new state; cancelling the dialog leaves the list as it is.
					ModifiyBookingRefresh();
				}

				@Override
				public void onDialogCancel(CustomDialog customDialog) {
					customDialog.dismiss();
				}
			});
			customdialog.show();

		}

	}
	
	/**
	 * Delegates to reloadActivity, which fetches the hotel bookings again.
	 */
	private void ModifiyBookingRefresh() {
		reloadActivity();
	}
	@Override
	public void onClick(View v) {
		// Only the find-reservation link uses this listener; clicks from any other view are
		// ignored.
		if (v.equals(findReservation)) {
			getActivity().startActivity(
					new Intent(getActivity(), ExpressCheckInSource.class));
		}
		
	}
}
