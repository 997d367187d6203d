/*
 * Decides which screen follows the launch. Without a connection it reads the cached hotel list
 * from the local database and, if one exists, goes straight to the home screen. With a connection
 * it reads the stored registration id, starts location lookup and a background GCM registration,
 * then requests the hotel list and menu. The server's answer arrives in Complete, which caches it
 * and runs RegisterUser, leading through device registration and a location upload to
 * startHomeScreen. The fields result, index, distance and regId are shared along that path, and
 * startHomeScreen opens the phone or tablet home, adding a hotel's detail on top when the position
 * falls within its range.
 */
package com.fennodex;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;
import com.fennodex.lib.ConnectionDetector;
import com.fennodex.lib.GPSTracker;
import com.fennodex.lib.LocationTracker;
import com.fennodex.lib.Status;
import com.fennodex.lib.Status.StatusCode;
import com.fennodex.offlinedb.HotelOffline;
import com.fennodex.reg.HandleMessageReceiver;
import com.fennodex.signin.SessionManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the hotel list request made in loadList, so Complete on this class
 * handles that response; the registration and location requests use their own anonymous listeners
 * instead.
 */
public class SplashActivity extends BaseActivity implements
		AsyncDownloadComplete {

	/**
	 * Background thread created in startHomeScreen that starts the next activities and finishes
	 * this one.
	 */
	Thread splashTread;
	/**
	 * Set by getCurrentLoaction on the online path and read later by startRegistrationAndHomePage;
	 * on the offline path it stays null.
	 */
	LocationTracker tracker;
	/**
	 * Created lazily by GcmRegistration the first time a new registration id has to be requested.
	 */
	GoogleCloudMessaging gcm;
	GrangeApplication globalInstance;
	/**
	 * Registration id shared by the session, GcmRegistration and RegisterUser; an empty string
	 * means the background registration finished without an id.
	 */
	private String regId;
	/**
	 * Built in onCreate, where it chooses between the offline and online paths.
	 */
	ConnectionDetector cd;
	SessionManager session;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private static Bundle bundle;
	private HotelOffline HData;

	/**
	 * Hotel list, filled from the cache offline or from the server in Complete; insideHotelStatus
	 * scans it and getHotelBundle reads one entry by position.
	 */
	private JSONArray result;
	boolean urScreenRotationFlag = true;
	/**
	 * Position in result of the closest hotel accepted by YouAreInHotel; stays 0 when no hotel is
	 * accepted.
	 */
	private int index = 0;
	/**
	 * Created in onCreate on the main thread, so runnables posted from checkUpdate run on the UI
	 * thread, where dialogs may be shown.
	 */
	private Handler mHandler;
	/**
	 * Registered in RegisterUser for the display-message action and unregistered in onDestroy.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new HandleMessageReceiver();
	/**
	 * Fetches the store page, reads the whole body, and treats it as a version code to compare
	 * with the installed one; posting showUpdate needs mHandler, so this thread may only start
	 * after onCreate has run.
	 */
	private Thread checkUpdate = new Thread() {
		public void run() {
			try {
				URL updateURL = new URL(
						"https://play.google.com/store/apps/details?id=com.fennodex");
				URLConnection conn = updateURL.openConnection();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Reads one byte at a time until end of stream; the buffer grows past its initial
				// 50 bytes as needed.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				final String ver1 = new String(baf.toByteArray());
				int curVersion = getPackageManager().getPackageInfo(
						"com.fennodex", 0).versionCode;
				// The body must be a bare integer; otherwise the parse throws, and the catch below
				// only logs it, so no dialog appears.
				final int newVersion = Integer.valueOf(ver1);
				// An equal or older version gives no prompt.
				if (newVersion > curVersion) {
					mHandler.post(showUpdate);
				}
			} catch (Exception e) {
				globalInstance
						.writeLogs("P:com.fennodex C:SplashActivity M:Check Update Thread Exit E:Exception With:"
								+ e.toString());
			}
		}
	};
	/**
	 * Shown through mHandler. Yes opens the store entry with a view intent, while No has an empty
	 * handler because the dialog closes itself on any button.
	 */
	private Runnable showUpdate = new Runnable() {
		public void run() {
			new AlertDialog.Builder(SplashActivity.this)
					.setIcon(R.drawable.grange_logo)
					.setTitle("Update Available")
					.setMessage(
							"An update for is available!\\n\\nOpen Android Market and see the details?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://search?q=pname:your.app.id"));
									startActivity(intent);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	};

	/**
	 * Rebuilt by GpsCurrlocation each time it runs.
	 */
	private GPSTracker gps = null;

	/**
	 * Smallest rounded distance accepted by YouAreInHotel so far. It starts at the largest float,
	 * so the first hotel within range always wins, and it is not reset between scans.
	 */
	private Float distance = Float.MAX_VALUE;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Outside the try, so a failing cast ends the launch instead of being logged; every later
		// log line depends on this field.
		globalInstance = (GrangeApplication) getApplicationContext();
		try {

			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:onCreate M:ApplicationLaunch");

			// Android requires window features to be requested before setContentView, which is why
			// this comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Tablets are locked to landscape and phones to portrait before the layout is set.
			boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
			if (tabletSize) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			} else {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			}
			setContentView(R.layout.activity_splash);

			mHandler = new Handler();
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int orientation = display.getRotation();

			// Either side holds for any rotation, so the body runs on every launch.
			if (orientation == Surface.ROTATION_0 || orientation != Surface.ROTATION_0) {
				// Both image caches are emptied, so images are loaded again in this session.
				imageLoader.clearMemoryCache();

				imageLoader.clearDiscCache();

				cd = new ConnectionDetector(getApplicationContext());
				session = new SessionManager(this);

				cd.isConnectingToInternet();

				// Offline path: the home screen opens only when a cached hotel list can be parsed.
				if (!cd.isConnectingToInternet()) {

					globalInstance
							.writeLogs("P:com.fennodex C:SplashActivity F:onCreate M:No Internet Connection");
					try {

						// A missing record makes the next line throw; both catches only log,
						// leaving result null and leading to the dialog below.
						HData = db.getSingleRecord("HotelDetail");
						result = new JSONArray(HData.getData().toString());

					} catch (JSONException e) {
						globalInstance
								.writeLogs("P:com.fennodex C:SplashActivity F:onCreate M:HotelDetail E:Exception With:"
										+ e.toString());
					} catch (Exception e) {
						globalInstance
								.writeLogs("P:com.fennodex C:SplashActivity F:onCreate M:HotelDetail E:Exception With:"
										+ e.toString());
					}

					if (result != null) {
						try {
							startHomeScreen();
						} catch (Exception e) {
							globalInstance
									.writeLogs("P:com.fennodex C:SPlashActivity F:onCreate M:Starting Home Screen when no internet connection E:Exception with:"
											+ e.toString());
						}
					} else {
						// The dialog's OK finishes the activity, so the app cannot go on without a
						// connection or a cache.
						showdialog("Please connect to working internet connection");
					}

				} else {
					// Starts from the stored id; GcmRegistration below returns it unchanged when
					// it is not empty.
					regId = session.getDeviceId();

					// Location lookup begins here so that a position may be ready by the time
					// startRegistrationAndHomePage reads it.
					getCurrentLoaction();

					// Runs in the background and may finish before or after the hotel list
					// arrives; RegisterUser falls back to GCMRegistrar when regId is still empty.
					new GcmRegistration().execute();

					// Server URL and GCM sender id must both be configured
					if ("http://hotels.example/WebApi/WebEvent.asmx/InsertRegistrationWebKey" != null
							&& "YOUR_GCM_SENDER_ID" != null
							&& "http://hotels.example/WebApi/WebEvent.asmx/InsertRegistrationWebKey"
									.length() != 0
							&& "YOUR_GCM_SENDER_ID".length() != 0) {
						try {
							// Logs the Base64 SHA digest of each signing certificate before the
							// request is sent.
							showHashKey(this);
							// The launch continues in Complete when the server answers.
							loadList();
						} catch (JSONException e) {
							globalInstance
									.writeLogs("P:com.fennodex C:SplashActivity F:onCreate M:Exit From on create E:Exception With:"
											+ e.toString());
						}
					} else {
						globalInstance
								.writeLogs("P:com.fennodex C:SplashActivity F:onCreate M:getting server Url & gsm sender ID");
						// Its OK finishes the activity.
						showdialog("Please set your Server URL and GCM Sender ID");
					}
				}
			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:onCreate M:Exit From on create E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * Each signature of the package is hashed separately, so several signatures give several log
	 * lines; a missing package or digest algorithm is logged and skipped.
	 */
	public void showHashKey(Context context) {
		globalInstance
				.writeLogs("P:com.fennodex C:SplashActivity F:showHashKey M:Enter in show hash key method");
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					"com.fennodex", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.i("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:showHashKey M:Enter in show hash key method E:Exception With:"
							+ e.toString());
		} catch (NoSuchAlgorithmException e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:showHashKey M:Enter in show hash key method E:Exception With:"
							+ e.toString());
		}
	}

	private void loadList() throws JSONException {
		try {

			// The request body is fixed to channel 17 and English.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("channelId", "17");

			jsonObj.put("languageCode", "en");
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetHotelDynamicMenu", this, jsonObj,
					Common.serviceAuthorisationKey);
			// This activity is the listener, so the response is handled in Complete.
			client.setListener(this);
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:loadList M:Making Request to the server E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * Runs when the hotel list request finishes. RegisterUser runs in its own try, so registration
	 * goes on even when parsing or caching failed.
	 */
	@Override
	public void Complete() {
		globalInstance
				.writeLogs("P:com.fennodex C:SplashActivity F:Complete M:getting data from server.");
		try {

			// The response is read from a static on HttpClient rather than passed in.
			JSONObject obj = HttpClient.getJsonObject();
			// Both lists arrive as JSON text inside string fields and are parsed again here.
			result = new JSONArray(obj.getString("HotelList"));
			JSONArray MenuList = new JSONArray(
					obj.getString("DeviceMainMenuList"));
			HData = db.getSingleRecord("HotelDetail");

			// A missing HotelDetail record marks a first run, so both records are added; otherwise
			// both are replaced under the same keys.
			if (HData == null) {
				db.addRecord(new HotelOffline("HotelDetail", result
						.toString()));
				db.addRecord(new HotelOffline("HotelTabMenu", MenuList
						.toString()));
			} else {

				db.updateAddSingleRecord("HotelDetail", new HotelOffline("HotelDetail", result
						.toString()));
				db.updateAddSingleRecord("HotelTabMenu", new HotelOffline("HotelTabMenu", MenuList
						.toString()));
			}
		} catch (JSONException e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:Complete M:Getting Hotel List Data From Server"
							+ e.toString());
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:Complete M:Getting Hotel List Data From Server"
							+ e.toString());
		}

		try {
			// If parsing failed, result may still be null here; insideHotelStatus later logs that
			// and matches no hotel.
			RegisterUser();
		} catch (JSONException e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:Complete M:Register User"
							+ e.toString());
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:Complete M:Register User"
							+ e.toString());
		}
	}

	/**
	 * Shows a one-button dialog. OK finishes this activity before dismissing, while cancel only
	 * dismisses and leaves the splash screen in place.
	 */
	public void showdialog(String Message) {
		CustomDialog customdialog = new CustomDialog(SplashActivity.this);

		customdialog.dialogSingleButton(Message);
		customdialog.setCustomListner(new DialogListener() {
			@Override
			public void onDialogOK(CustomDialog customDialog) {

				finish();
				customDialog.dismiss();

			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();

			}

		});
		customdialog.show();
	}

	/**
	 * insideHotelStatus must run after Common.init has stored the position, and before the thread,
	 * which reads Common.insideHotel and index. When inside a hotel, the home screen is started and HomeDetailTabActivity is
	 * opened on top of it with that hotel's bundle.
	 */
	private void startHomeScreen() {

		try {
			Common.init(getApplicationContext(), getApplication());

			insideHotelStatus();

			// Keeps the soft keyboard hidden for this window.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// The thread does no waiting; it only picks the target and starts the activities,
			// reading Common.insideHotel and index set by the scan above.
			splashTread = new Thread() {
				public void run() {

						if (Common.insideHotel) {
							Intent i = null;
							// Tablets get HomeTabActivity and phones HomePhoneActivity; the else
							// branch makes the same choice.
							if (Common.isTablet()) {
								try {
									i = new Intent(SplashActivity.this,
											HomeTabActivity.class);
								} catch (Exception e) {
									globalInstance.writeLogs("P:com.fennodex C:SplashActivity F:startHomeScreen M:HomeTabActivity");
								}
							} else {
								try {
									i = new Intent(SplashActivity.this,
											HomePhoneActivity.class);
								} catch (Exception e) {
									globalInstance.writeLogs("P:com.fennodex C:SplashActivity F:startHomeScreen M:HomePhoneActivity");
								}
							}

							// The home activity is started first, so the detail activity started
							// next sits above it.
							startActivity(i);

					
							Intent in = new Intent(SplashActivity.this, HomeDetailTabActivity.class);
							Bundle bundle = getHotelBundle(index);
							// HomePage marks that the detail screen was opened from the launch.
							in.putExtra("HomePage", true);
							in.putExtra("HotelBundle", bundle);
							startActivity(in);
							globalInstance
									.writeLogs("P:com.fennodex C:SplashActivity F:startHomeScreen M:StartingActivity with taking bundle data"
											+ bundle);

						} else {
							try {
								Intent intent = new Intent(getApplicationContext(),
										Common.isTablet() ? HomeTabActivity.class
												: HomePhoneActivity.class);
								startActivity(intent);
							} catch (Exception e) {
								globalInstance.writeLogs("P:com.fennodex C:SplashActivity F:startHomeScreen M:Starting Activity Else Part");
							}

						}
						// Finishing removes the splash screen, so back navigation does not return
						// to it.
						finish();

				}
			};
			splashTread.start();
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:startHomeScreen E:Exception With:"
							+ e.toString());
		}

	}

	/**
	 * Reads twelve fields of one hotel and copies them into a bundle, with Tab_id set to 0.
	 */
	public Bundle getHotelBundle(int position) {
		globalInstance
				.writeLogs("P:com.fennodex C:Splash Activity F:getHotelBundle M:Enter in get hotel bundle with position"
						+ position);
		Bundle bundle = new Bundle();
		String pId = null, pName = null, pLati = null, plong = null, isSpa = null, PAddress = null, HImage = null, HPhone = null, HEmail = null, IsRestaurant = null, IsSpaces = null, IsFitness = null;
		JSONObject clickeObject;
		try {
			try {

				// Keys are read in order; a missing key stops the reads there and leaves that
				// field and all later ones null.
				clickeObject = result.getJSONObject(position);
				pId = clickeObject.getString("PropertyId");
				pName = clickeObject.getString("PropertyName");
				pLati = clickeObject.getString("Latitude");
				plong = clickeObject.getString("Longitude");
				PAddress = clickeObject.getString("PropertyAddress");
				HImage = clickeObject.getString("NormalImage");
				HEmail = clickeObject.getString("Email");
				HPhone = clickeObject.getString("PhoneNumber");
				isSpa = clickeObject.getString("IsSpa");
				IsRestaurant = clickeObject.getString("IsRestaurant");
				IsSpaces = clickeObject.getString("IsSpaces");
				IsFitness = clickeObject.getString("IsFitness");

			} catch (JSONException e) {
				globalInstance
						.writeLogs("P:com.fennodex C:SplashActivity F:getHotelBundle E:Exception With:"
								+ e.toString());
			}

			// Puts start with isSpa, the ninth key read, so a null field throws here and the outer
			// catch returns what was put so far. Example: with only IsFitness missing, the
			// returned bundle holds just isSpa; with Email missing it is empty.
			bundle.putString("isSpa", isSpa.toString());
			bundle.putString("IsFitness", IsFitness.toString());
			bundle.putString("IsRestaurant", IsRestaurant.toString());
			bundle.putString("IsSpaces", IsSpaces.toString());
			// Stored under propertyId with a lower-case first letter, unlike the key it was read
			// from.
			bundle.putString("propertyId", pId.toString());
			bundle.putString("PropertyName", pName.toString());
			bundle.putString("PropertyAddress", PAddress.toString());
			bundle.putString("NormalImage", HImage.toString());
			bundle.putString("Email", HEmail.toString());
			bundle.putString("PhoneNumber", HPhone.toString());
			bundle.putString("Latitude", pLati.toString());
			bundle.putString("Longitude", plong.toString());
			bundle.putInt("Tab_id", 0);
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:getHotelBundle E:Exception With:"
							+ e.toString());
		}
		globalInstance
				.writeLogs("Bundle value inside getHotelBundle Method-->"
						+ bundle);
		return bundle;
	}

	/**
	 * Runs YouAreInHotel for every entry, so the closest hotel within range decides index. A null
	 * result throws at the length call and is only logged; an entry that is not an object leaves
	 * obj null, and the resulting NullPointerException ends the loop through the outer catch.
	 */
	private void insideHotelStatus() {
		try {
			int arrlen = result.length();
			for (int i = 0; i < arrlen; i++) {
				JSONObject obj = null;
				try {
					obj = result.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				YouAreInHotel(obj, i);

			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:insideHotelStatus E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * Checks the manifest for GCM, registers the message receiver, and settles on a registration
	 * id: the field first, then GCMRegistrar's stored id. With an id it continues to device
	 * registration; without one it shows the location dialog, whose answers also lead to
	 * startRegistrationAndHomePage.
	 */
	private void RegisterUser() throws JSONException {
		try {
			GCMRegistrar.checkManifest(this);
			// Registered here and nowhere else in this class, so on the offline path the
			// unregister in onDestroy throws and is logged.
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					"com.fennodex.lib.DISPLAY_MESSAGE"));

			// Null, empty and blank ids all fall back to GCMRegistrar.
			if (regId == null || regId.trim().length() <= 0) {
				regId = GCMRegistrar.getRegistrationId(this);

			}

			if (regId != null && regId.trim().length() > 0) {
				try {
					startRegistrationAndHomePage();

				} catch (Exception e) {
					globalInstance
							.writeLogs("P:com.fennodex C:SplashActivity F:RegisterUser M:If RegId is not null E:Exception With:"
									+ e.toString());
				}
			} else {
				try {
					showNotes();
				} catch (Exception e) {
					globalInstance
							.writeLogs("P:com.fennodex C:SplashActivity F:RegisterUser M:If RegId is null E:Exception With:"
									+ e.toString());
				}
			}

		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:RegisterUser M:Registring user through registration id E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * Needs tracker from getCurrentLoaction. Every branch ends in startHomeScreen, either directly
	 * or after the location upload completes.
	 */
	private void startRegistrationAndHomePage() {
		try {
			double lat, longi;
			Status locationStatus = tracker.getLocation();
			lat = locationStatus.getLatitude();
			longi = locationStatus.getLongitude();
			
			// Either coordinate equal to -500 skips registration and the location upload and goes
			// straight to the home screen.
			if (lat != -500 && longi != -500) {
				if (regId != null && regId.length() > 0) {
					// The id is saved before posting, and SendLocation reads it back from the
					// session as DeviceKey.
					session.setDeviceId(regId);
					// Skipped once the listener in postDeviceRegisterationPacket has saved the
					// registered flag, so the packet is sent on each launch until one request
					// completes.
					if (!session.isDeviceRegisteredOnServre(false)) {
						JSONObject registeredPacket = getJsonObj(regId, lat,
								longi);
						postDeviceRegisterationPacket(registeredPacket);
					}

					String country = Common.getCurrentCountry(
							getApplicationContext(), lat, longi);
					String city = Common.getCurrentCity(
							getApplicationContext(), lat, longi);
					// The location goes to the server before the home screen only when both
					// country and city are known.
					if (country != null && country.length() > 0
							&& city != null && city.length() > 0) {
						SendLocation(lat, longi, country, city);
					} else
						startHomeScreen();
				} else {
					startHomeScreen();
				}
			} else {
				startHomeScreen();
			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:startRegistrationAndHomePage E:ExceptionWith:"
							+ e.toString());
		}
	}

	/**
	 * Posts the registration packet; its listener only records success in the session and does not
	 * drive navigation. Exceptions go to the system log, not the app log.
	 */
	private void postDeviceRegisterationPacket(JSONObject registeredPacket) {

		try {
			HttpClient client = new HttpClient(Common.webEventService
					+ "InsertRegistrationWebKey", this, registeredPacket,
					Common.serviceAuthorisationKey);

			client.setListener(new AsyncDownloadComplete() {
				@Override
				public void Complete() {
					session.saveDeviceRegisteredStatus(true);
				}
			});
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}

	}

	/**
	 * Builds the tracker and asks which source is usable. GPS or network starts findLocation; no
	 * provider shows a dialog whose OK opens location settings. Other status codes do nothing, and
	 * either way the launch goes on without waiting.
	 */
	protected void getCurrentLoaction() {
		try {

			tracker = new LocationTracker(SplashActivity.this);
			Status status = tracker.canGetLocation();
			if (status.getStatusCode() == StatusCode.SERVICE_AVAILABLE_FROM_GPS
					|| status.getStatusCode() == StatusCode.SERVICE_AVAILABLE_FROM_NETWORK_POVIDER) {

				tracker.findLocation();

			} else if (status.getStatusCode() == StatusCode.NO_NETWORK_PROVIDER_AVAILABLE) {
				final CustomDialog dialog = new CustomDialog(
						SplashActivity.this);
				dialog.displaydailog("All location services are off.Go to settings to switch on.");
				dialog.setCustomListner(new DialogListener() {

					@Override
					public void onDialogOK(CustomDialog customDialog) {
						customDialog.dismiss();
						Intent viewIntent = new Intent(
								"android.settings.LOCATION_SOURCE_SETTINGS");
						startActivity(viewIntent);
					}

					@Override
					public void onDialogCancel(CustomDialog customDialog) {
						customDialog.dismiss();
					}
				});
				dialog.show();
			}

		} catch (Exception ex) {
			globalInstance
					.writeLogs("SplashActivity: getCurrentLoaction: Unknown exception in getting current locations with: "
							+ ex.toString());
		}
	}

	/**
	 * Builds the device registration packet. Any exception is swallowed and the keys put so far
	 * are returned; for example, a NaN latitude makes put throw, leaving only RegistrationKey,
	 * WebApiKey and Model.
	 */
	public static JSONObject getJsonObj(String regId, double lat, double lon)
			throws JSONException {
		JSONObject jsonObj = new JSONObject();
		try {
			String model = android.os.Build.MODEL;
			jsonObj.put("RegistrationKey", regId);
			jsonObj.put("WebApiKey", "Android");
			jsonObj.put("Model", model);
			jsonObj.put("Currlatitude", lat);
			jsonObj.put("Currlongitude", lon);
		} catch (Exception e) {

		}
		return jsonObj;
	}

	// Unused method.
	private void checkLocationService(String deviceId) {
		// Writes YES or NO from the session's location flag to the system log.
		try {
			if (deviceId != "") {
				Log.e("CHECK_SERVICE",
						"Service running: "
								+ ((session.getBooleanlocation()) ? "YES"
										: "NO"));
			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:checkLocationService E:Exception With:"
							+ e.toString());
		}

	}

	/**
	 * Sends the position with country and city, using the id saved in the session as DeviceKey;
	 * the home screen starts only when this request completes. A JSONException while building the
	 * body is just printed and no listener is set, so this path then does not start the home
	 * screen.
	 */
	private void SendLocation(final double latitude2,
			final double longitude2, final String country, final String city) {
		JSONObject jsonObj = new JSONObject();

		try {
			String DeviceKey = session.getDeviceId();
			jsonObj.put("DeviceKey", DeviceKey);
			jsonObj.put("Latitude", latitude2);
			jsonObj.put("Longitude", longitude2);
			jsonObj.put("DeviceName", "Android");
			jsonObj.put("Country", country);
			jsonObj.put("City", city);
			HttpClient client = new HttpClient(Common.webHotelService
					+ "UpdateDeviceLocation", this, jsonObj,
					Common.serviceAuthorisationKey);

			client.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {
					try {
						startHomeScreen();
					} catch (Exception e) {
						Log.e("tag", e.toString());
					}
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Chooses the position stored in Common and returns it in a bundle under mylatitude and
	 * mylongitude. A saved GPS status with a working GPS uses the live fix; otherwise the fixed
	 * fallback coordinates are used. Each branch also starts the home screen, except when the GPS
	 * prompt's OK sends the user to settings and finishes.
	 */
	private Bundle GpsCurrlocation() {
		
		Bundle bundle=new Bundle();
		try{
		gps = new GPSTracker(SplashActivity.this);
		
		double mylatitude;
		double mylongitude;
		if (session.getGPSStatus()) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:GpsCurrlocation M:Enter in session get GPSStatus");
			// The GPS status is on but no fix is possible: fallback coordinates are stored and the
			// user is asked to enable GPS.
			if (gps.canGetLocation()) {
				session.setGPSStatus(true);
				mylatitude = gps.getLatitude();
				mylongitude = gps.getLongitude();
				
				Common.latitude=mylatitude;
				Common.longitude=mylongitude;
				Log.e("mylatitude and mylongitude",Common.latitude+","+ Common.longitude);
				startHomeScreen();
			} else {
				mylatitude = 51.50998;
				mylongitude = -0.13370;
				Common.latitude=mylatitude;
				Common.longitude=mylongitude;
				CustomDialog customdialog = new CustomDialog(
						SplashActivity.this);
				customdialog
						.displaydailog("GPS is not enabled. Do you want to go to settings menu?");

				customdialog.setCustomListner(new DialogListener() {

					@Override
					public void onDialogOK(CustomDialog customDialog) {
						try {
							customDialog.dismiss();
							session.setGPSStatus(true);
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
							// Finishing here means the home screen is not started from this path.
							finish();
						} catch (Exception e) {
							globalInstance
									.writeLogs("P:com.fennodex C:SplashActivity F:GpsCurrlocation M:Enter device Settings E:Exception With:"
											+ e.toString());
						}
					}

					@Override
					public void onDialogCancel(CustomDialog customDialog) {
						try {
							customDialog.dismiss();
							// Declining turns the saved GPS status off, so the next call goes
							// straight to the fallback coordinates.
							session.setGPSStatus(false);
							startHomeScreen();
						} catch (Exception e) {
							globalInstance
									.writeLogs("P:com.fennodex C:SplashActivity F:GpsCurrlocation M:Enter device Settings E:Exception With:"
											+ e.toString());
						}
					}
				});
				customdialog.show();

			}
		} else {
			mylatitude = 51.50998;
			mylongitude = -0.13370;
			Common.latitude=mylatitude;
			Common.longitude=mylongitude;
			startHomeScreen();
		}
		// Every branch above assigns both values, so these match what is now in Common.
		bundle.putDouble("mylatitude", mylatitude);
		bundle.putDouble("mylongitude", mylongitude);
		}
		catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:GpsCurrlocation M:ReturnLatLong E:Exception With:"
							+ e.toString());
		}
		return bundle;
	}
	/**
	 * Used when no registration id exists. The location dialog's OK and cancel both save the
	 * choice as the GPS status and continue with startRegistrationAndHomePage, so the launch goes
	 * on either way.
	 */
	private void showNotes() {
		try {
			final CustomDialog Locationdialog = new CustomDialog(
					SplashActivity.this);

			Locationdialog
					.displaydailog("This application will like to access your current location.");

			Locationdialog.setCustomListner(new DialogListener() {

				@Override
				public void onDialogOK(CustomDialog Locationdialog) {
					try {
						Locationdialog.dismiss();

						session.setGPSStatus(true);
						startRegistrationAndHomePage();

					} catch (Exception e) {
						globalInstance
								.writeLogs("P:com.fennodex C:SplashActivity F:showNotes FF:onDialogOK M:Execute when registration null(Locationdialog) E:Exception With:"
										+ e.toString());
					}
				}

				@Override
				public void onDialogCancel(CustomDialog Locationdialog) {
					try {
						Locationdialog.dismiss();

						session.setGPSStatus(false);
						startRegistrationAndHomePage();

					} catch (Exception e) {
						globalInstance
								.writeLogs("P:com.fennodex C:SplashActivity F:showNotes FF:onDialogCancel M:Execute when registration null(Locationdialog) E:Exception With:"
										+ e.toString());
					}

				}

			});

			Locationdialog.show();

			final CustomDialog notificationdialog = new CustomDialog(
					SplashActivity.this);

			notificationdialog
					.displaydailog("This application allow you to get push notification & alerts of the application.");

			// Saves the user's choice as the notification status before dismissing.
			notificationdialog.setCustomListner(new DialogListener() {

				@Override
				public void onDialogOK(CustomDialog notificationdialog) {
					try {
						session.setNotificationStatus(true);
						notificationdialog.dismiss();
					} catch (Exception e) {
						globalInstance
								.writeLogs("P:com.fennodex C:SplashActivity F:showNotes FF:onDialogOK M:Execute when registration null(notificationdialog) E:Exception With:"
										+ e.toString());
					}
				}

				@Override
				public void onDialogCancel(CustomDialog notificationdialog) {
					try {
						session.setNotificationStatus(false);
						notificationdialog.dismiss();
					} catch (Exception e) {
						globalInstance
								.writeLogs("P:com.fennodex C:SplashActivity F:showNotes FF:onDialogOK M:Execute when registration null(notificationdialog) E:Exception With:"
										+ e.toString());
					}
				}
			});
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:showNotes FF:onDialogOK M:Exit from showNotes E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * Cleanup runs inside a try because unregisterReceiver throws when the receiver was never
	 * registered, as on the offline path; super.onDestroy sits outside it, so it always runs.
	 */
	@Override
	protected void onDestroy() {

		try {
			// The task is cancelled and GCMRegistrar cleaned up only when a task is stored in
			// mRegisterTask.
			if (mRegisterTask != null) {
				mRegisterTask.cancel(true);
				GCMRegistrar.onDestroy(this);

			}
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception ex) {
			Log.e("UnRegister Receiver Error", "> " + ex.getMessage());
		}

		super.onDestroy();
	}

	/**
	 * Obtains a registration id off the main thread and stores it when done.
	 */
	class GcmRegistration extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(final Void... params) {

			try {
				// An existing id is returned as is, so no new registration is made.
				if (regId != null && regId.trim().length() > 0) {
					return regId;
				} else {
					// The client is created once and kept in the field.
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					return gcm.register("YOUR_GCM_SENDER_ID");
				}
			} catch (Exception ex) {
				if (null != ex)
					globalInstance
							.writeLogs("SplashActivity:GcmRegistration:doInBackground: Unknown exception in getting gcm regId from gcm server with: "
									+ ex.toString());
				// Null signals failure to onPostExecute.
				return null;
			}
		}

		/**
		 * Runs on the main thread after doInBackground. Failure stores an empty string rather than
		 * null, which RegisterUser treats like null and answers with GCMRegistrar's id.
		 */
		@Override
		protected void onPostExecute(String _regId) {
			try {
				if (_regId != null) {
					// Store the registration id in the session and in the activity.
					session.setDeviceId(_regId);
					regId = _regId;
				} else {
					regId = "";
				}

			} catch (Exception ex) {
				globalInstance
						.writeLogs("SplashActivity:GcmRegistration:onPostExecute: Exception in performing operation on gcm registrationid with: "
								+ ex.toString());
			}
		}
	}

	/**
	 * Tests one hotel against the current position. The distance is rounded to two decimals before
	 * the 0.3 test, so 0.3049 becomes 0.3 and counts, while 0.306 becomes 0.31 and does not.
	 * Within that range, a hotel replaces the stored one when its rounded distance is not larger
	 * than the stored distance, which starts at Float.MAX_VALUE. A match sets Common.insideHotel and index,
	 * which startHomeScreen reads.
	 */
	protected void YouAreInHotel(final JSONObject obj, final int i) {
		globalInstance
				.writeLogs("P:com.fennodex C:SplashActivity F:YouAreInHotel");

		try {
			// A non-numeric coordinate throws NumberFormatException and a missing key throws
			// JSONException; both are logged and the hotel is skipped.
			double Latitude = Double.parseDouble(obj.getString("Latitude"));

			double Longitude = Double.parseDouble(obj.getString("Longitude"));
			float distancefloat = (float) Common.getDistance(Latitude,
					Longitude);
			// Formatting with US symbols keeps a dot as the separator, so parseFloat accepts the
			// text in any device locale.
			Float Distance = Float.parseFloat(new DecimalFormat("##.##",
					new DecimalFormatSymbols(Locale.US)).format(distancefloat));

			if (Distance <= 0.300000) {
				// Ties are accepted, so of two hotels at the same rounded distance the later one
				// in the list sets index.
				if (Distance <= distance) {
					distance = Distance;
					Common.insideHotel = true;
					index = i;
					globalInstance.writeLogs("Index for Hotel:  " + index);
				}
			}

		} catch (NumberFormatException e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:YouAreInHotel E:Exception With:"
							+ e.toString());
		} catch (JSONException e) {
			globalInstance
					.writeLogs("P:com.fennodex C:SplashActivity F:YouAreInHotel E:Exception With:"
							+ e.toString());
		}
	}

}
