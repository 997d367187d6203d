/*
 * Receives Google Cloud Messaging callbacks and turns pushed messages into system notifications.
 * onMessage reads the "Type" extra and sends "event" pushes to sendTabletNotification or
 * sendBigPictureStyleNotification, and "promotion" or "spa" pushes to
 * generateNotificationForOffer, each gated by SessionManager settings. Each sender builds a
 * TaskStackBuilder back stack whose activities receive the push bundle under "SingleEventData". It
 * wraps that stack in a PendingIntent, fills a Notification.Builder through getbulider or
 * getOfferbulider, and posts the result through the NotificationManager. The registration,
 * unregistration and error callbacks store the registration id, log, or show a message through
 * Common.displayMessage.
 */
package com.fennodex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.fennodex.control.Eventone;
import com.fennodex.eventfragments.DashBoardTabFragmentActivity;
import com.fennodex.eventviewer.DashBoardView;
import com.fennodex.eventviewer.EventAlerts;
import com.fennodex.eventviewer.SplashAdd;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.notification.ApplicationNotification;

import java.util.Date;

@SuppressLint("NewApi")
@TargetApi(16)
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	/**
	 * Hands the sender id to GCMBaseIntentService, which uses it when registering the device.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	SessionManager session;
   
	/**
	 * Register device in userSession class for server purpose
	 * */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		session = new SessionManager(getApplicationContext());
		session.setDeviceId(registrationId);

		Log.i(TAG, "Device registered: regId = " + registrationId);
		Common.displayMessage(context, "Your device registred with GCM");
	}
    /**
     * Method里获得的是unregister成功的ID
     */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		Common.displayMessage(context, getString(R.string.gcm_unregistered));
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
			
	}
	/**
	 * Sending Message to The User From The Servert 
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		SessionManager session=new SessionManager(context);
		Log.i(TAG, "Received message");
		// Assumes the push carries extras; a message without a "Type" extra is ignored. Types are
		// compared after trimming and ignoring case, so " EVENT " matches "event".
		String type=intent.getExtras().getString("Type");
		if(type!=null){

			Bundle bundle= intent.getExtras();
			if(type.trim().equalsIgnoreCase("Chat"))
			{
				if(session.isNotification()){ 
					String msg = intent.getExtras().getString("ChatMessage");
				}
			}
			else if(type.trim().equalsIgnoreCase("event")){
				// Event pushes follow the user's notification setting, while the promotion and spa
				// pushes below depend only on being logged in.
				if(session.isNotification()){
					String message=intent.getExtras().getString("Subject");
					Common.displayMessage(context, message);
					if(Common.isTablet()){
					sendTabletNotification(context, bundle);
					}else{ sendBigPictureStyleNotification(context, bundle);}
				}

			} 
			else if(type.trim().equalsIgnoreCase("promotion")){
				if(session.isLoggedIn()){
					String message=intent.getExtras().getString("Subject");
					String Image=intent.getExtras().getString("ImageUrl");
					// The "ImageUrl" extra must be present; its "100X100" part is rewritten to
					// "300X300", so ".../img_100X100.jpg" becomes ".../img_300X300.jpg" before it
					// is loaded as the big picture.
					String ImageUrl=Image.replace("100X100", "300X300");
					generateNotificationForOffer(context, message, bundle, ImageUrl);
				}

			} 
			else if(type.trim().equalsIgnoreCase("spa")){
				if(session.isLoggedIn()){
					String message=intent.getExtras().getString("Subject");
					String Image=intent.getExtras().getString("ImageUrl");
					String ImageUrl=Image.replace("100X100", "300X300");
					generateNotificationForOffer(context, message, bundle, ImageUrl);
				}

			} 
		}

	}
        /**
         * for Spa and Promotion Generating Notification 
         * */
	private void generateNotificationForOffer(Context context, String message,
			Bundle bundle,String imageUrl) {
		// Tablets get a plain notification built with the older Notification constructor, and
		// phones get a BigPictureStyle notification with the downloaded image; both open
		// ApplicationNotification.
		boolean tabletSize =Common.isTablet();
		if (tabletSize) {
			int icon = R.drawable.grange_logo;
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, message, when);
			String title = context.getString(R.string.app_name);
			Intent notificationIntent = new Intent(context,
					ApplicationNotification.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, title, message, intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.alertsound);
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// With a fixed id of 0, each new offer on a tablet replaces the previous offer
			// notification instead of adding another one.
			int notificationId = 0;
			notificationManager.notify(notificationId, notification);
		} else {
			Intent notificationIntent = new Intent(context,
					ApplicationNotification.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			TaskStackBuilder sBuilder = TaskStackBuilder.create(context);
			sBuilder.addNextIntent(notificationIntent);
			Date now = new Date();
			// Casting the millisecond clock to int keeps its low 32 bits, so pushes that arrive in
			// different milliseconds get separate notifications. The same value is the
			// PendingIntent request code, which stops FLAG_UPDATE_CURRENT from overwriting another
			// notification's intent.
			int notificationId = (int) now.getTime();
            PendingIntent pi = sBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT,new Bundle());
			Notification.Builder builder = getOfferbulider(bundle, context, pi);
			// The image is fetched through Common.LoadImageFromWebOperations while the
			// notification is being built, before it is posted.
			Notification notification = new Notification.BigPictureStyle(builder).bigPicture(
					Common.LoadImageFromWebOperations(imageUrl))
					.build();
			// FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened,
			// and FLAG_AUTO_CANCEL removes it when tapped.
			notification.flags |=  Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
			NotificationManager notificationManager = getNotificationManager(context);
			notificationManager.notify(notificationId, notification);			
		}
	}

	/**
	 * Method called on receiving a deleted message
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		Common.displayMessage(context, message);

	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		Common.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		Common.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// The base class's return value decides whether the library retries after this error.
		return super.onRecoverableError(context, errorId);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(16)
	public void sendTabletNotification(Context context, Bundle bundle) {
		Intent Home_intent = new Intent(context,HomeTabActivity.class);
		// "normalImage" must be present. The value "false", in any case, selects a plain
		// notification that opens DashBoardTabFragmentActivity; any other value is treated as an
		// image URL, shown as a big picture, and the tap opens SplashAdd.
		String bigimage=bundle.getString("normalImage");
		Intent Next_intent;
		// TabId is added to the bundle before the bundle is attached anywhere, so every intent in
		// the stack and the PendingIntent options carry TabId 6.
		bundle.putInt("TabId", 6);
		if(bigimage.equalsIgnoreCase("false")){
			Next_intent=new Intent(context,DashBoardTabFragmentActivity.class);
			Next_intent.putExtra("SingleEventData", bundle);
		}else {
			Next_intent=new Intent(context,SplashAdd.class);
			Next_intent.putExtra("SingleEventData", bundle);
		}
		Home_intent.putExtra("SingleEventData", bundle);
		Home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Next_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TaskStackBuilder sBuilder = TaskStackBuilder.create(context);
		// The home activity sits at the bottom of the stack, so pressing back from the opened
		// screen returns to it; addNextIntentWithParentStack also inserts any parent activities
		// declared for the target.
		sBuilder.addNextIntent(Home_intent);
		sBuilder.addNextIntentWithParentStack(Next_intent);
		Date now = new Date();
		int notificationId = (int) now.getTime();
		PendingIntent pi = sBuilder.getPendingIntent(notificationId,
				PendingIntent.FLAG_UPDATE_CURRENT,bundle);
		Notification.Builder builder = getbulider(bundle, context, pi);
		Notification notification = bigimage.equalsIgnoreCase("false") ? builder.build()
				: new Notification.BigPictureStyle(builder).bigPicture(
				Common.LoadImageFromWebOperations(bigimage)).build();
		notification.flags |=  Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
		NotificationManager notificationManager = getNotificationManager(context);
		notificationManager.notify(notificationId, notification);
	}
	@SuppressLint("NewApi")
	@TargetApi(16)
	public void sendBigPictureStyleNotification(Context context, Bundle bundle) {
		String bigimage = bundle.getString("normalImage");
		Intent Home_intent,slider_intent,event_intent,dashboard_intent;
		// The bottom of the back stack depends on the device class: tablets return to
		// HomeTabActivity and phones to HomePhoneActivity.
		if(Common.isTablet())
		{
			Home_intent = new Intent(context,HomeTabActivity.class);	
		}else{Home_intent = new Intent(context,HomePhoneActivity.class);}
		slider_intent = new Intent(context,Eventone.class);
		dashboard_intent = new Intent(context,DashBoardView.class);
		event_intent = new Intent(context,EventAlerts.class);
		Home_intent.putExtra("SingleEventData", bundle);
		Home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		slider_intent.putExtra("SingleEventData", bundle);
		slider_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		dashboard_intent.putExtra("SingleEventData", bundle);
		dashboard_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		event_intent.putExtra("SingleEventData", bundle);
		event_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TaskStackBuilder sBuilder = TaskStackBuilder.create(context);
		// Back navigation from EventAlerts walks through DashBoardView, then Eventone, then the
		// home screen, the reverse of the order added here; each one gets the same push bundle.
		sBuilder.addNextIntent(Home_intent);
		sBuilder.addNextIntent(slider_intent);
		sBuilder.addNextIntent(dashboard_intent);
		sBuilder.addNextIntentWithParentStack(event_intent);
		Date now = new Date();
		int notificationId = (int) now.getTime();
		PendingIntent pi = sBuilder.getPendingIntent(notificationId,
				PendingIntent.FLAG_UPDATE_CURRENT,bundle);
		Notification.Builder builder = getbulider(bundle, context, pi);
		Notification notification = "false".equalsIgnoreCase(bigimage) ? builder.build()
				: new Notification.BigPictureStyle(builder).bigPicture(
				Common.LoadImageFromWebOperations(bigimage)).build();
		notification.flags |=  Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
		NotificationManager notificationManager = getNotificationManager(context);
		notificationManager.notify(notificationId, notification);
	}

	@SuppressLint("NewApi")
	private Notification.Builder getOfferbulider(Bundle bundle,Context context, PendingIntent pi) {
		// Points at R.raw.alertsound inside this package, so the custom alert plays instead of the
		// system tone.
		Uri sound = Uri.parse("android.resource://"
				+ getPackageName() + "/" + R.raw.alertsound);
		// Subject and Summary go through Html.fromHtml, so tags in the push text show as plain
		// text in the title, ticker and sub text.
		String subject= Html.fromHtml(bundle.getString("Subject")).toString();
		String Summary= Html.fromHtml(bundle.getString("Summary")).toString();
		String Notificationid= bundle.getString("Notificationid");
		String Type= bundle.getString("Type");
		String Description= bundle.getString("Description");
        Notification.Builder nBuilder = new Notification.Builder(context);
        nBuilder.setContentTitle(subject).setSmallIcon(R.drawable.logo).setContentInfo(Notificationid)
        .setSubText(Summary)
        .setContentIntent(pi)
        .setTicker(subject)
        .setSound(sound)
		.setAutoCancel(true);
        return nBuilder;
	}
	@SuppressLint("NewApi")
	private Notification.Builder getbulider(Bundle bundle,Context context, PendingIntent pi) {
		Uri sound = Uri.parse("android.resource://"
				+ getPackageName() + "/" + R.raw.alertsound);
		String subject= bundle.getString("Subject");
		String EventName= bundle.getString("EventName");
		String thumbImage= bundle.getString("thumbImage");
		String locationId= bundle.getString("locationId");
		String EventId= bundle.getString("EventId");
		String startDate= bundle.getString("startDate");
		String AccessCode= bundle.getString("AccessCode");
		String endDate= bundle.getString("endDate");
		String normalImage= bundle.getString("normalImage");
		Notification.Builder nBuilder = new Notification.Builder(context);
        // With startDate "A" and endDate "B", the content text is "A To B"; a missing key shows as
        // "null". Both actions fire the same PendingIntent as a tap on the body, so they open the
        // same back stack.
        nBuilder.setContentTitle(EventName)
        .setContentText(startDate +" To "+endDate).setSmallIcon(R.drawable.logo).setContentInfo(locationId)
        .setSubText(subject)
        .setContentIntent(pi)
        .setTicker(subject)
        .setSound(sound)
		.setAutoCancel(true)
		.addAction(R.drawable.arrow_down, "See notification", pi)
		.addAction(R.drawable.arrow_top,"Go To Event", pi);
        
        return nBuilder;
	}

	public NotificationManager getNotificationManager(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(ns);
		return nMgr;
	}

	 
	
}
