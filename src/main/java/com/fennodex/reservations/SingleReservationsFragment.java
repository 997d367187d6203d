/*
 * Lets the user look up a reservation by booking number and email. For a logged-in user the email
 * field is prefilled. Once neither field is empty, the button opens ReservationDetail with both
 * values as extras. The title bar's back button closes the activity with a reverse slide.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;

public class SingleReservationsFragment  extends Fragment implements TitleViewListener

{
	private View mainView;
	private Button reservationInfo;
	private TitleView titleview;
	private String Error = null;
	private SessionManager session;
	private EditText bookingNumber,emailId;
	private String email;
	/**
	 * The session is created here because loadList reads it during onCreateView, which runs after
	 * onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		session = new SessionManager(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// A view kept from an earlier call is detached from its old parent, and a fresh view then
		// replaces it in the field.
		if (mainView != null)
		{
			final ViewGroup parent = (ViewGroup) mainView.getParent();
			if (null != parent)
			{
				parent.removeView(mainView);
			}
		}

		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.single_reservation_fragment, null);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		loadList();
		if (Common.isTablet())
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		else
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		// Keeps the soft keyboard hidden when the screen opens, even though the screen has text
		// fields.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return mainView;
		
	}

	
	
	/**
	 * Uses the BOOKING_ID and EMAIL_ID keys that ReservationDetail reads from its intent.
	 */
	public void rowClicked(String bookingId, String emailId)
	{
		
		Intent in = new Intent(getActivity(),
				ReservationDetail.class);
		in.putExtra("BOOKING_ID", bookingId);
		in.putExtra("EMAIL_ID", emailId);
		startActivity(in);
	}
	
	/**
	 * The title text is also passed as the right button label, which stays invisible.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi)
	{
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "Reservation";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());

	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// titleview is created in onCreateView, which runs before onResume.
		titleview.setTitleListner(this);
	}
	private void loadList()
	{
		reservationInfo = (Button) mainView.findViewById(R.id.reservationInfo);
		bookingNumber = (EditText) mainView.findViewById(R.id.bookingNumber);
		emailId = (EditText) mainView.findViewById(R.id.emailId);
		if (session.isLoggedIn())
		{
			email = session.getUserDetails().get("email");
			emailId.setText(email);
			
		}
		reservationInfo.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
	            String bookingIdStr = bookingNumber.getText().toString();
	            String emailIdStr = emailId.getText().toString();
	            // Text is not trimmed, so a field holding only spaces counts as filled; an empty
	            // field makes the click do nothing.
	            if (bookingIdStr.length() == 0 || emailIdStr.length() == 0 ) 
	            {
				}
	            else 
	            {
	            	rowClicked(bookingIdStr, emailIdStr);	
				}
				
			}
		});
	
	}
	
	/**
	 * OK dismisses the dialog and then finishes the host activity; cancel only dismisses it.
	 */
	public void showdialog(String message)
	{
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(message);
		customdialog.setCustomListner(new DialogListener()
		{
			@Override
			public void onDialogOK(CustomDialog customDialog)
			{
				customDialog.dismiss();
				getActivity().finish();
				
			}
			@Override
			public void onDialogCancel(CustomDialog customDialog)
			{
				customDialog.dismiss();

			}
		});
		customdialog.show();
	}



	@Override
	public void onLeftBtnClick(View v)
	{
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left  ,R.anim.slide_out_right);
	}
	
	

		
	/**
	 * Does nothing, since setTitleBar is always called with the right button invisible.
	 */
	@Override
	public void onRightBtnClick(View v) {}


}
