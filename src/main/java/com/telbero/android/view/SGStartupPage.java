/*
 * Launch screen that only forwards to the tablet or smartphone main activity and then closes
 * itself. The choice uses the same screen size, API level and isTabletApp resource test as
 * GcmIntentService, so launcher starts and notification taps reach the same activity type.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app10909.R;

public class SGStartupPage extends Activity {
	
	private static boolean isSdkAtLeast(int aSdkTarget) {
		return Build.VERSION.SDK_INT >= aSdkTarget;
	}

	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isScreenSizeAtLeast(int screenSize) {
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= screenSize;
	}

	private boolean isLargeScreen() {
		return this.isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
	
	public void openTabletActivity() {
		Intent lMainTabletIntent = new Intent(getBaseContext(), SGActivityTablet.class);
		startActivityAndFinish(lMainTabletIntent, null);
	}
	
	protected void startActivityAndFinish(Intent lIntent, Bundle aBundle) {
		// A null intent does nothing, leaving this page open.
		if(lIntent != null) {
			if(aBundle != null) {
				lIntent.putExtras(aBundle);
			}
			startActivityForResult(lIntent, 0);
			// Finishing right away removes this page from the back stack, so pressing back in the
			// main activity does not return here.
			finish();
		}
	}
	
	public void openSmartphoneActivity() {
		Intent lMainIntent = new Intent(getBaseContext(), SGActivitySmartphone.class);
		startActivityAndFinish(lMainIntent, null);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Example: a large-screen device on API 10 fails the API check and gets the smartphone
		// activity.
		if (this.isLargeScreen() && isHoneycombOrNewer() && this.getResources().getBoolean(R.bool.isTabletApp)) {
			this.openTabletActivity();
		} else {
			this.openSmartphoneActivity();
		}
	}
}
