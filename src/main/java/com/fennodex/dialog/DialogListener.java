/*
 * Callbacks for CustomDialog's OK and cancel buttons, each receiving the dialog itself.
 */
package com.fennodex.dialog;

public interface DialogListener
{
	public void onDialogOK(CustomDialog dailog);
	
	public void onDialogCancel(CustomDialog dailog);
}
