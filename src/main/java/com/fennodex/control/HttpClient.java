/*
 * Sends one HTTP POST per constructed instance through AsyncHttpClient, after checking
 * connectivity, with a persistent cookie store and request headers chosen by the constructor used.
 * While the request runs, most constructors show a borderless progress dialog that the success or
 * failure callback dismisses. On success the body is decoded as UTF-8 and kept in static fields
 * (as a JSON array, JSON object or plain string), and the AsyncDownloadComplete listener's
 * Complete is called so the caller can read the result through the static getters. Going offline,
 * getting a failed request or getting a missing or "null" payload each show a single-button
 * message dialog instead, and Complete is not called. Because the request is already sent when a
 * constructor returns, setListener has to be called straight after construction and before the
 * response arrives.
 */
package com.fennodex.control;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ConnectionDetector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	private ConnectionDetector cd;
	public FragmentActivity _fragmentActivity;
	private Dialog mdialog;
	/**
	 * Receives Complete once a success response has been stored; stays null until setListener is
	 * called.
	 */
	private AsyncDownloadComplete mListener;
	/**
	 * The three result slots are static, so every instance shares them and the latest response
	 * wins. Each success writes only one of them, and the other two keep whatever an earlier
	 * request stored, so a caller must read the getter that matches the shape it expects.
	 */
	private static JSONArray _cuurArray;
	private static JSONObject _cuurObject;
	private static String respStr;
	private ProgressBar progressBar;
	private boolean running;
	private int progress = 0;
	/**
	 * Assigned first in every constructor so that each catch block, including the outer one, can
	 * write to the application log.
	 */
	GrangeApplication globalInstance;

	/**
	 * Posts parm as JSON with a fixed AuthKey header and the library's default timeout, and keeps
	 * the response as raw text without looking for a "d" key.
	 */
	public HttpClient(FragmentActivity activ, JSONObject parm,
			String serviceURl) {
		globalInstance = (GrangeApplication) activ.getApplicationContext();
		globalInstance.writeLogs("");
		try {
			this._fragmentActivity = activ;

			cd = new ConnectionDetector(_fragmentActivity);

			// When offline no request is sent and no progress dialog appears, so only the message
			// dialog shows and the listener is never called.
			if (!cd.isConnectingToInternet()) {

				_fragmentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showdialog("Please connect to working Internet connection!!");
					}
				});

			} else {
				// Shown before the post so it stays on screen until one of the callbacks below
				// dismisses it.
				startDialog();

				AsyncHttpClient client = new AsyncHttpClient();

				// Backed by the activity's context, so cookies set by earlier responses are sent
				// with this request and new ones are kept for later instances.
				PersistentCookieStore myCookieStore = new PersistentCookieStore(
						_fragmentActivity);
				client.setCookieStore(myCookieStore);
				client.addHeader("AuthKey",
						"YOUR_AUTH_KEY");

				StringEntity entity = null;
				try {
					// The body is the text form of parm, encoded as UTF-8 bytes.
					entity = new StringEntity(parm.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e2) {
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
									+ e2.toString());

				}
				entity.setContentType("application/json");

				// post returns at once; the outcome arrives later through onSuccess or onFailure
				// on the handler.
				client.post(_fragmentActivity, serviceURl, entity,
						"application/json", new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {

								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient "
												+ "CONS:HttpClient "
												+ "M:Enter in onSuccess method");
								// Setting the field to null after dismissing means a later dismiss
								// attempt sees null and is skipped.
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}
								String result = null;

								try {
									result = new String(response, "UTF-8");
									// Only a body that is exactly the four characters null
									// triggers this. The message is shown, yet the flow goes on:
									// the text "null" is still stored and Complete still runs, so
									// the listener fires while the message dialog is open.
									if (result.equals("null")) {
										showdialog("No data found Please try again.");

									}

								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e1.toString());
								}

								try {
									// The whole body is stored as text; the JSON array and object
									// slots are left untouched by this constructor.
									setResponseString(result);

								} catch (Exception e) {

									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e.toString());
								}

								Log.e("Result", result);
								// Needs setListener to have been called on this instance before
								// the response arrived.
								mListener.Complete();

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable e) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Enter in onFailure method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								// On failure only the message is shown; nothing is stored and
								// Complete is not called.
								showdialog("Failed to connect to server.Please try again.");

							}

							@Override
							public void onRetry(int retryNo) {

							}

						});

			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient "
							+ "M:Exit From HttpClient(Activity,Param,Url) E:Exception With:"
							+ e.toString());
		}

	}

	/**
	 * Posts xmlParm as an XML body with one caller-supplied header and the default timeout, but
	 * expects a JSON reply whose payload sits under the key "d".
	 */
	public HttpClient(String URl, FragmentActivity activ, String xmlParm,
			String key, String value) {
		globalInstance = (GrangeApplication) activ.getApplicationContext();
		try {
			this._fragmentActivity = activ;

			cd = new ConnectionDetector(_fragmentActivity);

			if (!cd.isConnectingToInternet()) {

				_fragmentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showdialog("Please connect to working Internet connection.");
					}
				});

			} else {
				startDialog();
				AsyncHttpClient client = new AsyncHttpClient();

				PersistentCookieStore myCookieStore = new PersistentCookieStore(
						_fragmentActivity);
				client.setCookieStore(myCookieStore);

				// The header name and value both come from the caller; no Device header is added
				// here.
				client.addHeader(key, value);
				StringEntity entity = null;
				try {
					entity = new StringEntity(xmlParm, "UTF-8");
				} catch (UnsupportedEncodingException e2) {
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
									+ e2.toString());

				}
				// The XML content type is set on the entity and passed to post as well.
				entity.setContentType("application/xml");
				client.post(_fragmentActivity, URl, entity,
						"application/xml", new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient "
												+ "CONS:HttpClient M:Enter in onSuccess method");

								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								try {

									String result = new String(response,
											"UTF-8");
									// The reply must be a JSON object; a body such as [1] or plain
									// text throws JSONException, which lands in the catch below
									// and shows the no-data message.
									JSONObject jsonObj = new JSONObject(result);
									// get throws JSONException when "d" is missing. That is caught
									// below, where the progress dialog is already gone, the no-data
									// message is shown and Complete is not called.
									Object object = jsonObj.get("d");

									// Compares against the string null, so a reply of {"d":"null"}
									// shows the message and returns before anything is stored or
									// Complete runs.
									if (object.equals("null")) {
										showdialog("No data found Please try again.");
										return;

									} else {
										// "d" may hold an array, an object or a plain value
										try {
											JSONArray array;
											// The cast is the type test: a non-array value throws
											// ClassCastException, which falls through to the
											// object attempt and then to the string fallback. For
											// {"d":[{"id":1}]} the array is stored via
											// setJsonArray.
											array = (JSONArray) object;

											setJsonArray(array);
										} catch (Exception e) {
											try {
												JSONObject childObj;
												childObj = (JSONObject) object;
												setJsonObject(childObj);
											} catch (Exception e1) {

												// Unlike the later constructors, this fallback
												// stores the whole response body, so {"d":5} stores
												// the full text {"d":5} rather than 5.
												setResponseString(result);
												globalInstance
														.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
																+ e.toString());
											}
										}

									}

									Log.e("Result", result);
									// The no-data branch returns early, so the listener only fires
									// after a payload has been stored.
									mListener.Complete();

								} catch (UnsupportedEncodingException e1) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e1.toString());

								} catch (JSONException e3) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e3.toString());
									showdialog("No data found Please try again.");

								}

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable e) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Enter in onFailer Method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								// The error body is only written to the log; the user sees the
								// same message whatever the status code was.
								if (errorResponse != null) {
									try {
										String result = new String(
												errorResponse, "UTF-8");
										Log.e("tag", result);
									} catch (Exception excep) {
										globalInstance
												.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
														+ "StatusCode"
														+ statusCode
														+ excep.toString());

									}
								}

								// As with the other failure paths, no result is stored and
								// Complete is not called.
								showdialog("Failed to connect to server.Please try again.");
							}

							@Override
							public void onRetry(int retryNo) {

							}

						});

			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Exit From HttpClient(Url,Activity,Param) E:Exception With:"
							+ e.toString());

		}

	}

	/**
	 * Posts param as JSON with a fixed ApiKey header, a Device header and a 30 second timeout,
	 * then unpacks the "d" value of the reply.
	 */
	public HttpClient(String URl, FragmentActivity activ, JSONObject param) {
		globalInstance = (GrangeApplication) activ.getApplicationContext();
		try {
			this._fragmentActivity = activ;

			cd = new ConnectionDetector(_fragmentActivity);

			if (!cd.isConnectingToInternet()) {

				_fragmentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showdialog("Please connect to working Internet connection.");
					}
				});

			} else {
				startDialog();
				AsyncHttpClient client = new AsyncHttpClient();

				PersistentCookieStore myCookieStore = new PersistentCookieStore(
						_fragmentActivity);
				client.setCookieStore(myCookieStore);
				// 30 * 1000 = 30000 milliseconds, the limit the library applies to the request.
				client.setTimeout(30 * 1000);

				client.addHeader("ApiKey",
						"YOUR_API_KEY");
				// Sent by this constructor and the two that follow it, as well as the last one.
				client.addHeader("Device", "Tablet");
				StringEntity entity = null;
				try {
					entity = new StringEntity(param.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e2) {
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
									+ e2.toString());

				}
				entity.setContentType("application/json");
				client.post(_fragmentActivity, URl, entity,
						"application/json", new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient "
												+ "CONS:HttpClient M:Enter in onSuccess method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								try {

									String result = new String(response,
											"UTF-8");
									JSONObject jsonObj = new JSONObject(result);
									// A reply without "d" throws JSONException here and ends in
									// the no-data message with no Complete call.
									Object object = jsonObj.get("d");
									if (object.equals("null")) {
										showdialog("No data found Please try again.");
										return;

									} else {

										try {
											JSONArray array;
											// For {"d":{"name":"x"}} this cast fails and the
											// object branch stores the inner object via
											// setJsonObject.
											array = (JSONArray) object;

											setJsonArray(array);

										} catch (Exception e) {
											try {
												JSONObject childObj;
												childObj = (JSONObject) object;
												setJsonObject(childObj);
											} catch (Exception e1) {

												// Here the fallback stores the value of "d" itself,
												// as its text form.
												setResponseString(String.valueOf(object));
												globalInstance
														.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
																+ e.toString());
											}
										}

									}

									Log.e("Result", result);
									// Runs only after one of the three setters has stored the
									// payload of "d".
									mListener.Complete();

								} catch (UnsupportedEncodingException e1) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e1.toString());

								} catch (JSONException e3) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e3.toString());
									showdialog("No data found Please try again.");

								}

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable e) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Enter in onFailer Method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								if (errorResponse != null) {
									try {
										String result = new String(
												errorResponse, "UTF-8");
										Log.e("tag", result);
									} catch (Exception excep) {
										globalInstance
												.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
														+ "StatusCode"
														+ statusCode
														+ excep.toString());

									}
								}

								showdialog("Failed to connect to server.Please try again.");
							}

							@Override
							public void onRetry(int retryNo) {

							}

						});

			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Exit From HttpClient(Url,Activity,Param) E:Exception With:"
							+ e.toString());

		}

	}

	/**
	 * Same flow as the previous constructor, except that the ApiKey header value comes from the
	 * caller.
	 */
	public HttpClient(String URl, FragmentActivity activ, JSONObject parm,
			String key) {
		globalInstance = (GrangeApplication) activ.getApplicationContext();
		try {
			this._fragmentActivity = activ;

			cd = new ConnectionDetector(_fragmentActivity);

			if (!cd.isConnectingToInternet()) {

				_fragmentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// This path uses its own wording for the offline message; the request is
						// skipped just the same.
						showdialog("Please Check your internet connection.");
					}
				});

			} else {
				startDialog();
				AsyncHttpClient client = new AsyncHttpClient();

				PersistentCookieStore myCookieStore = new PersistentCookieStore(
						_fragmentActivity);
				client.setCookieStore(myCookieStore);
				client.setTimeout(30 * 1000);

				// The header name is fixed as ApiKey; only its value is taken from key.
				client.addHeader("ApiKey", key);
				client.addHeader("Device", "Tablet");
				StringEntity entity = null;
				try {
					entity = new StringEntity(parm.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e2) {
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
									+ e2.toString());

				}
				entity.setContentType("application/json");
				client.post(_fragmentActivity, URl, entity,
						"application/json", new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient "
												+ "CONS:HttpClient M:Enter in onSuccess method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								try {

									String result = new String(response,
											"UTF-8");

									JSONObject jsonObj = new JSONObject(result);
									Object object = jsonObj.get("d");
									if (object.equals("null")) {
										showdialog("No data found Please try again.");
										return;

									} else {

										try {
											JSONArray array;
											array = (JSONArray) object;
											setJsonArray(array);

										} catch (Exception e) {
											try {
												JSONObject childObj;
												childObj = (JSONObject) object;
												setJsonObject(childObj);
											} catch (Exception e1) {
												// A scalar payload is stored in text form, so
												// {"d":5} stores 5 and {"d":true} stores true.
												setResponseString(String.valueOf(object));

												globalInstance
														.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
																+ e.toString());
											}
										}

									}

									Log.e("Result", result);
									mListener.Complete();

								} catch (UnsupportedEncodingException e1) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e1.toString());

								} catch (JSONException e3) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e3.toString());
									// The progress dialog is already gone by this point, so only
									// the message dialog remains on screen.
									showdialog("No data found Please try again.");

								}

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable e) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Enter in onFailer Method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								if (errorResponse != null) {
									try {
										String result = new String(
												errorResponse, "UTF-8");
										Log.e("tag", result);
									} catch (Exception excep) {
										globalInstance
												.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
														+ "StatusCode"
														+ statusCode
														+ excep.toString());

									}
								}

								showdialog("Failed to connect to server.Please try again.");
							}

							@Override
							public void onRetry(int retryNo) {

							}

						});

			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Exit From HttpClient(Url,Activity,Param) E:Exception With:"
							+ e.toString());

		}

	}

	/**
	 * Same JSON flow with the 30 second timeout, but both the name and the value of the first
	 * header come from the caller, followed by the Device header.
	 */
	public HttpClient(String URl, FragmentActivity activ, JSONObject param,
			String key, String value) {
		globalInstance = (GrangeApplication) activ.getApplicationContext();
		try {
			this._fragmentActivity = activ;

			cd = new ConnectionDetector(_fragmentActivity);

			if (!cd.isConnectingToInternet()) {

				_fragmentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showdialog("Please connect to working Internet connection.");
					}
				});

			} else {
				startDialog();
				AsyncHttpClient client = new AsyncHttpClient();

				PersistentCookieStore myCookieStore = new PersistentCookieStore(
						_fragmentActivity);
				client.setCookieStore(myCookieStore);
				client.setTimeout(30 * 1000);

				// Added before Device, so a caller passing Device as key sends that header twice.
				client.addHeader(key, value);
				client.addHeader("Device", "Tablet");
				StringEntity entity = null;
				try {
					entity = new StringEntity(param.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e2) {
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
									+ e2.toString());

				}
				entity.setContentType("application/json");
				client.post(_fragmentActivity, URl, entity,
						"application/json", new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient "
												+ "CONS:HttpClient M:Enter in onSuccess method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								try {

									String result = new String(response,
											"UTF-8");
									JSONObject jsonObj = new JSONObject(result);
									Object object = jsonObj.get("d");
									if (object.equals("null")) {
										showdialog("No data found Please try again.");
										return;

									} else {

										try {
											JSONArray array;
											array = (JSONArray) object;

											setJsonArray(array);

										} catch (Exception e) {
											try {
												JSONObject childObj;
												childObj = (JSONObject) object;
												setJsonObject(childObj);
											} catch (Exception e1) {
												// As in the neighbouring constructors, the fallback
												// stores the text of "d" rather than the whole body.
												setResponseString(String.valueOf(object));
												globalInstance
														.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
																+ e.toString());
											}
										}

									}

									Log.e("Result", result);
									mListener.Complete();

								} catch (UnsupportedEncodingException e1) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e1.toString());

								} catch (JSONException e3) {
									globalInstance
											.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
													+ e3.toString());
									showdialog("No data found Please try again.");

								}

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable e) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Enter in onFailer Method");
								if (mdialog != null) {
									mdialog.dismiss();
									mdialog = null;
								}

								if (errorResponse != null) {
									try {
										String result = new String(
												errorResponse, "UTF-8");
										Log.e("tag", result);
									} catch (Exception excep) {
										globalInstance
												.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
														+ "StatusCode"
														+ statusCode
														+ excep.toString());

									}
								}

								showdialog("Failed to connect to server.Please try again.");
							}

							@Override
							public void onRetry(int retryNo) {

							}

						});

			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Exit From HttpClient(Url,Activity,Param) E:Exception With:"
							+ e.toString());

		}

	}

	/**
	 * this constructor will call for web service with output parms
	 * 
	 * @param param
	 *            this is input prems
	 * @param URl
	 *            this is web service url
	 * @param activ
	 *            this is Activity
	 * */

	public HttpClient(JSONObject param, String URl, FragmentActivity activ) {
		// Takes its ApiKey value from Common.serviceAuthorisationKey, sets no timeout and, unlike
		// the other constructors, never calls startDialog, so no progress dialog is shown.
		globalInstance = (GrangeApplication) activ.getApplicationContext();
		globalInstance
				.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient "
						+ "M:Enter in on Success method with (Param,Url,Activity)");
		try {
			this._fragmentActivity = activ;
			cd = new ConnectionDetector(_fragmentActivity);

			if (!cd.isConnectingToInternet()) {

				_fragmentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showdialog("Please connect to working Internet connection.");
					}
				});

			} else {
				// With no startDialog call mdialog stays null, which is why neither callback below
				// has a dismiss step.
				AsyncHttpClient client = new AsyncHttpClient();
				PersistentCookieStore myCookieStore = new PersistentCookieStore(
						_fragmentActivity);
				client.setCookieStore(myCookieStore);

				client.addHeader("ApiKey",
						Common.serviceAuthorisationKey);
				client.addHeader("Device", "Tablet");

				StringEntity entity = null;
				try {
					// param must not be null, since toString is called on it before anything is
					// sent.
					entity = new StringEntity(param.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e2) {

					e2.printStackTrace();
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient E:Exception With:"
									+ e2.toString());
				}

				entity.setContentType("application/json");
				client.post(_fragmentActivity, URl, entity,
						"application/json", new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient "
												+ "CONS:HttpClient M:Enter in on Success method");
								try {
									String result = new String(response,
											"UTF-8");
									JSONObject jsonObj = new JSONObject(result);
									Object object = jsonObj.get("d");
									if (object.equals("null")) {
										showdialog("No data found Please try again.");
										return;

									} else {

										try {
											JSONArray array;
											array = (JSONArray) object;
											setJsonArray(array);

										} catch (Exception e) {
											try {
												JSONObject childObj;
												childObj = (JSONObject) object;
												setJsonObject(childObj);
												// This log line runs even when the object cast
												// succeeds, recording the earlier cast failure from
												// the array attempt.
												globalInstance
														.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient "
																+ "M:Exit From HttpClient(Param,Url,Activity) E:Exception With:"
																+ e.toString());
											} catch (Exception e2) {

												// Stores the text form of "d", the same as the
												// constructors that take a JSONObject and a URL.
												setResponseString(String.valueOf(object));
												globalInstance
														.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient "
																+ "M:Exit From HttpClient(Param,Url,Activity) E:Exception With:"
																+ e2.toString());
											}
										}
									}
									Log.e("Result", result);
									mListener.Complete();

								} catch (UnsupportedEncodingException e) {
									// Decode errors are only printed. A parse error shows the
									// no-data dialog. Complete does not follow either.
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
									showdialog("No data found Please try again.");
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable e) {
								globalInstance
										.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient M:Enter in onFailure");
								// No progress dialog exists here, so the failure path goes
								// straight to the message.
								showdialog("Failed to connect to server.Please try again.");
							}

							@Override
							public void onRetry(int retryNo) {

							}
						});
			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient CONS:HttpClient "
							+ "M:Exit From HttpClient(Param,Url,Activity) E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * this function will start Dialogue
	 */

	private void startDialog() {
		// Builds a title-less dialog with a transparent background around the customdialog layout.
		// Touches outside do not close it, while the back key still can because the dialog stays
		// cancelable.
		try {
			mdialog = new Dialog(_fragmentActivity);

			mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mdialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			mdialog.setContentView(R.layout.customdialog);
			mdialog.setCanceledOnTouchOutside(false);

			// The bar is looked up inside the dialog's own layout and kept in a field.
			progressBar = (ProgressBar) mdialog.findViewById(R.id.progressBar);
			mdialog.show();
		} catch (Exception e) {
			// Any failure while building or showing the dialog is only logged, and the request
			// still goes ahead.
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient F:startDialog E:Exception With:"
							+ e.toString());

		}

	}

	/**
	 * This function stores the response string
	 * 
	 */
	private void setResponseString(String result) {
		// Writes the shared static slot, replacing the text left by any earlier request on any
		// instance.
		try {
			respStr = null;
			respStr = result;
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient F:setResponseString E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * this function will show a message Dialog; OK finishes the activity
	 * 
	 */

	public void showdialog(String str) {

		// Each call builds a new dialog tied to the activity that made the request.
		final CustomDialog customdialog = new CustomDialog(_fragmentActivity);

		customdialog.dialogSingleButton(str);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog dialog) {
				try {
					dialog.dismiss();
					// Finishing ends the activity that started the request, so every error message
					// closes that screen once the user presses OK.
					_fragmentActivity.finish();

				} catch (Exception e) {
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient F:showdialog(onDialogOK)  E:Exception With:"
									+ e.toString());

				}
			}

			@Override
			public void onDialogCancel(CustomDialog dialog) {
				try {
					// Cancel only closes the message and leaves the activity running.
					dialog.dismiss();

				} catch (Exception e) {
					globalInstance
							.writeLogs("P:com.fennodex.control C:HttpClient F:onDialogCancel E:Exception With:"
									+ e.toString());

				}

			}
		});
		customdialog.show();

	}

	/**
	 * this function will return the stored response string
	 */
	public static String getResponseString() {
		// Returns null until some response has been stored as text, and after that the most recent
		// text from any instance.
		return respStr;
	}

	/**
	 * this function will set result value
	 */

	public void setJsonArray(JSONArray cuur) {
		// Public and non-static, so code outside this class can also replace the shared array
		// slot.
		try {
			_cuurArray = null;
			_cuurArray = cuur;
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient F:setJsonArray E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * this function will set result value
	 */

	public void setJsonObject(JSONObject cuur) {
		// Replaces the shared object slot; the array and string slots keep their earlier values.
		try {
			_cuurObject = null;
			_cuurObject = cuur;
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient F:setJsonArray E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * this function will return complete json Object
	 */

	public static JSONObject getJsonObject() {
		// Returns null until a success reply carried an object under "d"; after that it holds the
		// latest such object, even if later replies were arrays or strings.
		return _cuurObject;
	}

	/**
	 * this function will return complete json array
	 */

	public static JSONArray getJsonArray() {
		// Same rule as the object getter: null until the first array reply, then the most recent
		// array stored by any instance.
		return _cuurArray;
	}

	/**
	 * this function will set the listener called when a request completes
	 */
	public void setListener(AsyncDownloadComplete listener) {
		try {

			// Must be set before the response comes back, because each success path calls Complete
			// on this field without checking it for null.
			this.mListener = listener;
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.control C:HttpClient F:setListener E:Exception With:"
							+ e.toString());
		}
	}

}
