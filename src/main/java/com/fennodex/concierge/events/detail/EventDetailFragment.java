/*
 * Shows the details of one concierge event. onCreateView inflates the layout, binds its views and
 * posts the event id from the arguments bundle, with language "en", to the hotel web service. When
 * the download listener calls Complete, the JSON reply fills the dates, times, price, links,
 * address, description and coordinates, and builds a horizontal image gallery. On phones only, a
 * title bar is built whose back button closes the activity and whose title becomes the event name.
 * The coordinates that Complete stores are later read by onClick to start turn-by-turn navigation.
 * The screen width taken in onCreate sizes each gallery image.
 */
package com.fennodex.concierge.events.detail;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.attractions.AttractionsMapFragment;
import com.fennodex.concierge.events.detail.gallery.EventImageActivity;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailFragment extends Fragment implements TitleViewListener, AsyncDownloadComplete, View.OnClickListener, GoogleMap.OnMarkerClickListener,
		                                                     GoogleMap.OnInfoWindowClickListener {
	
	Integer								size_hotel_num	= 0;
	private	View                          mainView;
	private String                        Id;
	private JSONArray                     imagesArr;
	/**
	 * Kept from onCreate so that mapView can tell a fresh creation from a restore.
	 */
	private Bundle                        savedInstanceState;
    private FrameLayout                   MapFrame;
	/**
	 * Screen width in pixels, read in onCreate before any view exists and used only to size
	 * gallery images.
	 */
	private int                           width;
	private TitleView                     titleview;
	private LinearLayout                  image_galary;
	private TextView                      event_date;
	private TextView                      website_link;
	private LinearLayout                  JoinEvent;
	private TextView                      closeing_date;
	private TextView                      name;
	private TextView                      address;
	private TextView	          		  detail_summary;
	private LinearLayout			      doorcloseview;
	private LinearLayout 			      dooropenview;
	private LinearLayout			      viewOnmap;
	private TextView 				      startTime;
	private TextView				      endTime;
	private TextView 					  eventPrice;
	private LinearLayout                  priceview;
	/**
	 * Set from the reply in Complete, or in mapView. Both stay 0.0 until a reply has been parsed.
	 */
	private double 						  Latitude;
	private double 						  Longitude;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
		this.savedInstanceState = savedInstanceState;
	}

	/**
	 * Each argument is a View visibility constant. The title starts blank and Complete replaces it
	 * with the event name.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "";
		
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// titleview exists only when setTitleBar ran in onCreateView, which happens under this
		// same non-tablet check.
		if ( !Common.isTablet() ) {
			titleview.setTitleListner(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// A view kept from an earlier pass is first detached from its old parent. A fresh layout
		// is then inflated and replaces it in mainView.
		if ( mainView != null ) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if ( parent != null ) {
				parent.removeView(mainView);
			}
		}
		
		// Inflated with no root and without attaching, so the framework adds the returned view to
		// the container.
		mainView = inflater.inflate(R.layout.concierge_event_detail, null, false);
		MapFrame = (FrameLayout) mainView.findViewById(R.id.mapFrame);
		MapFrame.removeAllViews();
	    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		if ( !Common.isTablet() ) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		
		// Runs after mainView is assigned, because every lookup in loadEventDetailView searches
		// that view.
		loadEventDetailView();
		return mainView;
	}
	
	/**
	 * Hands the whole image list to the gallery activity as a JSON string, together with the
	 * tapped index.
	 */
	private void startImagePagerActivity(int position, JSONArray imageUrlListArray) {
	      Intent intent = new Intent(getActivity(), EventImageActivity.class);
	      intent.putExtra("Images", imageUrlListArray.toString() );
	      intent.putExtra("Position", position);
	      startActivity(intent);
	 }
	
	private void loadEventDetailView()
	{
		event_date 			= (TextView) mainView.findViewById(R.id.event_date);
		startTime 			= (TextView) mainView.findViewById(R.id.startTime);
	    eventPrice		    = (TextView) mainView.findViewById(R.id.eventPrice);
	    priceview           =  (LinearLayout) mainView.findViewById(R.id.priceview);
		dooropenview		= (LinearLayout) mainView.findViewById(R.id.dooropenview);
		doorcloseview	    = (LinearLayout) mainView.findViewById(R.id.doorcloseview);
				
		endTime 			= (TextView) mainView.findViewById(R.id.endTime);
		image_galary                = (LinearLayout) mainView.findViewById(R.id.image_galary);
		
		// Hidden until Complete has filled it. It is shown again only after every field has
		// parsed.
		image_galary.setVisibility(View.GONE);		
		closeing_date 		= (TextView) mainView.findViewById(R.id.closeing_date);
		website_link 	 	= (TextView) mainView.findViewById(R.id.website_link);
		name 				= (TextView) mainView.findViewById(R.id.name);
				
		address 			= (TextView) mainView.findViewById(R.id.address);
		
		detail_summary		= (TextView) mainView.findViewById(R.id.detail_summary);
	    viewOnmap 			= (LinearLayout) mainView.findViewById(R.id.viewOnmap);	
	    JoinEvent			= (LinearLayout) mainView.findViewById(R.id.bookaTable);
	    
	    // Both views share this fragment's onClick, which tells them apart by comparing the
	    // clicked view.
	    viewOnmap.setOnClickListener(this);
	    JoinEvent.setOnClickListener(this);
	    
		// The fragment must be created with an arguments bundle holding "Id", because this lookup
		// runs outside the try.
		Id = getArguments().getString("Id");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("conciergeEventId", Id);
			jsonObj.put("languageCode", "en");

			// The endpoint is the service base plus the method name. The JSON body carries the
			// event id and language, and the authorisation key goes with it.
			HttpClient client = new HttpClient(Common.webHotelService + "GetConciergeEventDetailById",
					(BaseActivity) getActivity(), 
					jsonObj, 
					Common.serviceAuthorisationKey);

			// Registers this fragment so that Complete is called when the reply arrives.
			client.setListener(this);
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		// The animation pair mirrors the one set in onCreateView, so the screen slides back out to
		// the right.
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onRightBtnClick(View v) {
	}
	
	@Override
	public void Complete() {

		// The reply is read through a static accessor on HttpClient, not from the client instance
		// created earlier.
		JSONObject  jObj = HttpClient.getJsonObject();
		
		try {
			if ( jObj != null ) {
				
				// Html.fromHtml strips markup and decodes entities, and toString drops the styling
				// spans, leaving plain text.
				String startEventdate    = Html.fromHtml(jObj.getString("StartDateString")).toString();
				String endEventDate	     = Html.fromHtml(jObj.getString("EndDateString")).toString();
				// Dates are compared case-insensitively. A start and end of "X" and "X" show just
				// "X", while "X" and "Y" show "X To Y".
				if( startEventdate.equalsIgnoreCase(endEventDate)){
				  event_date.setText(startEventdate);	
				}
				else
				{
				   event_date.setText(startEventdate + " To "+endEventDate);
				} // Event Date		        
			    String Price              = Html.fromHtml(jObj.getString("Price")).toString();
			    String starttimestr       = Html.fromHtml(jObj.getString("StartTime")).toString();
			    String endtimestr         = Html.fromHtml(jObj.getString("EndTime")).toString();
		    
			    eventPrice.setText(Price);
			    
			    // A price that is empty or only whitespace hides the whole price row. Any other
			    // text shows it.
			    if(Price.trim().equalsIgnoreCase("")){
				priceview.setVisibility(View.GONE);
			    }	
			    else {
			       priceview.setVisibility(View.VISIBLE); 
			    }
			    
			   // A time of exactly "00:00:00" hides its row, although the text is still set below.
			   // Nothing in this class makes these rows visible again.
			   if(starttimestr.equals("00:00:00")){
				 dooropenview.setVisibility(View.GONE);   
			   }
			   if(endtimestr.equals("00:00:00")){
				   doorcloseview.setVisibility(View.GONE);
			   }
		    startTime.setText(starttimestr);			
			endTime.setText(endtimestr);
			closeing_date.setText(Html.fromHtml(jObj.getString("RegistrationClosedString")));				
			website_link.setText(Html.fromHtml(jObj.getString("Website")));
			
			String eventName = jObj.getString("ConciergeEventName");
			name.setText(eventName);
			address.setText(Html.fromHtml(jObj.getString("ConciergeEventAddress")));
			detail_summary.setText(Html.fromHtml(jObj.getString("Description")));
			
			// Coordinates arrive as strings. Text that is not a number throws
			// NumberFormatException, which is caught below and skips the gallery and title steps.
			Latitude = Double.parseDouble(jObj.getString("Latitude"));
			Longitude = Double.parseDouble(jObj.getString("Longitude"));
			
			LoadedImageSlider(jObj.getString("ImageUrlList"));
			
			if ( !Common.isTablet() ) {
				titleview.setTitle(eventName);
			}
			image_galary.setVisibility(View.VISIBLE);
		}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
	
	 /**
	  * Builds one ImageView per URL in the JSON array text. Text that cannot be parsed becomes an
	  * empty array, so no images are added.
	  */
	 public void LoadedImageSlider(String imageUrlList) throws JSONException
	 {
		
		   try {
		         imagesArr = new JSONArray(imageUrlList);
			} catch (JSONException e1) {
				e1.printStackTrace();
				imagesArr = new JSONArray();
			}
			// The reply can arrive after the fragment has left its activity.
			if (getActivity() == null) {
				return;
			}
		
		    int len = imagesArr.length();
		    for ( int i = 0; i < len; i++ ) {
		    	
		    	// Each element is used as an image URL after trimming. getString can throw, which
		    	// is why the method declares JSONException.
		    	String curr_Image =  imagesArr.getString(i).trim();
		    	ImageView imageview = new ImageView(getActivity());
		    	imageview.setPadding(5, 5, 5, 5);
		    	LinearLayout.LayoutParams layoutParams;
		           if ( Common.isTablet() ) {
	                   // On tablets each image is a third of the screen width, so 1200 px gives
	                   // 400 px. On phones it is the width minus 50, so 720 px gives 670 px.
	                   // Either way a 10 px right margin follows.
	                   layoutParams = new LinearLayout.LayoutParams(((int) (width / 3.0)), LinearLayout.LayoutParams.MATCH_PARENT);
	               } else {
	            	   layoutParams = new LinearLayout.LayoutParams((width - 50), LinearLayout.LayoutParams.MATCH_PARENT);
	               }
		           layoutParams.rightMargin = 10;
		           imageview.setLayoutParams(layoutParams);
		           imageview.setBackgroundResource(R.drawable.white_transparent_bg);
		           imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		    	((BaseActivity) getActivity()).imageLoader.displayImage(curr_Image, imageview, Common.optionsBig);
		    	// The index is stored as the tag so the click handler can recover it with parseInt
		    	// on the tag's text.
		    	imageview.setTag(i);
		    	imageview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int position = Integer.parseInt(v.getTag().toString());
						
						startImagePagerActivity(position, imagesArr);
					}
				});
		    	
		    		 	image_galary.addView(imageview);
		    }
	 }
	 
    /**
     * Reads coordinates and a "Name" field from a JSON object, then shows an
     * AttractionsMapFragment in the map frame. Any fragment already tagged
     * "AttractionsMapFragment" is removed first. The transaction goes on the back stack and is
     * committed even if state has already been saved.
     */
    protected void mapView(JSONObject jObj) throws NumberFormatException, JSONException {
    	
    Latitude = Double.parseDouble(jObj.getString("Latitude"));
    Longitude = Double.parseDouble(jObj.getString("Longitude"));
	String AttractionName = jObj.getString("Name");
	
	FragmentManager fragmentManager = getFragmentManager();
	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	Fragment prevFrag = fragmentManager.findFragmentByTag("AttractionsMapFragment");
	if ( prevFrag != null ) {
		getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("AttractionsMapFragment")).commitAllowingStateLoss();
		fragmentTransaction.remove(prevFrag);
	}
	AttractionsMapFragment fragment = new AttractionsMapFragment();
	Bundle mapBundle = new Bundle();
	mapBundle.putString("AttractionName", AttractionName);
	mapBundle.putDouble("Longitude", Longitude);
	mapBundle.putDouble("Latitude", Latitude);
	fragment.setArguments(mapBundle);
	// Only a fresh creation adds the new map fragment. After a restore, the transaction carries
	// only the removal and the back-stack entry.
	if ( savedInstanceState == null ) {
		fragmentTransaction.add(R.id.mapFrame, fragment, "AttractionsMapFragment");
	}
	fragmentTransaction.addToBackStack(null);
	fragmentTransaction.commitAllowingStateLoss();
}
    
    @Override
	   public void onInfoWindowClick(Marker marker) {
	   
	   }

	   // when marker is clicked
	   @Override
	   public boolean onMarkerClick(Marker marker) {
	     // Returning false leaves the default marker behaviour in place: the map shows the info
	     // window and centres on the marker.
	     return false;
	   }

	@Override
	public void onClick(View v) {
		
	if(v.equals(viewOnmap))
	{
		 // Builds a Google Maps navigation URI from the stored coordinates. For example, 60.17 and
		 // 24.94 give "google.navigation:q=60.17,24.94".
		 String uriStr = "google.navigation:q=" +Latitude + "," + Longitude;
         Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriStr));
         try {
             startActivity(intent);
         } catch (ActivityNotFoundException ex) {
             // Reached when no installed app handles the navigation intent.
             Toast.makeText(getActivity(), "There are no navigation apps installed.", Toast.LENGTH_SHORT).show();
         }
	}
	else
		{
		// Any other registered view, which in this class is the join-event layout, only shows a
		// notice dialog.
		showdialogs("We are currently working on this feature.");
		}
	}

/**
 * Shows a single-button dialog. OK and cancel both just dismiss it.
 */
public void showdialogs(String message)
{
	CustomDialog customdialog =  new CustomDialog(getActivity());
	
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

/**
 * Same as showdialogs, but the message is set through CustomDialog's displaydailog instead of its
 * single-button setup.
 */
public void showdialog(String message)
{
	CustomDialog customdialog =  new CustomDialog(getActivity());
	
	customdialog.displaydailog(message);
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

    /**
     * Declares a callback that receives an id string and an int type.
     */
    public interface ViewTourClicked {
		
   		public void seenIt(String Id, int type);
    }	
}
