package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app10909.R;
import com.telbero.android.lib.controller.Interface.SGDeviceActivityInterface;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * {@link SGActivityMain} for smartphone devices.
 */
public class SGActivitySmartphone extends SGActivityMain implements SGDeviceActivityInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The containers below can only be looked up after the layout is set.
		setContentView(R.layout.a_smartphone_main_layout);

		mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
		navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
		menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);
		navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerSmartphone);

		// push messages are checked once the content view is set
		this.checkPushMessage();
		
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));

		if (isDebugMode()) {
			// The dialog is shown only on first creation and while the setting is 1 (the default
			// when unset); opening it defers reportAppVersion until onContentReady.
			if (getIntSetting("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				new SGServerConfigDialog().show(getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				// Without the dialog, the stored server URL and app identifier are applied
				// directly.
				SGServerConfigDialog.setApiServerUrl(this, getStringSetting("sg_api_server_url"));
				SGServerConfigDialog.setAppIdentifier(getStringSetting("sg_app_identifier"));
				this.reportAppVersion();
			}
		} else {
			this.reportAppVersion();
		}
	}
}
