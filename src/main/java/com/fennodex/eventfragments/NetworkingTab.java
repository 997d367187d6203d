/*
 * Shows the signed-in host's profile and manages the participant list for one event, which is
 * named by the EventId argument. onCreateView binds the profile views and fills them from the user
 * details stored in the session. It then requests the participants for that host and event, and
 * Complete turns the returned JSON array into a count label and a list adapter. Adding a
 * participant (button, then an email dialog) and deleting one (a confirm dialog on a row) each
 * send their own request, and a success reply reloads the list. UserId comes from the session and
 * is used by both the list and add requests, so it must be set before either runs.
 */
package com.fennodex.eventfragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.eventfragments.list.NetworkingListAdapter;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.list.PrefItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkingTab extends Fragment implements 
TitleViewListener, AsyncDownloadComplete,View.OnClickListener{

	private View mainView;
	private TitleView titleview;
	private ManagedDate _date;
	private SessionManager session;
	private HashMap<String, String> user;
	/**
	 * Filled from the session map's "id" entry in SetSessionData.
	 */
	private String KEY_PREF_ID="";
	private TextView designation;
	private ListView list;
	private TextView lable_name,lable_total_participant;
	private TextView lable_email;
	private String lastName;
	private String firstName;
	private String email;
	/**
	 * eventId comes from the fragment arguments and is sent with the list and add requests; Id
	 * mirrors the session "ID" entry.
	 */
	private String eventId,Id;
	private Bundle eventbundle;
	/**
	 * The participant array from the latest list reply, as read in Complete.
	 */
	private JSONArray result;
	private TextView lblAddress;
	private TextView lblCountry;
	private ImageView adminImage;
	private TextView lblPhone;
	private TextView lblpinCode;
	private Button add_Participant;
	private ViewGroup loadedlist;
	private RelativeLayout profile_view;
	/**
	 * The host id from the session's "ID" entry, sent as "hostid" in the list and add requests.
	 */
	private String UserId;
	private String Designation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.network, null);
		add_Participant=(Button) mainView.findViewById(R.id.add_Participant);
		add_Participant.setOnClickListener(this);
		_date = new ManagedDate();
        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.YEAR);
        cal.get(Calendar.MONTH);
        cal.get(Calendar.DAY_OF_MONTH);
		session = new SessionManager(getActivity());
		// The fragment needs an arguments bundle holding "EventId"; without one, getArguments
		// returns null and the next line fails.
		eventbundle=getArguments();
		eventId=eventbundle.getString("EventId");		
		// init must run before SetSessionData and Complete, because both write into the views it
		// looks up.
		init();
		
		// The title bar and the portrait lock apply only on phones; onResume uses the same check,
		// since titleview exists only here.
		if(!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE,View.INVISIBLE);
		  	  //------setOrientation-------
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  	  
		}    
		// The list is loaded only for a logged-in session, after SetSessionData has set UserId for
		// the request body.
		session.checkLogin(getActivity());
		if(session.isLoggedIn()) {
			SetSessionData();
			try {
				loadList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	    return mainView;		
	}
	
	/**
	 * Rebuilt by SetSessionData, which clears it first so repeated calls do not pile up duplicate
	 * PrefItems.
	 */
	protected ArrayList<PrefItem> userPref = new ArrayList<PrefItem>();
	
	/**
	 * Posts hostid and eventid to the GetParticipantListByHostIdEventId service with the shared
	 * authorisation key, and registers this fragment so its Complete handles the reply.
	 */
	private	void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("hostid", UserId);
		jsonObj.put("eventid", eventId);
		HttpClient client = new HttpClient(Common.webEventService + "GetParticipantListByHostIdEventId",
	    (BaseActivity)getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	@Override
	public void Complete() {
		try {
			// The array is read through HttpClient's static accessor, not from a client instance;
			// a null result throws here and is logged by the catch below.
			result = HttpClient.getJsonArray();
			Log.e("user", result.toString());
			int ln = result.length();
		// An empty array leaves both the count label and the list as they were.
		if(ln != 0) {
			if (ln == 1) {
				// For example, 1 gives "1 Participant." and 3 gives "3 participants.".
				lable_total_participant.setText(ln+" "+"Participant.");
			} else {
				lable_total_participant.setText(ln+" "+"participants.");
			}
			list=(ListView) mainView.findViewById(R.id.participant_list);
			// Each reply installs a new adapter, which replaces the earlier rows; the click
			// handler passed in receives the tapped row's view.
			list.setAdapter(new NetworkingListAdapter(getActivity(), result, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The adapter stores a ViewHolder as the tag of the clicked view; the holder
					// carries that row's participant, host and event ids.
					final NetworkingListAdapter.ViewHolder holder  = (NetworkingListAdapter.ViewHolder) v.getTag();
					showDeleteAlert(holder);
				}}
			));
		}
		} catch (Exception e1) {
			Log.e("tag", e1.toString());
		}
	}
	
	/**
	 * Asks for confirmation before deleting. Only OK calls deleteParticipant, and it uses the ids
	 * stored on the row's holder, not this fragment's fields.
	 */
	protected void showDeleteAlert(final NetworkingListAdapter.ViewHolder holder) {
		CustomDialog customdialog = new CustomDialog(getActivity());	
		customdialog.displaydailog("Do you want to delete this Participant?");	
		customdialog.setCustomListner(new DialogListener() {			
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
				String participant_Id=holder.participant_Id;
				String host_Id=holder.host_Id;
				String event_Id=holder.event_Id;
				deleteParticipant(participant_Id,host_Id,event_Id);
			}				
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
	}

	/**
	 * Posts hostid, eventid and participantid to the RemoveParticipant service; the callback below
	 * reads the reply string.
	 */
	protected void deleteParticipant(String participant_Id, String host_Id, String event_Id) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("hostid", host_Id);
			jsonObj.put("eventid", event_Id);
			jsonObj.put("participantid", participant_Id);
			HttpClient client = new HttpClient(Common.webEventService + "RemoveParticipant",
			(BaseActivity)getActivity(), jsonObj, Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() {
				
				@Override
				public void Complete() {
					String response = HttpClient.getResponseString();
					// A null reply gives neither a reload nor a message.
					if(response != null) {
						// The match ignores case, so "SUCCESS" also counts as success.
						if (response.equalsIgnoreCase("success")) {
							try {
								// The host activity is finished and started again with its own
								// intent, and after that the list is requested once more.
								getActivity().finish();
								startActivity(getActivity().getIntent());
								loadList();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showdialog("Participant is not deleted.Please Try Again !!");
						}
					}
				}});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the session's user details into fields and the profile views. It also flattens the
	 * stored likes into userPref and a comma-joined name string.
	 */
	private void SetSessionData() {
		user = session.getUserFullDetails();
		String fullname = user.get("name");
		UserId = user.get("ID");
		Designation=user.get("Not Available.");
		// For example, "Ann Lee Smith" gives firstName "Ann" and lastName "Smith"; a single word
		// leaves lastName empty.
		String[] names = fullname.split(" ");
		firstName = names[0];
		if (names.length > 1) {		
			lastName = names[names.length - 1];
		} else {
			lastName = "";
		}
		email = user.get("email");
		Id = user.get("ID");
		String gender = user.get("gender");
		String dob = user.get("dob");				
		String Pref_Likes = user.get(SessionManager.KEY_LIKES);
		KEY_PREF_ID = user.get("id");				
		String DisplayPref = "";
		userPref.clear();	
		// The likes are stored as JSON text. Each entry's pref_category_nameList is itself JSON
		// text and is parsed a second time below.
		if(Pref_Likes != null) {
			try {
			JSONArray PrefArray = new JSONArray(Pref_Likes);
			
			if(PrefArray.length() != 0) {
				for (int i = 0; i < PrefArray.length(); i++) {
                    JSONObject prefData = PrefArray.getJSONObject(i);
                    String prefCategoryList = prefData.getString("pref_category_nameList");
                    String preferenceId = prefData.getString("preference_id");
                    String preferenceName = prefData.getString("preference_name");				 		     
					JSONArray prefList = new JSONArray(prefCategoryList);
					
					for (int j = 0; j < prefList.length(); j++) {
				        JSONObject prefCategory= prefList.getJSONObject(j); 				       
				        String masterId = prefCategory.getString("pref_masterid");
				        String prefCategoryid = prefCategory.getString("pref_categoryid");
				        String catergoryName = prefCategory.getString("catergory_name");
				        String isLikes = prefCategory.getString("isLikes");				        
				        Log.e("Pref data", catergoryName+" "+prefCategoryid+" "+preferenceName);
				        // Each category becomes one PrefItem, always flagged true, and carries its
				        // parent preference's id and name.
				        PrefItem prefObj = new PrefItem(preferenceId, preferenceName, masterId, prefCategoryid, catergoryName, true);
				        userPref.add(prefObj);
				        // Categories A and B from the first preference, then C from the second,
				        // build "A,B,C".
				        if (i == 0 && j == 0){
				         DisplayPref += catergoryName;	
				        }else{
				         DisplayPref += "," + catergoryName;	
				        }		         
					   }					
				}
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			}				
			String Phone = user.get("phone");
			String city = user.get("city");	
			String Country = user.get("country");	
			String Pincode = user.get("pincode");	
			String Address = user.get("address");	
			String ImageUrl = user.get("imageurl");
			
			// A map entry that is missing is joined in as the text "null" and shown in bold.
			lable_name.setText(Html.fromHtml("<b>"+fullname+"</b>"));
			designation.setText(Html.fromHtml("<b>"+Designation+"</b>"));
			lable_email.setText(Html.fromHtml("<b>"+email+"</b>"));
			lblAddress.setText(Html.fromHtml("<b>"+Address+"</b>"));
			lblCountry.setText(Html.fromHtml("<b>"+Country+"</b>"));
			lblpinCode.setText(Html.fromHtml("<b>"+Pincode+"</b>"));
			lblPhone.setText(Html.fromHtml("<b>"+Phone+"</b>"));			
			((BaseActivity) getActivity()).imageLoader.displayImage(ImageUrl,adminImage, Common.optionsSmall);
		}
	 /**
	  * Builds the "Networking" TitleView with the back and options labels and the given
	  * visibilities. It sizes the header to full width and content height, then adds the title
	  * view to it.
	  */
	 private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		 RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);	
		 String leftString = getResources().getString(R.string.back);
		 String rightString =getResources().getString(R.string.options);
		 
		 titleview = new TitleView(getActivity());	 
		 titleview.settitleview("Networking", titlevisi,leftString,leftbtnvisi,rightString,rightbtnvisi);
		 titleview.setTitleListner(this);	 
		 ViewGroup.LayoutParams lP = header.getLayoutParams();		
		 lP.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		 lP.width=ViewGroup.LayoutParams.MATCH_PARENT;
		 header.setLayoutParams(lP);
		 header.addView(titleview.getview());
	 }

	/**
	 * Looks up the profile views in mainView; it has to run after inflation and before any code
	 * writes into these fields.
	 */
	private void init() {	
		profile_view = (RelativeLayout) mainView.findViewById(R.id.profile_view);
		lblAddress = (TextView) mainView.findViewById(R.id.lblAddress);
		lable_total_participant = (TextView) mainView.findViewById(R.id.lable_total_participant);
		lblCountry = (TextView) mainView.findViewById(R.id.lblCountry);
		lblPhone = (TextView) mainView.findViewById(R.id.lblPhone);
		lblpinCode = (TextView) mainView.findViewById(R.id.lblpinCode);
		lable_name = (TextView) mainView.findViewById(R.id.lable_name);
		designation  = (TextView) mainView.findViewById(R.id.designation);
		lable_email = (TextView) mainView.findViewById(R.id.lable_email);
		adminImage = (ImageView) mainView.findViewById(R.id.adminImage);
		 adminImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}		
	
	/**
	 * Attaches this fragment as the title listener again; the isTablet check matches the only
	 * place titleview is created.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!Common.isTablet()){
			titleview.setTitleListner(this);
		}
	}	
	
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	/**
	 * Only the add button registers this listener. It opens an email input dialog, and
	 * getAccessCode returns what was typed.
	 */
	@Override
	public void onClick(View v) {
		CustomDialog customdialog = new CustomDialog(getActivity());	
		customdialog.displayemailInput("Please enter Participant Email Id.");	
		customdialog.setCustomListner(new DialogListener() {			
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
				String participantEmail=customDialog.getAccessCode();
				try {
					addParticipantToList(participantEmail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}				
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
	}

	/**
	 * Posts hostid, eventid and the typed email to the AddParticipant service. A success reply,
	 * matched without regard to case, reloads the list; any other non-null reply shows a not-found
	 * message.
	 */
	public void addParticipantToList(final String participantEmail) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("hostid", UserId);
		jsonObj.put("eventid", eventId);
		jsonObj.put("email", participantEmail);
		HttpClient client = new HttpClient(Common.webEventService + "AddParticipant",
		(BaseActivity)getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {
			
			@Override
			public void Complete() {
				String response = HttpClient.getResponseString();
				if(response != null) {
					if (response.equalsIgnoreCase("success")) {
						try {
							loadList();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showdialog("Participant Id not found in database.");
					}
				}
			}});
	}
	
	/**
	 * Shows a one-button message; OK and cancel both just dismiss it.
	 */
	protected void showdialog(String string) {
			CustomDialog customdialog = new CustomDialog(getActivity());	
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
		}
}
