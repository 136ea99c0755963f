/*
 * Holds the API configuration in static fields, which SGActivityAbstract.initConfig,
 * SGServerConfigDialog and SGHttpClient read and write. It also holds one instance per process,
 * bound to the activity passed to getInstance most recently. Binding a new activity clears
 * versionReported. After that, openPushNotification holds its id in pendingNotificationId until
 * setAppVersion reports the version for that activity. request runs each call on a new thread and
 * sends parsed JSON to the bound activity's UI thread. It sends failures to SGErrorReporter at
 * Log.ERROR.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.util.function.Consumer;

import org.json.JSONObject;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * One per process, bound to the activity it was last given; talks to the API server.
 */
public class SGMainController {
	/** The app config, set by initConfig and changed by the server config dialog. */
	public static String serverApiKey;
	public static String clientId;
	public static boolean debug;
	public static String appIdentifier;
	public static String apiUrl;
	private static SGMainController instance;
	private SGActivityAbstract activity;
	private boolean versionReported;
	private String pendingNotificationId;

	/**
	 * synchronized so that concurrent first calls create one instance. A context that is not an
	 * SGActivityAbstract, such as the application, leaves the binding unchanged.
	 */
	public static synchronized SGMainController getInstance(Context aContext) {
		if (instance == null) {
			instance = new SGMainController();
		}
		if (aContext instanceof SGActivityAbstract && aContext != instance.activity) {
			instance.activity = (SGActivityAbstract) aContext;
			// After the rebinding, notifications for the new activity wait for its own
			// setAppVersion.
			instance.versionReported = false;
		}
		return instance;
	}

	/** report the version, then open a push notification that waited for it. */
	public void setAppVersion(String aVersion) {
		// Set before the pending id is handled, so openPushNotification below requests at once
		// instead of storing it again.
		this.versionReported = true;
		this.request("POST", "/clients/" + clientId + "/version", aVersion, null);
		if (this.pendingNotificationId != null) {
			this.openPushNotification(this.pendingNotificationId);
			this.pendingNotificationId = null;
		}
	}

	/** load a push notification and show it in the overlay; before setAppVersion it waits. */
	public void openPushNotification(String aNotificationId) {
		if (this.versionReported == false) {
			// Only one id is held; a second call before setAppVersion replaces the first.
			this.pendingNotificationId = aNotificationId;
			return;
		}
		// Captured so that the response still goes to this activity even if getInstance rebinds
		// the controller while the request runs.
		SGActivityAbstract lActivity = this.activity;
		this.request("GET", "/push/" + aNotificationId, null,
				lJson -> lActivity.getPushOverlayContainer().showNotification(lJson.optString("title"), lJson.optString("text")));
	}

	/** request in the background, JSON answer to the main thread, failure to the error reporter. */
	private void request(String aMethod, String aPath, String aBody, Consumer<JSONObject> aHandler) {
		// Example: appIdentifier "shop" and path "/push/p1" give apiUrl + "/shop/push/p1".
		String lUrl = apiUrl + "/" + appIdentifier + aPath;
		SGActivityAbstract lActivity = this.activity;
		new Thread(() -> {
			try {
				String lResult = SGHttpClient.send(aMethod, lUrl, aBody);
				// With no handler, as for the version post, the body is not parsed, so any 2xx
				// answer counts as success.
				if (aHandler != null) {
					// A body that is not a JSON object, including an empty one, throws here and is
					// reported like a network failure.
					JSONObject lJson = new JSONObject(lResult);
					lActivity.runOnUiThread(() -> aHandler.accept(lJson));
				}
			} catch (Exception e) {
				SGErrorReporter.getInstance(null).report(Log.ERROR, "SGMainController", lUrl + " => " + e);
			}
		}).start();
	}
}
