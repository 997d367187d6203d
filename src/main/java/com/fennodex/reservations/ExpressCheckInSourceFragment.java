/*
 * Collects a hotel choice, a booking reference and a last name, sends them to the hotel web
 * service, and routes the user by the reply. Creating the view inflates the layout, starts an
 * async fetch that fills the hotel spinner, and wires the submit button. The spinner positions
 * line up with the propertyId and propertyCode lists, whose slot 0 is a placeholder, so a selected
 * position indexes both lists directly. A successful reply with express check-in opens
 * ExpressCheckIn with the whole JSON. Otherwise ReservationDetail opens for a cancelled booking
 * and ModifieReservation for any other. A reply that is not a success has its message shown in a
 * dialog.
 */
package com.fennodex.reservations;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.reservations.excheckin.ExpressCheckIn;
import com.fennodex.reservations.modify.ModifieReservation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCheckInSourceFragment extends Fragment implements TitleViewListener
{
	CheckBox  seeOnMap;
	private View mainView;
	private TitleView titleview;
	private String Error=null;
	private Button reservationInfo;
	private EditText  bookingNumber, LastName, et_RaverewId;
	protected Spinner spinner_hotel_name;
	private int spinnerPosition;
	protected JSONArray hotelList;
	/**
	 * These are parallel to the spinner entries and are rebuilt whenever the hotel list arrives.
	 */
	protected ArrayList<String> propertyId=new ArrayList<String>();
	protected ArrayList<String> propertyCode=new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// If this fragment instance outlives its view, the old view is detached from its parent
		// before a new one is inflated and returned.
		if (mainView != null) 
		{
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) 
			{
				parent.removeView(mainView);
			}
		}

		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.expresscheckin_source_fragment, null);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// The hotel fetch completes later on a callback, and loadList wires the fields now, so the
		// form is usable before the spinner has any entries.
		loadHotelList();
		loadList();
		// Both branches build the same title bar, and phones are also locked to portrait.
		if (Common.isTablet()) 
		{
			setTitleBar(View.VISIBLE,View.VISIBLE,View.INVISIBLE);		
		} else 
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return mainView;
	}

	/**
	 * Requests the English property list. The callback reads the result through HttpClient's
	 * static getter and fills the spinner, and an empty list leaves the spinner with no adapter.
	 */
	private void loadHotelList() 
	{
		JSONObject jsonObj = new JSONObject();
		try 
		{
			jsonObj.put("languageCode","en");
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String url = Common.webHotelService + "GetPropertyIDWithName";

		HttpClient client = new HttpClient(url, getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {

			@Override
			public void Complete() 
			{
				// The spinner reference is only set here, so until the reply arrives it is null
				// and getIndex reports 0.
				spinner_hotel_name = (Spinner) mainView.findViewById(R.id.spinner_hotel_name);
				hotelList = HttpClient.getJsonArray();

				if (hotelList.length() != 0) 
				{
					int len = hotelList.length();
					String[] hotelName = new String[len];
					// Fresh lists are created so that a repeated load replaces the entries rather
					// than appending to them.
					propertyId=new ArrayList<String>();
					propertyCode=new ArrayList<String>();

					for (int i = 0; i < len; i++) 
					{
						try 
						{
							// Index 0 of the response is not read, and its slot holds the "Select
							// Hotel" prompt with an empty id and code. For example, a reply of 4
							// entries yields the prompt plus properties 1 to 3 at spinner
							// positions 1 to 3.
							if (i == 0) 
							{
								hotelName[i] = "Select Hotel";
							    propertyId.add("");
							    propertyCode.add("");
							} else
							{
								hotelName[i] = hotelList.getJSONObject(i).getString("PropertyName");
								propertyId.add(hotelList.getJSONObject(i).getString("PropertyId"));
								propertyCode.add(hotelList.getJSONObject(i).getString("PropertyCode"));
							}
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinnerrow, R.id.spinnerText,hotelName);
					spinner_hotel_name.setAdapter(spinnerArrayAdapter);
				} 
			}

		});
	}

	/**
	 * Returns the adapter position of the selected text, or 0 when the spinner or its adapter is
	 * not ready yet. Because 0 is also the placeholder position, callers treat 0 as "no hotel
	 * chosen". getPosition finds the first equal entry, so two hotels with the same name resolve
	 * to the earlier position.
	 */
	private int getIndex() 
	{
		if (spinner_hotel_name == null || spinner_hotel_name.getAdapter() == null)
		{
			return 0;
		}
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_hotel_name.getAdapter();
		spinnerPosition = aDap.getPosition(spinner_hotel_name.getSelectedItem().toString());
		return spinnerPosition;
	}
	
	/**
	 * The position is looked up the same way as in getIndex and used to index the parallel list.
	 * It relies on the caller having already checked that the spinner and adapter exist.
	 */
	private String getpropertyids() 
	{
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_hotel_name.getAdapter();
		spinnerPosition = aDap.getPosition(spinner_hotel_name.getSelectedItem().toString());
		return propertyId.get(spinnerPosition);
	}
	
	 private String getpropertyCode() 
	 {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_hotel_name.getAdapter();
		spinnerPosition = aDap.getPosition(spinner_hotel_name.getSelectedItem().toString());
		return propertyCode.get(spinnerPosition);
	}


	/**
	 * Builds a TitleView with the back string as the left label and "Express CheckIn" as the
	 * title, applies the given visibilities, and appends it to the header.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "Express CheckIn";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	public void onResume() 
	{
		super.onResume();
		// The listener is attached here, and titleview always exists by now because onCreateView
		// runs before onResume.
		titleview.setTitleListner(this);
	}

	@Override
	public void onLeftBtnClick(View v) 
	{
		// The back button closes the whole host activity, using the reverse slide animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) 
	{

	}

	   private void loadList() 
	   {
		 reservationInfo = (Button)mainView.findViewById(R.id.reservationInfo);
		 bookingNumber = (EditText)mainView.findViewById(R.id.bookingNumber);
		 LastName = (EditText)mainView.findViewById(R.id.LastName);
		 et_RaverewId=(EditText)mainView.findViewById(R.id.invisibleText);
		 // The extra field's visibility follows the checkbox state only at this moment, since no
		 // change listener is attached to the checkbox here.
		 et_RaverewId.setVisibility(View.GONE);
		 seeOnMap = (CheckBox)mainView.findViewById(R.id.seeOnMap);
		 
		 if (seeOnMap.isChecked()) 
			{
			 et_RaverewId.setVisibility(View.VISIBLE);
			}else{
				et_RaverewId.setVisibility(View.GONE);
			}
		
		 reservationInfo.setOnClickListener(new View.OnClickListener() 
		 {
			
			public void onClick(View v) 
			{
				// Validation runs in order: hotel, then booking reference, then last name, and the
				// first failure is shown in a dialog.
				if (getIndex() != 0) 
				{
					String bookingIdStr = bookingNumber.getText().toString();
					String LastNameStr = LastName.getText().toString();
					String propCode = getpropertyCode();
					getpropertyids();
				
					if (bookingIdStr.equals("")) 
					{
						showdialog("Please enter booking reference number.");
					} else if (LastNameStr.equals("")) 
					{
						showdialog("Please enter the last name.");
					} else if (bookingIdStr.length() != 0 && LastNameStr.length() != 0) 
					{
							JSONObject jsonObj = new JSONObject();
							try 
							{
								// The request body carries the property code of the selected
								// hotel, not its id.
								jsonObj.put("propCode",propCode);
								jsonObj.put("ReservationNo", bookingIdStr);
								jsonObj.put("gstLname",LastNameStr);
							 } catch (JSONException e) 
							 {
							  e.printStackTrace();
							 }

							 String url = Common.webHotelService + "SourceExpressCheckin";
							
							 HttpClient client = new HttpClient(url,getActivity(), jsonObj,
									  Common.serviceAuthorisationKey);
							
							 client.setListener(new AsyncDownloadComplete() 
							 {
								  public void Complete() 
								  {
									  
									  JSONObject result =HttpClient.getJsonObject();
									  // If no JSON object was parsed from the reply, the click
									  // ends silently.
									  if (result == null)
										  return;
									  String message=null;
									  try {
										message = result.getString("Message");
									} catch (JSONException e) {
										e.printStackTrace();
										return;
									}
									
								// The comparison ignores case, so "Success" and "SUCCESS" both
								// pass.
								if(message.equalsIgnoreCase("success")){
									try {
		
										// The status is read as a string and parsed, so only
										// "true" in any letter case counts as true. For example,
										// "1" or "yes" falls through to the reservation branch
										// below.
										Boolean ExpressCheckinStatus = Boolean.valueOf(result.getString("ExpressCheckinStatus"));
										if(ExpressCheckinStatus){
											
											// The room list arrives as a JSON string nested inside
											// the reply and is parsed a second time. If any lookup
											// down to the first guest of the first room is
											// missing, a JSONException is thrown, it is caught
											// below, and no activity starts.
											String expressCheckinRoomList = result.getString("expressCheckinRoomList");
											JSONArray jArray = new JSONArray(expressCheckinRoomList);
											JSONObject c = jArray.getJSONObject(0);
											JSONArray guestArray=  c.getJSONArray("expresscheckinguestList");
											JSONObject guestDetail = guestArray.getJSONObject(0);
		
											guestDetail.getString("GstEmail");
											
											c.getString("SrcRef");
											
											Intent in = new Intent(getActivity(),ExpressCheckIn.class);
											// The whole reply is forwarded as a string extra for
											// ExpressCheckIn to parse.
											in.putExtra("Object", result.toString());
											startActivity(in);
											
											}else{
											
											// Here ReservationNo is read from the reply, not from
											// the typed field, and the booking's cancel flag
											// decides which screen opens.
											String GuestEmail = result.getString("GuestEmail");
											
											String ChannelReservationNo = result.getString("ReservationNo");
											
											Boolean IsBookingCancel = result.getBoolean("IsBookingCancel");
											
											Boolean.valueOf(result.getBoolean("IsPrepaidBooking"));
											
											Boolean.valueOf(result.getBoolean("IsOfferPackageBooking"));
											
											Intent in;
											if(IsBookingCancel){
												 in = new Intent(getActivity(),ReservationDetail.class);
											}else{
												
												 in = new Intent(getActivity(),ModifieReservation.class);
											}
											in.putExtra("BOOKING_ID", ChannelReservationNo);
											in.putExtra("EMAIL_ID", GuestEmail);
											
											startActivity(in);
											}
									} catch (JSONException e) {
										e.printStackTrace();
									}
							
									}else{
										// The server's own message text is shown unchanged.
										showdialog(message);
									}
								 }
							 });
							}
					} else {
									showdialog(getActivity().getString(R.string.please_select_hotel_));
							}

				}
			});

	   }
  /**
   * Shows a single-button dialog, and both its OK and cancel callbacks just dismiss it.
   */
  public void showdialog(String string){
		
    	CustomDialog customdialog=new CustomDialog(getActivity());
    	customdialog.dialogSingleButton(string);
    	customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
			}
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
			   customDialog.dismiss();
			}
		});
        customdialog.show();
	}
}
