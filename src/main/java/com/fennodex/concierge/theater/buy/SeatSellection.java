/*
 * Lists the performances returned by an availability search and lets the user pick seats for one
 * of them. onCreate unpacks the ShowObject JSON extra into showId, Tickets, VenueDetails and
 * Performances, then hands Tickets and Performances to a SeatSellectionAdapter whose row click
 * handler reads the chosen seat range from that row's ViewHolder. postEnquiry forwards that
 * choice, together with the show and venue data, to ConfirmYourBasket. A panel holding a WebView
 * shows the venue's ImageUri; it starts hidden, tapping the venue info opens it and the close
 * image hides it again.
 */
package com.fennodex.concierge.theater.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.theater.buy.list.SeatSellectionAdapter;
import com.fennodex.concierge.theater.buy.list.ViewHolder;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatSellection extends BaseActivity implements View.OnClickListener, TitleViewListener {
	private String showId = null;
	private String StartDate = null;
	/**
	 * Keeps "1" if ShowObject fails to parse before its Tickets key is read; the heading and the
	 * adapter then use this value.
	 */
	private String Tickets = "1";
	private RelativeLayout image_view_theater;
	private LinearLayout venue_info;
	private String showName;

	private TitleView titleview;
	private String ShowImage;
	private WebView webView;
	private JSONObject VenueDetails;
	private JSONArray Performances = new JSONArray();

	private ListView selection_list_chart;
	private TextView tilte_txt;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_seat_sellection);
		String showJson = getIntent().getStringExtra("ShowObject");

		JSONObject ShowObject;
		try {
			// A JSONException here leaves VenueDetails null for loadImage and Performances empty for
			// the adapter.
			ShowObject = new JSONObject(showJson);
			// ShowName, ShowImage and StartDate come from the caller's extras rather than from
			// ShowObject, but they are read after the parse, so a bad ShowObject leaves them null
			// as well.
			showName = getIntent().getStringExtra("ShowName");
			ShowImage = getIntent().getStringExtra("ShowImage");
			StartDate = getIntent().getStringExtra("StartDate");

			showId = ShowObject.getString("ShowId");
			Tickets = ShowObject.getString("Tickets");
			// VenueDetails and Performances arrive as nested JSON strings and are parsed into
			// objects here.
			VenueDetails = new JSONObject(ShowObject.getString("VenueDetails"));
			Performances = new JSONArray(ShowObject.getString("Performances"));

			Log.e("showObject", ShowObject.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		tilte_txt = (TextView) findViewById(R.id.tilte_txt);

		// With Tickets "2" and showName "Hamlet" this reads "Your search for 2 ticket to Hamlet on
		// " followed by StartDate exactly as it was passed in.
		String msg = "Your search for " + Tickets + " ticket to " + showName + " on " + StartDate;
		tilte_txt.setText(msg);

		venue_info = (LinearLayout) findViewById(R.id.venue_info);

		venue_info.setOnClickListener(SeatSellection.this);

		selection_list_chart = (ListView) findViewById(R.id.selection_list_chart);

		// The adapter gets Tickets, Performances and the literal "PastBooking"; the listener below
		// runs for each row click with the clicked view.
		selection_list_chart.setAdapter(new SeatSellectionAdapter(this, Tickets, Performances, "PastBooking", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The clicked view's tag must be its row's ViewHolder; dataObject is that
					// row's JSON object, the source of SeatKey and PerformanceType.
					ViewHolder holder = (ViewHolder) v.getTag();
					JSONObject obj = holder.dataObject;
					String ProductId = showId;
					String PerformDate = StartDate;
					String Quantity = Tickets;
					String SeatKey = obj.getString("SeatKey");
					// The index from getSeats selects one entry of holder.seats.
					int seatIndex = holder.getSeats(holder.seats_spinner);

					String seatsInfo = holder.seats[seatIndex];
					// Each entry is split on dashes; for example "12-15" gives {"12","15"}, so
					// StartFrom is "12", and the whole array is forwarded as SeatInfo.
					String[] Seats = seatsInfo.split("-");
					String StartFrom = Seats[0];

					String PerformanceType = obj.getString("PerformanceType");
					String ProductType = "show";
					String seatingRow = holder.seatingRow;

					String SalePrice = holder.SalePrice;
					String FacePrice = holder.FacePrice;
					// Only a JSONException from the SeatKey or PerformanceType lookups is caught
					// here; postEnquiry catches its own exceptions.
					postEnquiry(ProductId, PerformDate, Quantity, SeatKey, StartFrom, PerformanceType, ProductType, Seats, seatingRow, SalePrice, FacePrice);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}));

		// Both branches pass the same visibilities: the title and back button are shown, and the
		// close button is hidden but keeps its space.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		webView = (WebView) findViewById(R.id.WebViewtheater);
		String ImageUri = null;
		try {
			// VenueDetails is null when ShowObject failed to parse; ImageUri then stays null and
			// is passed to loadImage unchanged.
			if (VenueDetails != null) {
				ImageUri = VenueDetails.getString("ImageUri");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		loadImage(ImageUri);
		ImageView closeImageView = (ImageView) findViewById(R.id.closeImageView);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// image_view_theater is read when the click happens, which is after onCreate has
				// assigned it below.
				image_view_theater.setVisibility(View.GONE);
			}
		});

		image_view_theater = (RelativeLayout) findViewById(R.id.image_view_theater);
		// The venue image panel stays hidden until venue_info is tapped.
		image_view_theater.setVisibility(View.GONE);
	}

	/**
	 * Builds the ConfirmYourBasket intent from the selected row's values plus the show data held
	 * in fields. VenueDetails and Performances travel as JSON strings, and the seat range travels
	 * as the String array itself.
	 */
	private void postEnquiry(String ProductId, String PerformDate, String Quantity, String SeatKey, String StartFrom, String PerformanceType, String ProductType, String[] seats,
			String seatingRow, String salePrice, String facePrice) {

		// Any exception while building the intent, including a null VenueDetails,
		// is logged and no screen is opened.
		try {
			Intent in = new Intent(this, ConfirmYourBasket.class);
			in.putExtra("ProductId", ProductId);
			in.putExtra("PerformDate", PerformDate);
			in.putExtra("SeatKey", SeatKey);
			in.putExtra("Quantity", Quantity);
			in.putExtra("StartFrom", StartFrom);
			in.putExtra("PerformanceType", PerformanceType);
			in.putExtra("ProductType", ProductType);
			in.putExtra("ShowImage", ShowImage);
			in.putExtra("ShowName", showName);
			in.putExtra("StartDate", StartDate);
			in.putExtra("ShowId", showId);
			in.putExtra("VenueDetails", VenueDetails.toString());
			in.putExtra("Performances", Performances.toString());
			in.putExtra("SeatInfo", seats);
			in.putExtra("SeatRow", seatingRow);
			// The sale price is sent under the key "PerTicketPrice", while the face price keeps
			// its own name as the key.
			in.putExtra("PerTicketPrice", salePrice);
			in.putExtra("facePrice", facePrice);
			startActivity(in);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);

		String titleString = showName;

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);

		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// titleview is created by setTitleBar in onCreate, so it is always set by the time the
		// activity resumes.
		titleview.setTitleListner(this);
	}

	private void hideKeyboard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();

	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// venue_info is the view that registers this listener; a tap on it reveals the venue image
		// panel.
		if (v.equals(venue_info)) {
			image_view_theater.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Configures the WebView for zoomable, zoomed-out viewing (wide viewport, overview mode,
	 * initial scale 1, built-in and on-screen zoom controls) with JavaScript enabled, then loads
	 * imageUri directly as the page.
	 */
	private void loadImage(String imageUri) {
		@SuppressWarnings("deprecation")
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Enable responsive layout
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setDisplayZoomControls(true);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setInitialScale(1);

		try {

			webView.loadUrl(imageUri);
		} catch (Exception e) {
			// If loadUrl throws, a fixed placeholder image address is loaded instead.
			webView.loadUrl("http://static.example/2012/12/filenotfound404.jpg?w=300&h=256");
		}

	}

	/**
	 * Single-button dialog: OK finishes this activity and then dismisses the dialog, while cancel
	 * only dismisses it.
	 */
	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				finish();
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
