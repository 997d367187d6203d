package com.fennodex.view;

import android.content.Context;

/**
 * Kept for the adapters that create one; images are loaded through BaseActivity.imageLoader (UIL).
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
