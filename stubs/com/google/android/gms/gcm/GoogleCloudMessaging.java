package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Play services' GCM client, which no registry serves: the members the app
 * calls. The message type is the intent's "message_type" extra, "gcm" when absent.
 */
public class GoogleCloudMessaging {
	/**
	 * Builds a new object on each call and ignores the context in this stub, unlike Google Play
	 * services' GCM client, which keeps one shared instance.
	 */
	public static GoogleCloudMessaging getInstance(Context aContext) {
		return new GoogleCloudMessaging();
	}

	public String getMessageType(Intent aIntent) {
		String lType = aIntent.getStringExtra("message_type");
		return lType == null ? "gcm" : lType;
	}
}
