/*
 * Shows a summary of the chosen show, seats and price taken from intent extras, lets the user
 * apply a promo code, and adds the tickets to the basket. On a "200" reply it opens YourBasket.
 * onCreate reads the extras, computes salePriceTotal as PerTicketPrice times Quantity and builds
 * the seat text. promoCodeView and bindShowData then fetch and wire the views. The apply button
 * calls applyCodePromo, whose own listener sets DiscountAmt and the discounted-total views, and
 * tapping the confirmation view resets them. Proceed posts a request that includes the current
 * DiscountAmt, so a promo only counts if it is applied before proceeding, and Complete handles
 * that reply.
 */
package com.fennodex.concierge.theater.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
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
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmYourBasket extends BaseActivity implements
		OnClickListener, AsyncDownloadComplete, TitleViewListener {
	private String showName;
	private String showDate;
	private TitleView titleview;
	private String ShowImage;

	/**
	 * Starts empty and is filled once in onCreate from the row and seat extras.
	 */
	private String SeatInfo = "";
	private String SeatRow;
	private float PerTicketPrice = 0;
	/**
	 * Undiscounted total, e.g. a per-ticket price of 45.5 and a quantity of 2 give 91.0.
	 */
	private Float salePriceTotal;

	private int Quantity = 1;
	private String ProductId;
	private String PerformDate;
	private String SeatKey;
	private String StartFrom;
	private String facePrice;
	private String PerformanceType;
	private String ProductType;

	private String showId;
	private Button checkOut;
	private String newdate;
	private String StartDate;

	private LinearLayout discountedView;
	private LinearLayout promoCodeView;
	private LinearLayout promo_code_confirmationView;
	private TextView PromoCodeapplied, discount_text;
	private EditText promoCode;
	private Button applyPromoCode;
	private boolean ispromoCodeApplied = false;
	private TextView total_amount_afterDiscount;
	private float PriceafterDicount;
	private TextView total_price;
	/**
	 * Per-ticket discount sent with the basket request; 0 when no promo code is applied or after
	 * the promo is cleared.
	 */
	protected float DiscountAmt = 0;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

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
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			getWindow().setLayout(width, height);
		}
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_your_basket);

		getIntent().getStringExtra("BasketObject");
		StartDate = getIntent().getStringExtra("StartDate");

		ProductId = getIntent().getStringExtra("ProductId");
		PerformDate = getIntent().getStringExtra("PerformDate");
		SeatKey = getIntent().getStringExtra("SeatKey");
		// Integer.parseInt and Float.parseFloat throw on a missing or non-numeric extra, so both
		// "Quantity" and "PerTicketPrice" have to be present as numeric strings.
		Quantity = Integer.parseInt(getIntent().getStringExtra("Quantity"));
		StartFrom = getIntent().getStringExtra("StartFrom");
		PerformanceType = getIntent().getStringExtra("PerformanceType");
		ProductType = getIntent().getStringExtra("ProductType");

		facePrice = getIntent().getStringExtra("facePrice");
		PerTicketPrice = Float
				.parseFloat(getIntent().getStringExtra("PerTicketPrice"));
		salePriceTotal = PerTicketPrice * Quantity;

		showName = getIntent().getStringExtra("ShowName");
		showDate = getIntent().getStringExtra("StartDate");
		ShowImage = getIntent().getStringExtra("ShowImage");
		showId = getIntent().getStringExtra("ShowId");
		SeatRow = getIntent().getStringExtra("SeatRow");
		String[] seat = getIntent().getStringArrayExtra("SeatInfo");
		// Joins the seats with ", ", each prefixed by the row, e.g. row "F" with seats {"12","13"}
		// gives "F12, F13"; an empty array leaves the text empty.
		for (int i = 0; i < seat.length; i++) {
			if (SeatInfo != "") {
				SeatInfo = SeatInfo + ", " + SeatRow + seat[i];
			} else {
				SeatInfo =SeatRow + seat[i];
			}
		}

		promoCodeView();

		TextView titleMsg = (TextView) findViewById(R.id.titleMsg);
		titleMsg.setVisibility(View.VISIBLE);
		titleMsg.setText("Please Add Ticket to Basket.");
		titleMsg.setTextColor(Color.RED);

		checkOut = (Button) findViewById(R.id.check_out);
		checkOut.setText("Proceed");
		checkOut.setOnClickListener(this);

		LinearLayout venueBlock = (LinearLayout) findViewById(R.id.venueBlock);
		venueBlock.setVisibility(View.GONE);

		bindShowData();
		hideKeyboard();

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
	}

	/**
	 * Formats with at most two fraction digits and drops trailing zeros, using the default
	 * locale's grouping, e.g. 91.0 gives "91" and 45.456 gives "45.46".
	 */
	private String roundofDecimal(float dd) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		return df.format(dd);
	}

	/**
	 * Only wires the promo views; total_price is assigned later in bindShowData, and the reset
	 * handler relies on that having happened before the user taps.
	 */
	private void promoCodeView() {

		discountedView = (LinearLayout) findViewById(R.id.discountedView);
		promoCodeView = (LinearLayout) findViewById(R.id.promoCodeView);
		promo_code_confirmationView = (LinearLayout) findViewById(R.id.promo_code_confirmationView);

		discountedView.setVisibility(View.GONE);

		total_amount_afterDiscount = (TextView) findViewById(R.id.total_amount_afterDiscount);
		PromoCodeapplied = (TextView) findViewById(R.id.PromoCodeapplied);
		discount_text = (TextView) findViewById(R.id.discount_text);

		promo_code_confirmationView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns the screen to its no-promo state, with the code input shown, the
				// discount details cleared and DiscountAmt set back to 0.
				ispromoCodeApplied = false;
				promoCodeView.setVisibility(View.VISIBLE);
				discountedView.setVisibility(View.GONE);
				total_amount_afterDiscount.setText("");
				PromoCodeapplied.setText("");
				discount_text.setText("");
				DiscountAmt = 0;
				// Clears only the strike-through bit by AND-ing with its complement, leaving the
				// other paint flags as they were.
				total_price.setPaintFlags(total_price.getPaintFlags()
						& (~Paint.STRIKE_THRU_TEXT_FLAG));

			}
		});

	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = showName;

		titleview = new TitleView(ConfirmYourBasket.this);

		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}

	private void bindShowData() {

		ImageView show_image = (ImageView) findViewById(R.id.show_image);

		promoCode = (EditText) findViewById(R.id.promoCode);
		applyPromoCode = (Button) findViewById(R.id.applyPromoCode);

		TextView show_title = (TextView) findViewById(R.id.show_title);
		total_price = (TextView) findViewById(R.id.total_price);
		TextView show_Date = (TextView) findViewById(R.id.show_Date);
		TextView show_seat = (TextView) findViewById(R.id.show_seat);
		TextView show_price_per_ticket = (TextView) findViewById(R.id.show_price_per_ticket);
		TextView tickets_number = (TextView) findViewById(R.id.tickets_number);
		TextView face_price = (TextView) findViewById(R.id.face_price);

		imageLoader.displayImage(ShowImage, show_image,
				Common.optionsSmall);

		show_title.setText(showName);

		String currecy = getString(R.string.currency);

		// The undiscounted total passes through roundofDecimal, so 91.0 shows as the currency, a
		// space and "91".
		total_price.setText(currecy + " " + roundofDecimal(salePriceTotal));
		face_price.setText(currecy + " " + facePrice);

		// The start date arrives as "yyyy-MM-dd" and is shown as "dd-MMM-yyyy"; if parsing fails,
		// newdate keeps its earlier value, which is null on the first pass.
		String strDate = showDate;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date varDate = dateFormat.parse(strDate);
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");
			newdate = dateFormat1.format(varDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		show_Date.setText(newdate);
		show_seat.setText(SeatInfo);
		// The per-ticket price is shown as raw float text, e.g. 45.5 gives "45.5", without
		// currency or rounding.
		show_price_per_ticket.setText(PerTicketPrice + "");
		tickets_number.setText(Quantity + "");

		applyPromoCode.setOnClickListener(this);
	}

	private void hideKeyboard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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

	/**
	 * Handles only the proceed and apply-promo buttons; other views are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(checkOut)) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("ProductId", ProductId);
				jsonObj.put("PerformDate", PerformDate);
				jsonObj.put("Quantity", Quantity);
				jsonObj.put("SeatKey", SeatKey);
				jsonObj.put("StartFrom", StartFrom);
				jsonObj.put("PerformanceType", PerformanceType);
				jsonObj.put("ProductType", ProductType);
				// The per-ticket discount is sent alongside the undiscounted per-ticket data.
				jsonObj.put("DiscountAmt", DiscountAmt);

				String Url = Common.theaterUrl + "Basket/AddToBasket";
				HttpClient downloadFile = new HttpClient(this, jsonObj, Url);
				downloadFile.setListener(this);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
		} else if (v.equals(applyPromoCode)) {
			String promoString = promoCode.getText().toString();
			applyCodePromo(promoString);
		}
	}

	@Override
	public void Complete() {
		// On a "200" reply, forwards the "d" JSON and the start date to YourBasket; a malformed
		// reply shows a retry message, and a null reply or another status does nothing.
		String response = HttpClient.getResponseString();
		if (response != null) {
			try {
				JSONObject result = new JSONObject(response);
				if (result != null
						&& result.getString("Status").equals("200")) {
					JSONObject data = new JSONObject(result.getString("d"));
					Intent in = new Intent(this, YourBasket.class);
					in.putExtra("BasketObject", data.toString());
					in.putExtra("StartDate", StartDate);
					startActivity(in);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showdialog("Unable to add ticket to basket. Please try again.");
			}
		}
	}

	/**
	 * Posts the booking date, channel and code to the hotel web service with the service
	 * authorisation key, using its own anonymous listener so the reply does not go through this
	 * activity's Complete.
	 */
	private void applyCodePromo(String PromotionCode) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("BookingDate", StartDate);
			jsonObj.put("ChannelId", "17");
			jsonObj.put("PromotionCode", PromotionCode);
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetTheaterPromotionDiscount", this, jsonObj,
					Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {
					try {
						JSONObject data = HttpClient.getJsonObject();
						if (data.getString("Message").equalsIgnoreCase(
								"success")) {

							// Discount is a percentage.
							float Discount = Float.parseFloat(data
									.getString("Discount"));
							String PromotionCode = data
									.getString("PromotionCode");
							// e.g. a total of 91 with a 10 percent discount gives discountAmount
							// 9.1 and PriceafterDicount 81.9, and with a per-ticket price of 45.5,
							// DiscountAmt becomes 4.55.
							float discountAmount = (salePriceTotal * Discount / 100);
							PriceafterDicount = salePriceTotal - discountAmount;
							DiscountAmt = PerTicketPrice * Discount / 100;

							// Adds the strike-through bit to mark the original total as replaced
							// while keeping the other paint flags.
							total_price.setPaintFlags(total_price
									.getPaintFlags()
									| Paint.STRIKE_THRU_TEXT_FLAG);
							promoCodeView.setVisibility(View.GONE);
							discountedView.setVisibility(View.VISIBLE);
							String currency = getString(R.string.currency);
							// The discounted total is printed as raw float text, not through
							// roundofDecimal.
							total_amount_afterDiscount.setText(currency + " "
									+ PriceafterDicount);
							PromoCodeapplied.setText(PromotionCode);
							discount_text.setText("( " + Discount
									+ " % off  on Total Price )");

							ispromoCodeApplied = true;

						} else {

							// Any message other than "success", in any letter case, counts as a
							// rejected code and leaves the current discount state untouched.
							showdialog("Invalid promo code");
						}

					} catch (JSONException e) {
						e.printStackTrace();
						showdialog("Unable to apply promo code. Please try again.");
					}
				}
			});

		} catch (Exception e) {
			Log.e("Error", e.toString());
			return;
		}

	}

	/**
	 * Unlike BookShow's dialog, both buttons here only dismiss, so the user stays on the basket
	 * screen.
	 */
	public void showdialog(final String string) {
		final CustomDialog customdialog = new CustomDialog(this);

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
