/*
 * Shows two tabs for one event: alerts fetched from a web service and tweets from the event's
 * Twitter account. onCreateView reads the event id and Twitter id from its arguments and sets up
 * the tabs. It then starts both downloads: loadList makes an HttpClient call that answers through
 * Complete, and downloadTweets runs a DownloadTwitterTask that answers through tweets. Both
 * callbacks read their data from static getters on those classes. On tablets, the first item of
 * each list fills an inline detail text view. On phones, a tapped item opens a dialog instead, and
 * a title bar is added whose listener is attached in onResume.
 */
package com.fennodex.eventfragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SegmentedRadioGroup;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.eventfragments.list.CustomList;
import com.fennodex.eventfragments.list.EventAlertListAdapter;
import com.fennodex.eventfragments.list.TwitterListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.twitter.DownloadTwitterTask;
import com.fennodex.twitter.Tweet;
import com.fennodex.twitter.Twitter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventAlertsFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,TitleViewListener,AsyncDownloadComplete,TwitterListener {
	private ViewGroup tab_view_one;
	private ViewGroup tab_view_two;
	private SegmentedRadioGroup listOptions;
	private TextView alertempty,tweetempty;
	private TitleView titleview;
	private View mainView;
	private ListView alert_list;
	private JSONArray result;
	private String eventId;
	private ListView tweet_list;
	private Twitter twits;

	private Bundle eventbundle;
	private String ScreenName;
	/**
	 * Log tag used when no network is available for the tweet download.
	 */
	static final String LOG_TAG = "rnc";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.event_alert, null);		
		tweet_list = (ListView)mainView. findViewById(R.id.tweet_list);
		tweetempty = (TextView) mainView.findViewById(R.id.tweetempty);
		alertempty = (TextView) mainView.findViewById(R.id.alertempty);
		tweetempty.setVisibility(View.INVISIBLE);
		alertempty.setVisibility(View.INVISIBLE);		
		eventbundle = getArguments();			
		// The permissive StrictMode policy is applied only above API level 9.
		if(Build.VERSION.SDK_INT > 9)
		{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		}
		eventId = eventbundle.getString("EventId");
		System.out.println("==event" + eventId);
		eventbundle.getString("normalImage");
		
		String twitterId=eventbundle.getString("TwitterId", "");
		// The last path segment becomes the screen name: "a/b/c" gives "c", a trailing slash as in
		// "x/y/" still gives "y" because split drops trailing empty strings, and the "" default
		// gives "".
		String twitterIdParts[] = twitterId.split("/");		
		ScreenName=twitterIdParts[ twitterIdParts.length - 1];
		Log.e("ScreenName", ScreenName);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		// inti runs before loadList so the tab views exist before any result arrives.
		inti();
		loadList();
		// titleview is created only on phones, so onResume checks the same condition before using
		// it.
		if(!Common.isTablet()){
			setTitleBar(View.VISIBLE,View.VISIBLE,View.INVISIBLE);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		downloadTweets();
	

		return mainView;
	}

	/**
	 * Builds a TitleView with back and options labels and adds it to the header, sized to wrap its
	 * height and fill its width.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi,
			int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String  leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String titleString = getResources().getString(R.string.alert_tweets);
		titleview = new TitleView(getActivity());
		titleview.settitleview( titleString,titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!Common.isTablet()){
		titleview.setTitleListner(this);
		}
	}

	private void loadList() {
		JSONObject jsonObj = new JSONObject();
		try {
			System.out.println("=EventId" + eventId);
			jsonObj.put("EventId", eventId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient client = new HttpClient(Common.webHotelService + "GetAlertList",
				(BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		// Registers this fragment as the AsyncDownloadComplete listener, so Complete receives the
		// alert list.
		client.setListener(this);

	}

	@Override
	public void Complete() {
		// Reads the shared static array HttpClient holds, not a value passed to the callback.
		result = HttpClient.getJsonArray();
		if (result.length() != 0) {
			alert_list = (ListView) mainView.findViewById(R.id.alert_list);
			alert_list.setAdapter(new EventAlertListAdapter(getActivity(),
					result, new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Each row view carries the adapter's ViewHolder as its tag, and that
							// holder gives the row index.
							EventAlertListAdapter.ViewHolder vholder = (EventAlertListAdapter.ViewHolder) v.getTag();
							int rowIndex = vholder.getrowid();
							Toast.makeText(getActivity(),
									"the clicked view is  " + rowIndex,
									Toast.LENGTH_LONG).show();
							getClickedData(rowIndex);
						}
					}));
			if(Common.isTablet()){
				// On tablets, the first alert's description is shown in the detail pane at once.
				getClickedData(0);
			}
		} else {
			// With no alerts, only the empty-state label is shown.
			alertempty.setVisibility(View.VISIBLE);
		}
	}

	private void inti() {
		tab_view_one = (ViewGroup) mainView.findViewById(R.id.tab_view_one);
		tab_view_two = (ViewGroup) mainView.findViewById(R.id.tab_view_two);
		tab_view_one.setVisibility(View.GONE);
		tab_view_two.setVisibility(View.GONE);
		listOptions = (SegmentedRadioGroup) mainView
				.findViewById(R.id.enhance_tabhost);
		listOptions.setOnCheckedChangeListener(this);
		// The listener is set before check, so checking tab_1 fires onCheckedChanged and shows tab
		// one.
		listOptions.check(R.id.tab_1);
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int check_id) {
		// The unselected tab becomes INVISIBLE, so it keeps its layout space, unlike the GONE
		// state set in inti.
		tab_view_one
				.setVisibility((check_id == R.id.tab_1) ? View.VISIBLE : View.INVISIBLE);
		tab_view_two
				.setVisibility((check_id == R.id.tab_2) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * When title and message are both non-blank, it shows msg in a dialog and returns false; if
	 * either is blank, it shows nothing and returns true.
	 */
	private boolean inputIsValid(String title,String msg) {
		boolean check = true;

		if (msg.toString().trim().length() == 0 || title.toString().trim().length() == 0) {
			check = true;
		}else{
			check = false;
			showdialog(msg);
		}

		return check;
	}
	 /**
	  * Both the OK and the cancel handlers only dismiss the dialog.
	  */
	 public  void showdialog(String message){
	    	CustomDialog customdialog = new CustomDialog(getActivity());
	    	
	    	customdialog.dialogSingleButton(message);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(getActivity(), "clicked", 5000).show();
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity()
				.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
	/**
	 * If the JSON lookup fails, the strings stay null, so a tablet shows null text and a phone
	 * shows no dialog.
	 */
	private void getClickedData(int index){
		JSONObject jObj=new JSONObject();
		String titleString = null,msgString = null;
		try {
			jObj=result.getJSONObject(index);
			titleString=jObj.getString("Name");
			msgString=jObj.getString("Description");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(Common.isTablet()){
			loaddetailview(msgString);
		
		}else{
			// The dialog opens only when both Name and Description are non-blank.
			if (titleString != null && msgString != null && !(titleString.toString().trim().length() == 0 || msgString.toString().trim().length() == 0)) {
			
				inputIsValid(titleString,msgString);
			}
		}	
	}
	private void loaddetailview(String detail){
		TextView text_detail = (TextView) mainView.findViewById(R.id.text_detail);
		text_detail.setText(detail);
	}
	private void loadtweetview(String detail){
		TextView text_detail = (TextView) mainView.findViewById(R.id.text_detail_tweets);
		text_detail.setText(detail);
	}
	
	/**
	 * The download starts only when an active network is connected; otherwise only a log line is
	 * written, and the tweet list and its empty label stay hidden.
	 */
	public void downloadTweets()
	{
		        // gets the connectivity manager
		        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		        if (networkInfo != null && networkInfo.isConnected()) {
		            DownloadTwitterTask dTT=new DownloadTwitterTask(getActivity());
		            dTT.setListener(this);
		            dTT.execute(ScreenName);
		            
		        } else {
		            Log.v(LOG_TAG, "No network connection available.");
		        }
		    }

	@Override
	public void tweets() {
		// Reads the shared static list DownloadTwitterTask holds once it finishes.
		twits=	DownloadTwitterTask.getTweetList();	
		if(twits.size()>0){
	        loadTweet(twits);
		}else{
			tweetempty.setVisibility(View.VISIBLE);
		}
		
		
	}
	private void loadTweet(List<Tweet> tweetList) {
		CustomList adapter = new CustomList(getActivity(), tweetList);
		tweet_list.setAdapter(adapter);
		tweet_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
             @Override
             public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                             long arg3)
             {
            	 if(Common.isTablet()){
            		 // On tablets, the tweet's toString text goes into the tweets detail view.
            		 loadtweetview("" + twits.get(position));  
            	 	}else{
            	 		
            	 		String msgString=twits.get(position).toString();
    	    			// On phones, the dialog uses the author's screen name as its title and the
    	    			// tweet text as its message.
    	    			String titleString=twits.get(position).getUser().getScreenName();
    	    			if (!(titleString.trim().length() == 0 || msgString.trim().length() == 0)) {						
    	    				inputIsValid(titleString,msgString);
    					}
            	 		
            	 	}
             }
     });
		if(Common.isTablet()){
			// Simulates a tap on row 0 so the tablet detail pane is filled; tweets calls this only
			// when the list is non-empty.
			tweet_list.performItemClick(
					tweet_list.getAdapter().getView(0, null, null),
					0,
					tweet_list.getAdapter().getItemId(0));
		}
	}
	}
