/*
 * Smartphone main screen: after the base setup, it inflates the smartphone layout and binds the
 * inherited container fields to its views. It then checks the launch intent for a push
 * notification and registers a lifecycle handler. In debug mode it may show the server config
 * dialog, whose onContentReady reports the app version; in every other path the version is
 * reported directly.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app10909.R;
import com.telbero.android.lib.controller.Interface.SGDeviceActivityInterface;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * {@link SGActivityMain} for smartphone devices.
 */
public class SGActivitySmartphone extends SGActivityMain implements SGDeviceActivityInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first, since SGActivityMain.onCreate loads the config that isDebugMode below
		// depends on.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_smartphone_main_layout);

		mainContentContainer = findViewById(R.id.flMainContentSmartphone);
		navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
		menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);

		// push messages are checked once the content view is set
		this.checkPushMessage();
		
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));

		if (isDebugMode()) {
			// The setting defaults to 1, so the dialog appears on first launch, but not when the
			// activity is being restored; then the saved server URL and app identifier are
			// reapplied instead.
			if (getIntSetting("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				new SGServerConfigDialog().show(getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				SGServerConfigDialog.setApiServerUrl(this, getStringSetting("sg_api_server_url"));
				SGServerConfigDialog.setAppIdentifier(getStringSetting("sg_app_identifier"));
				this.reportAppVersion();
			}
		} else {
			this.reportAppVersion();
		}
	}
}
