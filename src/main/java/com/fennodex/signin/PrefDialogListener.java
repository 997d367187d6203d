package com.fennodex.signin;

/* Interface which reports the dailog cancel and ok click on views*/
public interface PrefDialogListener {
	public void onDialogOK(PrefrencesView pref);
	public void onDialogCancel(PrefrencesView pref);
}
