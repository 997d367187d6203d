/*
 * Callback that AlertMessages runs after its OK button closes the dialog.
 */
package com.fennodex.dialog;

public interface AlertActionListener {

	void onAlertOK(AlertMessages alertDialog);

}
