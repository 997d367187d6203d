/*
 * Shows a dialog listing the preferences fetched for one user and reports Save or Cancel to a
 * listener. The constructor stores the user id and, on tablets, sizes the window from the screen
 * size; displaydailog then builds the layout, wires both buttons, starts the request in
 * LoadPrefData and shows the dialog. When the request completes, displayData turns the returned
 * JSON array into rows and attaches them to the list through a PrefTextAdaptor wrapped in a
 * PrefListAdapter. Save copies the adaptor's userPref list into this dialog, where the listener
 * can read it through getCurrentUserPref. setCustomListner must be called before either button is
 * pressed, since both handlers call the listener.
 */
package com.fennodex.signin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;
import com.fennodex.signin.list.PrefItem;
import com.fennodex.signin.list.PrefListAdapter;
import com.fennodex.signin.list.PrefListItem;
import com.fennodex.signin.list.PrefListView;
import com.fennodex.signin.list.PrefNames;
import com.fennodex.signin.list.PrefTextAdaptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*Custom dailog listing the user's preferences*/
@SuppressWarnings("unused")
public class PrefrencesView extends Dialog implements ClickEventListener
{
	private EditText editText;
	private PrefListAdapter _dataAdapter;
	private PrefListView pref_listView;
	private PrefDialogListener _listener;
	private LayoutInflater _inflater;
	private Context _context;
	/**
	 * Stays null until the server reply has been turned into rows, and Save checks it before
	 * reading the user's choices.
	 */
	private PrefTextAdaptor arrayAdapter;
	
	/**
	 * Refers to this dialog so the anonymous button handlers can pass it to the listener.
	 */
	private PrefrencesView dailogcontext;
	/**
	 * Filled only when Save is pressed, from the adaptor's userPref list.
	 */
	private ArrayList<PrefItem> _currentUserPref;
	public String _userId;
	public PrefrencesView( Context context,String userId ) 
	{
		super( context );
		_userId=userId;
		_context = context;
		_inflater = (LayoutInflater) _context.getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		dailogcontext = this;
		
		// On tablets the window is shrunk by fixed margins; for example, a 1280 x 800 screen gives
		// a 1030 x 720 window. The context must be a BaseActivity for this cast.
		if(Common.isTablet())
		{
			Point point = Common.getScreenSize((BaseActivity)_context);
			
			int width = point.x;
			int height = point.y;
			
            getWindow().setLayout(width-(250),height-(80));
		}
	}
	
	public void displaydailog( )
	{
        // The title feature must be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT) );
        setContentView(R.layout.pref_view);
        
        pref_listView = (PrefListView) findViewById(R.id.pref_listView);
        
        Button btnSave = (Button) findViewById(R.id.btnSave);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        
        btnSave.setOnClickListener(new View.OnClickListener() 
        { 
            @Override 
            public void onClick(View v) 
            {
            	// Pressing Save before the data has arrived leaves the dialog open and the
            	// listener uncalled.
            	if (arrayAdapter == null)
            		return;
            	ArrayList<PrefItem> currentUserPref = arrayAdapter.userPref;
            	setCurrentUserPref(currentUserPref);
            	_listener.onDialogOK(dailogcontext);
            }
        });
        
        btnCancel.setOnClickListener(new View.OnClickListener() 
        { 
            @Override 
            public void onClick(View v) 
            {
            	_listener.onDialogCancel(dailogcontext);
            }
        });
        
        // The request starts before show, but the list is filled only from the completion
        // callback, so the dialog can appear with an empty list at first.
        LoadPrefData();
        // now that the dialog is set up, it's time to show it    
        show();
	}
	
	protected void setCurrentUserPref(ArrayList<PrefItem> currentUserPref) 
	{
		_currentUserPref=currentUserPref;
	}
	
	protected ArrayList<PrefItem> getCurrentUserPref() 
	{
		return _currentUserPref;
	}

	private void LoadPrefData()	
	{
		JSONObject jsonObj= new JSONObject();
		try {
			jsonObj.put("userId", _userId);
			jsonObj.put("isSelected", false);
		} catch (JSONException e) {
			// A failure here is only logged and the request is still sent.
			e.printStackTrace();
		}
		
		HttpClient client = new HttpClient(Common.webEventService + "GetPreferenceLikes", (BaseActivity)_context, jsonObj, Common.serviceAuthorisationKey);      
        client.setListener(new AsyncDownloadComplete()
        {			
			@Override
			public void Complete()
			{
				Log.e("Pref Array", HttpClient.getJsonArray().toString());
				// The reply is read through HttpClient's static getJsonArray, not from the client
				// instance created above.
				JSONArray resultSet = HttpClient.getJsonArray();  
				displayData(pref_listView,resultSet);				
			}
		});
	}
	
	private void displayData(PrefListView prefListView,
			JSONArray resultSet) 
	{
		 ArrayList<PrefListItem> dataRows = null;
		 try 
		 {
			dataRows = PrefNames.getallResultSet(true, resultSet);
		} catch (JSONException e) 
		{
			e.printStackTrace();
			// If the rows can't be built, nothing is attached and arrayAdapter stays as it was, so
			// Save may still do nothing.
			return;
		}
		 
		 arrayAdapter = new PrefTextAdaptor(_context, dataRows, false, true, R.drawable.list_selector, R.layout.pref_row);
		 arrayAdapter.setClickEvent(this);
		 _dataAdapter = new PrefListAdapter(_inflater, arrayAdapter);
		 prefListView.setAdapter(_dataAdapter);
		 _dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Row clicks registered through setClickEvent arrive here and are ignored.
	 */
	@Override
	public void onClickEvent(View view, Bundle bundle)
	{
	}
	
	public void setCustomListner(PrefDialogListener listener) 
	{
		_listener = listener;
	}
}
