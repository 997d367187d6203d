package com.fennodex.interfaces;

import android.os.Bundle;
import android.view.View;

/**
 * A request to remove a row of an adapter, with the row's data.
 */
public interface RemoveListener {

	public void onRemoveEvent(View view, Bundle data);
}
