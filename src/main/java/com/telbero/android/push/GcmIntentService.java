/*
 * Receives push-message intents and, for regular messages, posts a system notification that opens
 * the app's main screen for the device type. onHandleIntent reads the message type from
 * GoogleCloudMessaging and only reaches updateTabletMode and showNotification for the "gcm" type
 * with non-empty extras. The tablet decision is stored in the tabletMode field and read by
 * showNotification to pick SGActivityTablet or SGActivitySmartphone. The notification carries the
 * "telbero" id, which SGActivityMain.checkPushMessage later reads to open the message.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10909.R;
import com.telbero.android.lib.common.SGServiceInterface;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

public class GcmIntentService extends IntentService implements SGServiceInterface {
	protected String logTag;
	private NotificationManager notificationManager;
	/**
	 * Recomputed by updateTabletMode right before each notification, so it always matches the
	 * current configuration.
	 */
	private boolean tabletMode;

	public GcmIntentService() {
		super("GcmIntentService");
		this.logTag = this.getClass().getSimpleName();
	}

	private void updateTabletMode() {
		// All three must hold: screen size large or bigger, API level 11 or higher, and the
		// isTabletApp resource true; SGStartupPage uses the same test, so a notification opens the
		// same activity type the launcher would.
		if (this.isLargeScreen() && isHoneycombOrNewer() && this.getResources().getBoolean(R.bool.isTabletApp)) {
			this.tabletMode = true;
		} else {
			this.tabletMode = false;
		}
	}

	private void showNotification(Bundle aExtraBundle) {
		this.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Messages without a "telbero" string get no notification.
		String lNotificationId = aExtraBundle.getString("telbero");

		if (lNotificationId != null) {
			String lTitleText = aExtraBundle.getString("title");
			String lContentText = aExtraBundle.getString("text");
			Bundle lBundle = new Bundle();
			lBundle.putString("telbero", lNotificationId);
			Log.i(this.logTag, "building notification with notificationId: " + lNotificationId);

			Intent lIntent;
			if (this.tabletMode) {
				lIntent = new Intent(this, SGActivityTablet.class);
			} else {
				lIntent = new Intent(this, SGActivitySmartphone.class);
			}

			lIntent.putExtras(lBundle);
			// With SINGLE_TOP and CLEAR_TOP a running instance at the top gets onNewIntent instead
			// of a new copy, and SGActivityMain.onNewIntent then calls checkPushMessage with the
			// new extras.
			lIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Using the id's hashCode as request code keeps PendingIntents for different ids
			// apart, while FLAG_UPDATE_CURRENT refreshes the extras when the same id arrives
			// again.
			PendingIntent lContentIntent = PendingIntent.getActivity(this, lNotificationId.hashCode(), lIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder lBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.telbero_icon).setContentTitle(lTitleText).setContentText(lContentText).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true);
			lBuilder.setContentIntent(lContentIntent);
			// Tag and id both come from the notification id, so a second message with the same id
			// replaces the shown notification instead of adding one.
			this.notificationManager.notify(lNotificationId, lNotificationId.hashCode(), lBuilder.build());
		} else {
			Log.w(this.logTag, "can not perform sendNotificationTest() => notificationId is null.");
		}

	}

	private static boolean isSdkAtLeast(int aSdkTarget) {
		return Build.VERSION.SDK_INT >= aSdkTarget;
	}

	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isScreenSizeAtLeast(int screenSize) {
		// The mask keeps only the size bits; the size constants rise from small to xlarge, so
		// comparing with >= LARGE accepts both large and xlarge screens.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= screenSize;
	}

	private boolean isLargeScreen() {
		return this.isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(this.logTag, "GCMIntentService - onHandleIntent");
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// send_error and deleted_messages types are only logged, and any other type is ignored
		// without a notification.
		if (extras.isEmpty() == false) {
			if ("send_error".equals(messageType)) {
				Log.e(this.logTag, "PushMessageType : Error");
			} else if ("deleted_messages".equals(messageType)) {
				Log.i(this.logTag, "PushMessageType : Deleted");
			} else if ("gcm".equals(messageType)) {
				Log.i(this.logTag, "It is regular message type. Send notification...");
				this.updateTabletMode();
				this.showNotification(extras);
			}
		}

		// Reached on every path, including ignored types, so each received intent is handed back
		// to the receiver's wakeful completion.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
