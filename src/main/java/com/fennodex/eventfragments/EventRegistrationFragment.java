/*
 * Shows one event's details from the fragment arguments and, while registration is open, a sign-up
 * form. onCreateView fills the event header in intentdata, adds the title bar on phones, wires the
 * register button and creates the session before calling findId, which needs that session to
 * prefill the form for a logged-in user. Tapping register runs init. It validates the fields in a
 * fixed order, stops at the first empty or invalid one with a dialog, and otherwise posts the form
 * as JSON through UploadData. Complete reads UploadData's static response, shows the outcome in a
 * toast and closes the activity on success.
 */
package com.fennodex.eventfragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.UploadData;
import com.fennodex.countrypicker.CountryPicker;
import com.fennodex.countrypicker.CountryPickerListener;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRegistrationFragment extends Fragment implements
		OnClickListener, AsyncDownloadComplete, TitleViewListener {

	private View mainView;
	private TitleView titleview;
	private Bundle eventbundle;
	SessionManager session;
	private String eventId;
	private EditText address, city, state, country, email, fullName, mobile,
			zipCode;
	private HashMap<String, String> user;
	private String firstname, lastname, phoneno, emailid, strcountry, strcity,
			strzipcode, straddress;
	private ImageView country_pickerImage;
	private Button btnRegister;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.registration_event, null);
		intentdata();
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		btnRegister = (Button) mainView.findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		session = new SessionManager(getActivity());
		findId();
		return mainView;
	}

	/**
	 * Looks up the form fields, prefills them from the session when the user is logged in, and
	 * wires the country picker. The state field is never prefilled, so the user always has to type
	 * it.
	 */
	private void findId() {
		fullName = (EditText) mainView.findViewById(R.id.reg_fullname);
		email = (EditText) mainView.findViewById(R.id.reg_email);
		mobile = (EditText) mainView.findViewById(R.id.reg_mobile);
		address = (EditText) mainView.findViewById(R.id.reg_address);
		city = (EditText) mainView.findViewById(R.id.reg_city);
		state = (EditText) mainView.findViewById(R.id.reg_state);
		country = (EditText) mainView.findViewById(R.id.reg_country);
		zipCode = (EditText) mainView.findViewById(R.id.reg_zip_code);
		country_pickerImage = (ImageView) mainView
				.findViewById(R.id.country_pickerImage);

		// The session map is read with the keys FirstName, LastName, phone, email, country, city,
		// pincode and address. First and last name are joined with one space, so "Ana" and "Lee"
		// give "Ana Lee".
		if (session.isLoggedIn()) {
			user = session.getUserFullDetails();
			firstname = user.get("FirstName");
			lastname = user.get("LastName");
			phoneno = user.get("phone");
			emailid = user.get("email");
			strcountry = user.get("country");
			strcity = user.get("city");
			strzipcode = user.get("pincode");
			straddress = user.get("address");

			if (firstname.length() >= 0 && lastname.length() >= 0) {
				fullName.setText(firstname + " " + lastname);
			}
			email.setText(emailid);
			if (phoneno.length() >= 0) {
				mobile.setText(phoneno);
			}
			if (straddress.length() < 0 && straddress.equalsIgnoreCase(null)) {
				address.setText("");
			} else {
				address.setText(straddress);
			}
			if (strcountry.length() >= 0) {

				country.setText(strcountry);
			} else {
				country.setText("");
			}
			if (strcity.length() < 0 && strcity.equalsIgnoreCase(null)) {
				city.setText("");
			} else {
				city.setText(strcity);
			}
			if (strzipcode.length() >= 0 || !strzipcode.equalsIgnoreCase(null)) {
				zipCode.setText(strzipcode);
			}

		}
		// The picker is final so that its own listener can dismiss it. A chosen country puts its
		// name in the field as text and its code as the field's tag. init checks and sends only
		// the text.
		country_pickerImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final CountryPicker picker = CountryPicker
						.newInstance("Select Country");
				picker.setListener(new CountryPickerListener() {

					@Override
					public void onSelectCountry(String name, String code) {
						country.setText(name);
						country.setTag(code);

						picker.dismiss();
					}
				});
				picker.show(getFragmentManager(), "COUNTRY_PICKER");
			}
		});

	}

	/**
	 * Fills the event header from the arguments and chooses between the form and a closed notice.
	 * It needs a bundle that holds regStatus, because a null bundle or a null regStatus throws a
	 * NullPointerException.
	 */
	private void intentdata() {
		LinearLayout eventDetail = (LinearLayout) mainView
				.findViewById(R.id.eventDetail);
		ScrollView regForm = (ScrollView) mainView.findViewById(R.id.regForm);

		eventbundle = getArguments();
		eventId = eventbundle.getString("EventId");
		String eventName = eventbundle.getString("EventName");
		String startDate = eventbundle.getString("startDate");
		String endDate = eventbundle.getString("endDate");
		String thumbImage = eventbundle.getString("eventmainnormalimage");
		String regStatus = eventbundle.getString("regStatus");

		TextView eventNameView = (TextView) mainView
				.findViewById(R.id.eventName);
		TextView txtStartDate = (TextView) mainView
				.findViewById(R.id.txtEventStartDate);
		TextView txtEndDate = (TextView) mainView
				.findViewById(R.id.txtEventEndDate);
		// A missing or empty date leaves whatever text the layout already holds.
		if (startDate != null && startDate.length() > 0) {
			txtStartDate.setText(startDate);
		}
		if (endDate != null && endDate.length() > 0) {
			txtEndDate.setText(endDate);
		}
		ImageView eventthumbImage = (ImageView) mainView
				.findViewById(R.id.eventthumbImage);
		ImageView eventImage = (ImageView) mainView
				.findViewById(R.id.eventImage);
		TextView resitrationStatus = (TextView) mainView
				.findViewById(R.id.resitrationStatus);
		eventImage.setScaleType(ScaleType.FIT_XY);
		((BaseActivity) getActivity()).imageLoader.displayImage(thumbImage,
				eventImage, Common.optionsBig);

		eventthumbImage.setScaleType(ScaleType.FIT_XY);
		eventNameView.setText(eventName);
		((BaseActivity) getActivity()).imageLoader.displayImage(thumbImage,
				eventthumbImage, Common.optionsBig);

		// The comparison ignores case, so "Open" and "OPEN" both show the form, and any other
		// status shows the closed notice. When registration is open, tablets keep the detail panel
		// next to the form with a prompt, and phones hide the panel.
		if (regStatus.equalsIgnoreCase("Open")) {
			if (Common.isTablet()) {
				eventDetail.setVisibility(View.VISIBLE);
				resitrationStatus.setText("Get Registered Now      >");
			} else {
				eventDetail.setVisibility(View.GONE);
			}
			regForm.setVisibility(View.VISIBLE);
		} else {
			// When registration is closed, the detail panel is stretched to fill its parent and
			// the form is set to GONE, so nothing can be submitted.
			eventDetail.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = eventDetail.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			eventDetail.setLayoutParams(lp);
			resitrationStatus
					.setText("Registrations for this event is closed now !!!");
			regForm.setVisibility(View.GONE);
		}
	}

	/**
	 * Called only on phones. It builds the title bar with a back label and an options label, and
	 * sizes the header to wrap the bar's height across the full width.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String titleString = getResources().getString(R.string.register);

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		LayoutParams lP = header.getLayoutParams();
		lP.height = LayoutParams.WRAP_CONTENT;
		lP.width = LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	}

	/**
	 * Checks run from top to bottom and stop at the first failure, so with an empty name and a bad
	 * email only the name message shows. Emptiness is judged on trimmed text, so a field of spaces
	 * fails, but the JSON receives the untrimmed text. The mobile check only tests that the field
	 * is not empty.
	 */
	private void init(String eventId) {
		if (!(fullName.getText().toString().trim().length() > 0)) {
			showdialog("Please enter your name.");
			return;
		}

		else if (!(email.getText().toString().trim().length() > 0)) {
			showdialog("Please enter your email id.");
			return;
		} else if (!isValidEmail(email.getText().toString())) {
			showdialog("Please enter a valid email id.");
			return;
		} else if (!(mobile.getText().toString().trim().length() > 0)) {
			showdialog("Please enter a valid phone number.");
			return;
		} else if (!(address.getText().toString().trim().length() > 0)) {
			showdialog("Please enter your address.");
			return;
		}

		else if (!(city.getText().toString().trim().length() > 0)) {
			showdialog("Please select your city.");
			return;
		} else if (!(state.getText().toString().trim().length() > 0)) {
			showdialog("Please select your state.");
			return;
		} else if (!(country.getText().toString().trim().length() > 0)) {
			showdialog("Please select your country.");
			return;
		} else if (!(zipCode.getText().toString().trim().length() > 0)) {
			showdialog("Please enter post code.");
			return;
		}
		// A JSONException here is only logged, and the upload still goes ahead with whatever keys
		// were put before it.
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("EventId", eventId);
			jObj.put("fullName", fullName.getText().toString());
			jObj.put("email", email.getText().toString());
			jObj.put("mobile", mobile.getText().toString());
			jObj.put("address", address.getText().toString());
			jObj.put("city", city.getText().toString());
			jObj.put("state", state.getText().toString());
			jObj.put("country", country.getText().toString());
			jObj.put("zipcode", zipCode.getText().toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		UploadData downloadFile = new UploadData(getActivity(), jObj);
		downloadFile.setListener(this);
		downloadFile.execute(Common.webEventService
				+ "InsertEventRegistration");

	}

	protected boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Shows a one-button dialog with the message. Both OK and cancel only dismiss it, which leaves
	 * the user on the form.
	 */
	public void showdialog(String string) {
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
		customdialog.show();

	}

	@Override
	public void Complete() {
		// The fragment may have been detached while the upload ran. With no activity there is
		// nothing to toast or finish, so the response is ignored.
		if (getActivity() == null) {
			return;
		}
		JSONObject jsonResponse = UploadData.getJSONObject();

		// An empty response object shows no message at all and leaves the form as it is.
		if (jsonResponse.length() != 0) {
			try {
				// Success only when "d" equals "success" exactly; the activity then closes. A
				// missing "d" is logged and shows the failure toast.
				if(jsonResponse.get("d").equals("success")){
				Toast.makeText(getActivity(),
						"Your registration completed sucessfully.",
						Toast.LENGTH_LONG).show();
				getActivity().finish();
				}
				else {
					Toast.makeText(
							getActivity(),
							"Registration  failed. try again.",
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(
						getActivity(),
						"Registration  failed. try again.",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnRegister)) {
			init(eventId);
		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {

	}

}
