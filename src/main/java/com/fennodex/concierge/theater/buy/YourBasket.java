/*
 * Shows the first reservation of a theater basket, which arrives as a JSON string in the launching
 * intent, and counts down the hold time the server gave for it. onCreate parses the basket, starts
 * the countdown, fills the views from the reservation, and only then builds the title bar, which
 * needs the show name read while filling. A promo code is sent to a discount service; on success
 * the original total is struck through and a reduced total is shown. Checkout passes the basket,
 * the chosen total and the time left to CheckOut, whose returned time restarts the countdown; back
 * or the title bar's left button deletes the reservation on the server before closing.
 */
package com.fennodex.concierge.theater.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.theater.TheatersActivity;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourBasket extends BaseActivity implements OnClickListener, TitleViewListener {
	String facePrice = "";

	private TextView total_price;
	private TextView timetext;
	private EditText promoCode;
	private Button applyPromoCode;
	private TextView txtFacePrice;
	private JSONObject Reservations;
	private Button checkOut;
	private String showDate;
	private String newdate;
	private String showId;
	private String showName;
	private TitleView titleview;
	private JSONObject BasketObject;
	private String StartDate;
	private LinearLayout discountedView;
	private LinearLayout promoCodeView;
	private LinearLayout promo_code_confirmationView;
	private TextView total_amount_afterDiscount;
	private TextView PromoCodeapplied;
	private TextView discount_text;
	/**
	 * Meaningful only while ispromoCodeApplied is true; onClick reads this instead of
	 * salePriceTotal in that case.
	 */
	private float PriceafterDicount;
	/**
	 * Reset to null in bindShowData and set from the reservation's "Total"; the discount is
	 * computed from it.
	 */
	private Float salePriceTotal;
	private boolean ispromoCodeApplied = false;
	/**
	 * Milliseconds left at the last tick; handed to CheckOut and used by onResume to restart a
	 * cancelled countdown.
	 */
	private long timeRemains = 0;
	private CountDownTimer timer;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate and setContentView, or the theme is not
		// applied to the views.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		if (Common.isTablet()) {
			// On tablets the translucent-themed window is stretched to the full display size.
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			getWindow().setLayout(width, height);
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_your_basket);

		final String basketJson = getIntent().getStringExtra("BasketObject");
		StartDate = getIntent().getStringExtra("StartDate");
		try {
			BasketObject = new JSONObject(basketJson);
			String expiry = BasketObject.getString("expiry");
			// "expiry" is in seconds; for example "600" gives 600000 ms, a ten-minute countdown.
			int expiryTimemiliSec = Integer.parseInt(expiry) * 1000;
			timetext = (TextView) findViewById(R.id.timetext);
			txtFacePrice = (TextView) findViewById(R.id.face_price);
			timetext.setVisibility(View.VISIBLE);

			startTimer(expiryTimemiliSec);

			// Only the first entry of the Reservations array is kept and shown.
			Reservations = new JSONArray(BasketObject.getString("Reservations"))
					.getJSONObject(0);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		promoCodeView();

		TextView titleMsg = (TextView) findViewById(R.id.titleMsg);
		titleMsg.setVisibility(View.VISIBLE);
		titleMsg.setText("Ticket Added to Basket Successfully.");
		titleMsg.setTextColor(Color.GREEN);

		checkOut = (Button) findViewById(R.id.check_out);
		checkOut.setOnClickListener(this);
		// Must run before setTitleBar, because it sets showName, which becomes the header title.
		bindShowData();

		hideKeyboard();

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
	}

	private void startTimer(long expiryTimemiliSec) {
		
		// Ticks every second; the hh:mm:ss text subtracts whole hours and minutes, so 3725000 ms
		// gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as "01:02:05".
		timer = new CountDownTimer(expiryTimemiliSec, 1000) {
			public void onTick(long millisUntilFinished) {
				String hms = String.format("%02d:%02d:%02d", 
					    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
					    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - 
					    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
					    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
					    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))); 
				
					timeRemains = millisUntilFinished;
					timetext.setText("Time remaining: "+hms);
			}
			// When the hold runs out the user is sent back to TheatersActivity; CLEAR_TOP drops
			// the activities above an existing instance of it in the task, and any exception here
			// is swallowed.
			public void onFinish() {
				try {
					Intent intent = new Intent(getApplicationContext(),
							TheatersActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					timetext.setText("Time Out!");
				} catch (Exception e) {
				}

			}
		};
		timer.start();
	}

	/**
	 * Shows at most two decimals and drops trailing zeros, so 170.456 becomes "170.46" and 170.0
	 * becomes "170"; grouping separators follow the default locale.
	 */
	private String roundofDecimal(float value) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		return df.format(value);
	}

	/**
	 * Both the promo entry row and the discount row start hidden; tapping the confirmation view
	 * shows the entry row and undoes any applied discount.
	 */
	private void promoCodeView() {
		discountedView = (LinearLayout) findViewById(R.id.discountedView);
		promoCodeView = (LinearLayout) findViewById(R.id.promoCodeView);
		promoCodeView.setVisibility(View.GONE);
		promo_code_confirmationView = (LinearLayout) findViewById(R.id.promo_code_confirmationView);
		discountedView.setVisibility(View.GONE);
		total_amount_afterDiscount = (TextView) findViewById(R.id.total_amount_afterDiscount);
		PromoCodeapplied = (TextView) findViewById(R.id.PromoCodeapplied);
		discount_text = (TextView) findViewById(R.id.discount_text);

		promo_code_confirmationView
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the flag makes checkout send the undiscounted total again, and
						// the strike-through on the original total is removed.
						ispromoCodeApplied = false;
						promoCodeView.setVisibility(View.VISIBLE);
						discountedView.setVisibility(View.GONE);
						total_amount_afterDiscount.setText("");
						PromoCodeapplied.setText("");
						discount_text.setText("");
						total_price.setPaintFlags(total_price.getPaintFlags()&~Paint.STRIKE_THRU_TEXT_FLAG);
					}
				});
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = showName;
		titleview = new TitleView(YourBasket.this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on titleview having been built in onCreate before the first onResume.
		titleview.setTitleListner(YourBasket.this);
		// onPause nulls the timer. After CheckOut returns, onActivityResult runs before onResume
		// and has already restarted it, so this branch only covers other returns.
		if (timer == null && timeRemains > 0) {
			startTimer(timeRemains);
		}
	}

	private void bindShowData() {
		ImageView show_image = (ImageView) findViewById(R.id.show_image);
		promoCode = (EditText) findViewById(R.id.promoCode);
		applyPromoCode = (Button) findViewById(R.id.applyPromoCode);
		TextView show_title = (TextView) findViewById(R.id.show_title);
		total_price = (TextView) findViewById(R.id.total_price);
		TextView show_Date = (TextView) findViewById(R.id.show_Date);
		TextView show_seat = (TextView) findViewById(R.id.show_seat);
		TextView show_venue = (TextView) findViewById(R.id.show_venue);
		TextView show_price_per_ticket = (TextView) findViewById(R.id.show_price_per_ticket);
		TextView tickets_number = (TextView) findViewById(R.id.tickets_number);

		String pricePerTicket = null;
		String VenueName = null;
		String Quantity = null;


		String allSeat = "";
		String showImage = null;

		// Stays null if parsing fails before "Total" is read.
		salePriceTotal = null;

		try {
			showName = Reservations.getString("ProdName");
			showDate = Reservations.getString("Date");
			VenueName = Reservations.getString("VName");
			pricePerTicket = Reservations.getString("Saleprice");
			salePriceTotal = Float.parseFloat(Reservations
					.getString("Total"));
			facePrice = Reservations.getString("FaceValue");
			txtFacePrice.setText(facePrice);

			Quantity = Reservations.getString("Quantity");
			showId = Reservations.getString("ProdId");
			// Seats run from First to Last inclusive; if Last is below First the seat text is
			// empty.
			int firstSeat = Integer.parseInt(Reservations
					.getString("First"));
			int lastSeat = Integer
					.parseInt(Reservations.getString("Last"));
			String Row = Reservations.getString("Row");
			// Builds a comma-separated seat list such as "A1,A2,A3"
			for (int i = firstSeat; i <= lastSeat; i++) {
				if (allSeat.equalsIgnoreCase("")) {
					allSeat = Row + i;
				} else {
					allSeat = allSeat + "," + Row + i;
				}
			}

			
			System.out.println("==sh"+allSeat);
			
			// The image URL is read from the basket itself, not from the reservation.
			showImage = BasketObject.getString("ImageUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}



		imageLoader.displayImage(showImage, show_image,
				Common.optionsSmall);


		show_title.setText(showName);
		String currency = getString(R.string.currency);

		total_price.setText(currency+" "+salePriceTotal);

		String strDate = showDate; 
		// Converts the server's yyyy-MM-dd date to dd-MMM-yyyy with a month abbreviation; if
		// parsing fails, newdate keeps its previous value, which is null on first display.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date varDate=dateFormat.parse(strDate);

			dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

			newdate=   dateFormat.format(varDate);
		} catch (Exception e) {
			e.printStackTrace();
		}


		show_Date.setText(newdate);
		show_seat.setText(allSeat);
		show_venue.setText(VenueName);
		show_price_per_ticket.setText(pricePerTicket);
		tickets_number.setText(Quantity);
		applyPromoCode.setOnClickListener(this);

	}

	private void hideKeyboard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onLeftBtnClick(View v) {
		deleteItemFromBasket();
	}

	@Override
	public void onBackPressed() {
		deleteItemFromBasket();
	}

	/**
	 * Rebuilds the request from the intent extra, using Reference, Password and the first
	 * reservation's RvId. The screen closes only inside the response callback, so an exception
	 * while building the request leaves it open.
	 */
	private void deleteItemFromBasket() {

		try {
			JSONObject BasketObject = new JSONObject(getIntent()
					.getStringExtra("BasketObject"));

			JSONObject object = new JSONObject();
			object.put("RefId", BasketObject.getString("Reference"));
			object.put("RefPassword", BasketObject.getString("Password"));
			JSONArray Reservations = new JSONArray(BasketObject
					.getString("Reservations"));
			if (Reservations != null && Reservations.length() > 0) {
				JSONObject object2 = Reservations
						.getJSONObject(0);
				if (object2 != null) {
					String resID = object2.getString("RvId");
					object.put("ReservationId", resID);

					final String Url = Common.theaterUrl
							+ "Basket/DeleteBasketItem";
					HttpClient downloadFile = new HttpClient(this, object,
							Url);
					downloadFile
							.setListener(new AsyncDownloadComplete() {

								@Override
								public void Complete() {
									JSONObject object = HttpClient
											.getJsonObject();
									if (object != null) {
										Log.e("tag", object.toString());
									}

									// Finishes whatever the response says; the reply is only
									// logged.
									YourBasket.this.finish();
								}
							});

				}
			}

		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		// The close button finishes without deleting the reservation, unlike back and the left
		// button.
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the screen comes back into view.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The countdown stops while paused. It restarts from the time CheckOut returns in
		// onActivityResult, or otherwise from the time left when the screen resumes.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 500 matches the request code used when starting CheckOut. A missing TimeRemains extra
		// gives 0, and a CountDownTimer with 0 ms finishes at once, sending the user back to the
		// theater list.
		if (requestCode == 500 && resultCode == RESULT_OK) {
			long value = data.getLongExtra("TimeRemains", 0);
			startTimer(value);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(checkOut)) {
			Intent in = new Intent(YourBasket.this, CheckOut.class);
			in.putExtra("BasketObject", BasketObject.toString());
			// CheckOut receives the discounted total only while a promo code is applied.
			if(ispromoCodeApplied){
				in.putExtra("salePriceTotal", PriceafterDicount);
			}else{
				in.putExtra("salePriceTotal", salePriceTotal);
			}
			// Passes the last tick's value so CheckOut can continue the same countdown.
			in.putExtra("TimeRemains", timeRemains);
			startActivityForResult(in,500);
		}else if(v.equals(applyPromoCode)){
			String promoString = promoCode.getText().toString();
			applyCodePromo(promoString);
		}
	}
	
	/**
	 * Posts the booking date from the intent's StartDate, a fixed channel id and the typed code;
	 * the result arrives in the listener below.
	 */
	private void applyCodePromo( String PromotionCode) {
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("BookingDate", StartDate);
			jsonObj.put("ChannelId", "17");
			jsonObj.put("PromotionCode", PromotionCode);
			
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetTheaterPromotionDiscount", this, jsonObj,Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() {
				
				@Override
				public void Complete() {
					try {
						JSONObject object = HttpClient.getJsonObject();
						// A null response is ignored, leaving the views unchanged.
						if (object == null) {
							return;
						}
						
					if (object.getString("Message").equalsIgnoreCase("success")) {
						float Discount = Float.parseFloat(object.getString("Discount"));
						String PromotionCode = object.getString("PromotionCode");
						
						// Discount is a percentage of the total: for a total of 200 and Discount
						// 15, 30 comes off and 170 is shown, with the text "( 15.0 % off  On Total
						// Price )".
						float discountAmount= (salePriceTotal*Discount)/100;
						PriceafterDicount = salePriceTotal-discountAmount;
							total_price.setPaintFlags(total_price.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
							promoCodeView.setVisibility(View.GONE);
							discountedView.setVisibility(View.VISIBLE);
							String currency = getString(R.string.currency);
							total_amount_afterDiscount.setText(currency+" "+roundofDecimal(PriceafterDicount));
							PromoCodeapplied.setText(PromotionCode);
							discount_text.setText("( "+Discount +" % off "+" On Total Price )");
							ispromoCodeApplied = true;
						}else{
							showdialog("Invalid Promo Code!");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}
	
	/**
	 * Shows a one-button message; both OK and cancel just dismiss it.
	 */
	public void showdialog (String string){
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
			}
		});
		customdialog.show();

	}
}
