package com.fennodex.interfaces;

import android.os.Bundle;
import android.view.View;

/**
 * A tap on a row or cell of an adapter, with the data that the adapter hands on.
 */
public interface ClickEventListener {

	public void onClickEvent(View view, Bundle data);
}
