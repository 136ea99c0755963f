/*
 * Points the received intent at GcmIntentService and starts it through startWakefulService. That
 * call holds a wake lock until the service calls completeWakefulIntent with the same intent.
 */
package com.telbero.android.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands GCM's broadcast to {@link GcmIntentService} under a wake lock that the service releases.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
		// Marks the ordered broadcast as handled for its sender.
		setResultCode(Activity.RESULT_OK);
	}
}
