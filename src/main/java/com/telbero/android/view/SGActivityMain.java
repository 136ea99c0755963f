package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app10909.R;
import com.telbero.android.core.SGMainActivityInterface;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.controller.SGMainController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

/**
 * 	{@link SGActivityAbstract} extended by push message handling and exception handling.
 */
public class SGActivityMain extends SGActivityAbstract implements SGMainActivityInterface, SGServerConfigDialogListener {

	/**
	 * Static, so it survives activity recreation and is shared by the tablet and smartphone
	 * activities; within one process each id is opened only once in a row.
	 */
	private static String lastNotificationId;
	
	/**
	 * init {@link SGErrorReporter}
	 */
	private void initErrorReporting() {
		this.errorReporter = SGErrorReporter.getInstance(this);
		this.errorReporter.setUrl("https://api.shop-platform.example/applog/error");
		this.errorReporter.setLogLevel(Log.ERROR);
	}
	
	/** 
	 * init {@link SGCrashHandler}
	 */
	private void initCrashReporting() {
		// The crash handler is installed only outside debug mode.
		if(this.isDebugMode() == false) {
			this.crashHandler = SGCrashHandler.getInstance(this);
			((SGCrashHandler)this.crashHandler).setUrl("https://api.shop-platform.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}
	
	/*
	 * init app config
	 */
	private void initAppConfig() {
		// Must match the check in SGStartupPage and GcmIntentService, or the config disagrees with
		// the activity that was started.
		boolean tabletMode = isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp);
		boolean debug = getResources().getBoolean(R.bool.debug);
		String codeBase = getResources().getString(R.string.codeBase);
		String serverApiKey = getResources().getString(R.string.serverApiKey);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);
		
		String clientId = SGClientContentProvider.getClientId();
		
		initConfig(serverApiKey, clientId, codeBase, debug, tabletMode, appIdentifier, apiUrl);
	}
	
	/**
	 * check PushMessage. 
	 * 
	 * called from onCreate of the device activities and from onNewIntent. 
	 * If lastNotificationId is equals then notificationId from pushMessage it will be ignored.
	 * 
	 * @return true if a new notification was opened.
	 */
	protected boolean checkPushMessage() {
		boolean lCheck = false;
		Intent inputIntent = getIntent();
		// Reads getIntent(), so onNewIntent has to call setIntent first.
		Bundle extra = inputIntent.getExtras();
		if (extra == null) {
			Log.i(logTag, "checkPushMessage => no notification found.");
		} else {
			String notificationId = extra.getString("telbero");
			if (notificationId != null) {
				// Only the most recent id is remembered, so an older id is opened again once a
				// different one has come in between.
				if (lastNotificationId == null || notificationId.equals(lastNotificationId) == false) {
					if (isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}

					Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);

					lastNotificationId = notificationId;
					this.openNotification(notificationId);
					lCheck = true;
					
				} else {
					Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				}
			} else {
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
			}

		}
		return lCheck;
	}
	
	/**
	 * obtain and report app version.
	 */
	protected void reportAppVersion() {
		// Stays null if the package lookup fails, and null is then passed on as the version.
		String appVersion = null;
		
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		// The controller is fetched here when needed, since this can run before anything else has
		// set it.
		if (mainController == null) {
			mainController = SGMainController.getInstance(this);
		}
		
		if (mainController != null) {
			mainController.setAppVersion(appVersion);
		}
	}
	
	@Override
	public void onContentReady(SGServerConfigDialog view) {
		this.reportAppVersion();
	}
	
	/**
	 * receive clicked push notification and request the main controller to open it.
	 * 
	 * @param notificationId identifier of the push notification
	 */
	public void openNotification(String notificationId) {
		mainController.openPushNotification(notificationId);
	}

	@Override
	public void onBackRequested(SGServerConfigDialog view) {
		onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reporting and config are set up before super.onCreate, so they are already in place
		// while the base class's onCreate runs.
		// The config comes first: initCrashReporting asks isDebugMode.
		this.initAppConfig();
		this.initCrashReporting();
		this.initErrorReporting();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(logTag, "call onNewIntent with intent: " + intent);
		super.onNewIntent(intent);
		// Without this, checkPushMessage would read the intent that first created the activity and
		// miss the new notification.
		this.setIntent(intent);
		this.checkPushMessage();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	

}
