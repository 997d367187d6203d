/*
 * Builds the navigation drawer's menu list and user header, and sends taps on menu rows to other
 * screens. setLoginSession rebuilds the list from string and icon resources on every resume, after
 * logout completes, or when checkUserlogin is called. This keeps the rows matched to the current
 * SessionManager login state. Logged-in users get seven rows plus a name and photo header, while
 * others get five rows, with row 1 labelled SignIn, and no header. onItemClick maps row positions
 * to screens, so the order in which setLoginSession adds rows fixes what each position opens.
 */
package com.fennodex.phone;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.HomePhoneActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.lib.Common;
import com.fennodex.phone.adapter.CustomListAdapter;
import com.fennodex.phone.adapter.ListItem;
import com.fennodex.reservations.ExpressCheckInSource;
import com.fennodex.reservations.MyReservations;
import com.fennodex.search.SearchHotel;
import com.fennodex.settings.SettingActivity;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.UserProfile;
import com.fennodex.signin.notification.ApplicationNotification;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyListFragment1 extends Fragment implements AdapterView.OnItemClickListener{

	private SessionManager session;
	private String[] navMenuTitles;
	private ListView mDrawerList;
	private CustomListAdapter adapter;
	private ArrayList<ListItem> navListItem;
	private TypedArray navMenuIcons;
	private View mainView;
	private ImageView userImage;
	private TextView userName;
	private RelativeLayout mainloginLayout;
	private LinearLayout userView;
	/**
	 * Both request codes go to the host activity's startActivityForResult, so results arrive in
	 * the activity's onActivityResult, not in this fragment.
	 */
	private int USER_PROFILE_CODE =1001;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private int SETTING_VIEW_CODE = 1002;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mainView=inflater.inflate(R.layout.listfragment1, container, false);
		
		mDrawerList = (ListView)mainView. findViewById(R.id.list_slidermenu);
		mainloginLayout=(RelativeLayout)mainView.findViewById(R.id.imageVIew);
		userImage=(ImageView)mainView.findViewById(R.id.userImage);
		userName=(TextView)mainView.findViewById(R.id.userName);
		userView=(LinearLayout)mainView.findViewById(R.id.userView);
		return mainView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setLoginSession();
	}
	
	/**
	 * Creates a new session, titles, icons list and adapter on each call instead of updating old
	 * ones, so calling it again is how the drawer refreshes. It writes to the header views, so
	 * onCreateView must have run first.
	 */
	private void setLoginSession(){
		session = new SessionManager(getActivity());
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from strings.xml
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		navListItem = new ArrayList<ListItem>();
		// getResourceId returns -1 when the icon array has no resource at that index.
		navListItem.add(new ListItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		if (session.isLoggedIn()) {
			navListItem.add(new ListItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true,""));
		}
		else{
			// When logged out, row 1 keeps its icon but reads SignIn; onItemClick still opens
			// UserProfile for that position.
			navListItem.add(new ListItem("SignIn", navMenuIcons.getResourceId(1, -1), true,""));
		}
		navListItem.add(new ListItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), true,""));
		navListItem.add(new ListItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		navListItem.add(new ListItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		
		if (session.isLoggedIn()) {
			
			// Name and image URL come from the session's stored user map. The image loads through
			// the host's imageLoader, so the host must be a BaseActivity.
			HashMap<String, String> user = session.getUserFullDetails();
			
			String name = user.get("name");
			String s = user.get("email");
			
			String imageurl=user.get("imageurl");
			
			userName.setText(name);
			((BaseActivity)getActivity()).imageLoader.displayImage(imageurl, userImage, Common.optionsSmall);
			
			userView.setVisibility(LinearLayout.VISIBLE);
			mainloginLayout.setVisibility(LinearLayout.VISIBLE);
			
			// Rows 5 and 6 exist only when logged in, so onItemClick's positions 5 and 6 can be
			// reached only then.
			navListItem.add(new ListItem(navMenuTitles[5],navMenuIcons.getResourceId(5, -1)));
			navListItem.add(new ListItem(navMenuTitles[6],navMenuIcons.getResourceId(6, -1)));
			
		} else {
	
			userView.setVisibility(LinearLayout.GONE);
			mainloginLayout.setVisibility(LinearLayout.GONE);
		}

		// Setting the listener again replaces the previous one, since a ListView keeps a single
		// item click listener.
		adapter=new CustomListAdapter (getActivity(), navListItem);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(this);
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				// Positions follow the add order in setLoginSession: 1 UserProfile, 2
				// MyReservations or ExpressCheckInSource, 3 SearchHotel, 4 SettingActivity, 5
				// logout, 6 ApplicationNotification. Position 0 only checks the row and closes the
				// drawer. Closing goes through HomePhoneActivity, so the host must be one.
				mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
				
				((HomePhoneActivity) getActivity()).closeDrawer();

				if (position == 4) {
					getActivity().startActivityForResult(new Intent(getActivity(),
							SettingActivity.class), SETTING_VIEW_CODE);
				} else if (position == 3) {
					Intent in = new Intent(new Intent(getActivity(),
							SearchHotel.class));
					Bundle bdl = new Bundle();
					bdl.putString("Tag", "HomeView");
					in.putExtra("data", bdl);
					getActivity().startActivity(in);
				} else if (position == 1) {
					Intent in=new Intent(getActivity(),UserProfile.class);
					getActivity().startActivityForResult(in, USER_PROFILE_CODE);
				} else if (position == 2) {
					boolean login = session.isLoggedIn();
					if (login) {
						getActivity().startActivity(new Intent(getActivity(),
								MyReservations.class));
					} else {
						getActivity().startActivity(new Intent(getActivity(),
								ExpressCheckInSource.class));
					}
				} else if (position == 5) {
					
					LogOutFromServer();
					
				} else if (position == 6) {
					getActivity().startActivity(new Intent(getActivity(),ApplicationNotification.class));
				}
	}
	
	/**
	 * Builds an UpdateLoginSession request carrying the user ID and device key, and registers a
	 * completion listener. When Complete runs, the user is logged out locally and the drawer
	 * rebuilt whatever the response says. A JSONException while filling the body is only printed,
	 * so the body may lack those fields.
	 */
	protected void LogOutFromServer() {
		
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("userid", session.getUserFullDetails().get("ID"));
			jsonObj.put("devicekey", session.getDeviceId());
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		HttpClient client = new HttpClient(Common.webHotelService+"UpdateLoginSession", getActivity(), jsonObj, Common.serviceAuthorisationKey);
		
		client.setListener(new AsyncDownloadComplete() {
			
			@Override
			public void Complete() {
				if(HttpClient.getResponseString().equalsIgnoreCase("success")){
					session.logoutUserWithoutfinish(getActivity());
					setLoginSession();
				}
				else
				{
					session.logoutUserWithoutfinish(getActivity());
					setLoginSession();
				}
				
			}
		});
		
		
	
	}
	
	/**
	 * Gives code outside this fragment a way to rebuild the drawer to the current login state.
	 */
	public void checkUserlogin(){
		setLoginSession();
	}

}
