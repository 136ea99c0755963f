/*
 * Base activity that copies the startup configuration into SGMainController's static fields. It
 * binds the main controller to itself in onCreate and offers helpers for the default shared
 * preferences, screen size and SDK level. The layout container fields are not assigned here.
 * getPushOverlayContainer, which SGMainController uses to show opened notifications, returns null
 * until a subclass sets that field.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.controller.SGMainController;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base activity: config, settings, reporting, the main controller and the layout containers.
 */
public abstract class SGActivityAbstract extends FragmentActivity {
	/**
	 * getClass is evaluated at construction, so the tag is the concrete subclass's simple name.
	 */
	protected String logTag = this.getClass().getSimpleName();
	protected SGErrorReporter errorReporter;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected SGMainController mainController;
	protected FrameLayout mainContentContainer;
	protected FrameLayout navigationBarContainer;
	protected FrameLayout menuBarContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;

	/**
	 * The values go into static fields shared by the whole process. The last activity to call this
	 * wins, and SGServerConfigDialog can later replace apiUrl and appIdentifier.
	 */
	protected void initConfig(String aServerApiKey, String aClientId, String aCodeBase, boolean aDebug, boolean aTabletMode, String aAppIdentifier, String aApiUrl) {
		SGMainController.serverApiKey = aServerApiKey;
		SGMainController.clientId = aClientId;
		SGMainController.debug = aDebug;
		SGMainController.appIdentifier = aAppIdentifier;
		SGMainController.apiUrl = aApiUrl;
	}

	/**
	 * Reads the shared static field, so a change made anywhere in the process shows here.
	 */
	public boolean isDebugMode() {
		return SGMainController.debug;
	}

	protected boolean isLargeScreen() {
		// Masks out the size bits of screenLayout. Large and xlarge screens pass, and small,
		// normal and undefined sizes fail.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected boolean isHoneycombOrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	protected int getIntSetting(String aKey, int aDefault) {
		// SharedPreferences.getInt throws ClassCastException if the key holds a value that is not
		// an int.
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(aKey, aDefault);
	}

	protected String getStringSetting(String aKey) {
		// Returns null when the key is absent.
		return PreferenceManager.getDefaultSharedPreferences(this).getString(aKey, null);
	}

	public SGPushOverlayContainer getPushOverlayContainer() {
		return this.pushOverlayContainer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate. Rebinding to this activity clears versionReported, so push
		// notifications wait for this activity's setAppVersion.
		this.mainController = SGMainController.getInstance(this);
	}
}
