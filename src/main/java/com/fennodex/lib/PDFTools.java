/*
 * Downloads a URL into a cache file on a new thread, then posts the outcome to the main looper.
 * There it either opens the file through a FileProvider content URI or shows a toast. The name
 * comes from the URL's hash, so the same URL writes over the same cache file.
 */
package com.fennodex.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a PDF into the cache and opens it in the device's PDF viewer.
 */
public class PDFTools {

	public static void downloadAndOpenPDF(final Context context, final String url) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// Math.abs keeps the hash positive except for Integer.MIN_VALUE, whose absolute value
		// stays negative and so keeps its minus sign in the name.
		final File file = new File(context.getCacheDir(), "material" + Math.abs(url.hashCode()) + ".pdf");
		new Thread() {
			public void run() {
				String error = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) != -1;)
								out.write(buffer, 0, n);
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// Any exception from opening, reading or writing ends here and becomes a toast
					// instead of opening the file.
					error = "The document could not be downloaded";
				}
				final String message = error;
				// Toasts and startActivity run on the main thread, so the outcome is handed over
				// through the handler.
				handler.post(new Runnable() {
					public void run() {
						if (message == null)
							open(context, file);
						else
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}

	private static void open(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(FileProvider.getUriForFile(context, "com.fennodex.fileprovider", file), "application/pdf")
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// resolveActivity returns null when no installed app handles application/pdf; in that case
		// startActivity would throw ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) == null)
			Toast.makeText(context, "No application to view PDF files is installed", Toast.LENGTH_LONG).show();
		else
			context.startActivity(intent);
	}
}
