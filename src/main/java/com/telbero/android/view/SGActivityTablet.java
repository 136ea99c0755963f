/*
 * Tablet main screen, mirroring the smartphone activity with tablet layout and view ids. After
 * base setup it binds the container fields, opens any push notification in the launch intent, and
 * registers a lifecycle handler. In debug mode the server config dialog may appear first and
 * trigger version reporting through onContentReady; otherwise reportAppVersion runs directly.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app10909.R;
import com.telbero.android.lib.controller.Interface.SGDeviceActivityInterface;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * {@link SGActivityMain} for tablet devices.
 */
public class SGActivityTablet extends SGActivityMain implements SGDeviceActivityInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate sets config and error reporting, which isDebugMode and
		// reportAppVersion rely on.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_tablet_main_layout);

		mainContentContainer = findViewById(R.id.flMainContentTablet);
		navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
		menuBarContainer = findViewById(R.id.flMenuBarTablet);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);

		// push messages are checked once the content view is set
		this.checkPushMessage();
		
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));

		if (isDebugMode()) {
			// A stored value other than 1, or a non-null savedInstanceState, skips the dialog and
			// reuses the saved URL and identifier.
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
