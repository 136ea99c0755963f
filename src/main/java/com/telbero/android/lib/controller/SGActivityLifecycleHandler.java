/*
 * Unregisters itself from the application's lifecycle callbacks when the application reports that
 * the activity it was given has been destroyed. Every other callback does nothing. Unregistering
 * has an effect only if the handler was registered with the same application.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.SGDeviceActivityInterface;

/**
 * Follows the lifecycle of one device activity and unregisters itself when it is destroyed.
 */
public class SGActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	private final SGDeviceActivityInterface deviceActivity;

	public SGActivityLifecycleHandler(SGDeviceActivityInterface aDeviceActivity) {
		this.deviceActivity = aDeviceActivity;
	}

	public void onActivityCreated(Activity aActivity, Bundle aSavedInstanceState) { }
	public void onActivityStarted(Activity aActivity) { }
	public void onActivityResumed(Activity aActivity) { }
	public void onActivityPaused(Activity aActivity) { }
	public void onActivityStopped(Activity aActivity) { }
	public void onActivitySaveInstanceState(Activity aActivity, Bundle aOutState) { }

	@Override
	public void onActivityDestroyed(Activity aActivity) {
		// The check is by reference. A recreated activity is a different object, so destroying it
		// leaves the handler registered.
		if (aActivity == this.deviceActivity) {
			aActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
