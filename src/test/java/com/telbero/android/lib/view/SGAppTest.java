/*
 * Runs the app under Robolectric against a local ApiServer started on a free port for each test.
 * The tests cover startup routing to the phone or tablet activity, turning GCM broadcasts into
 * notifications, showing fetched push notifications in the overlay, the server config dialog and
 * crash reporting. setUp creates SGClientContentProvider so that a client id exists before any
 * activity. Background HTTP threads and the main looper, which Robolectric runs only when idled,
 * meet through waitFor.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import apiserver.ApiServer;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.*;
import com.telbero.android.push.GcmIntentService;
import com.telbero.android.view.*;

/** The app's jobs, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class SGAppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; getUrl reports it.
		server = new ApiServer(0);
		Robolectric.setupContentProvider(SGClientContentProvider.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void start() {
		start(SGActivitySmartphone.class);
		// The "+large" qualifier gives a large screen layout, so the startup page is expected to
		// start the tablet activity this time.
		RuntimeEnvironment.setQualifiers("+large");
		start(SGActivityTablet.class);
	}

	private void start(Class<? extends SGActivityAbstract> aDeviceActivity) {
		var lPage = Robolectric.setupActivity(SGStartupPage.class);
		// Robolectric records the started intent without launching it, and the test builds that
		// activity itself below.
		var lStarted = shadowOf(lPage).getNextStartedActivity();
		assertEquals(aDeviceActivity.getName(), lStarted.getComponent().getClassName());
		assertTrue(lPage.isFinishing());

		var lClientId = SGClientContentProvider.getClientId();
		// Cleared so that the assertion below shows whether starting the activity installed a
		// default handler; with debug false none is expected.
		Thread.setDefaultUncaughtExceptionHandler(null);
		SGMainController.debug = false;
		var lActivity = Robolectric.buildActivity(aDeviceActivity, lStarted).setup().get();
		assertFalse(Arrays.asList(lActivity.mainContentContainer, lActivity.navigationBarContainer, lActivity.menuBarContainer,
				lActivity.navigationBarAndContentContainer, lActivity.splashScreenContainer, lActivity.pushOverlayContainer).contains(null));
		assertEquals("app10909", SGMainController.appIdentifier);
		assertEquals(lClientId, SGMainController.clientId);
		assertNull(Thread.getDefaultUncaughtExceptionHandler());

		// A second onCreate reads the id stored under "sg_client_id", so the id must not change.
		Robolectric.setupContentProvider(SGClientContentProvider.class);
		assertEquals(lClientId, SGClientContentProvider.getClientId());
	}

	@Test
	public void pushMessagesBecomeNotifications() throws Exception {
		assertNotificationOpens("n1", SGActivitySmartphone.class);
		RuntimeEnvironment.setQualifiers("+large");
		assertNotificationOpens("n3", SGActivityTablet.class);
		// Repeating n1 replaces the notification with the same tag and id. A null id and a
		// "send_error" message are expected to add none, which leaves the count at 2.
		receive("gcm", "n1");
		receive("gcm", null);
		receive("send_error", "n2");
		assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}

	private void assertNotificationOpens(String aId, Class<?> aActivity) throws Exception {
		receive(null, aId);
		// The notification is looked up by tag aId and id aId.hashCode().
		var lNotification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(aId, aId.hashCode());
		assertEquals("T" + aId, shadowOf(lNotification).getContentTitle());
		assertEquals("X" + aId, shadowOf(lNotification).getContentText());
		var lOpen = shadowOf(lNotification.contentIntent).getSavedIntent();
		assertEquals(aActivity.getName(), lOpen.getComponent().getClassName());
		assertEquals(aId, lOpen.getStringExtra("telbero"));
	}

	private void receive(String aType, String aId) throws Exception {
		// Title and text extras are "T" and "X" plus the id, so a null id gives "Tnull" and
		// "Xnull".
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message_type", aType).putExtra("telbero", aId).putExtra("title", "T" + aId).putExtra("text", "X" + aId), null);
		// Idling runs the receiver, which records the service start and takes the wake lock
		// checked below.
		shadowOf(Looper.getMainLooper()).idle();
		var lService = shadowOf(app).getNextStartedService();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Robolectric.buildIntentService(GcmIntentService.class, lService).create().startCommand(0, 1);
		// Passes only once the service releases the wake lock that the receiver took.
		waitFor(() -> ShadowPowerManager.getLatestWakeLock().isHeld() == false);
	}

	@Test
	public void pushNotificationsOpenInOverlay() throws Exception {
		// These settings point the activity at the test server with app identifier "shop", and the
		// 0 asks for no config dialog at start.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sg_api_server_url", server.getUrl())
				.putString("sg_app_identifier", "shop").putInt("show_server_config_dialog", 0).apply();
		for (String lId : new String[] { "1", "2" }) {
			// Stores each notification at the path request builds, apiUrl + "/shop/push/p1".
			// Android's JSONObject accepts the unquoted names and values.
			SGHttpClient.send("POST", server.getUrl() + "/shop/push/p" + lId, "{title: T" + lId + ", text: X" + lId + "}");
		}
		var lController = Robolectric.buildActivity(SGActivitySmartphone.class, open("p1")).setup();
		var lOverlay = lController.get().getPushOverlayContainer();
		var lText = (TextView) lOverlay.getChildAt(0);
		// The GET runs on a background thread and the overlay is shown through runOnUiThread, so
		// the wait must idle the main looper.
		waitFor(() -> lOverlay.getVisibility() == View.VISIBLE);
		assertEquals("T1\n\nX1", lText.getText().toString());

		// Hides the overlay so that the next wait proves p2 shows it again.
		lOverlay.performClick();
		lController.newIntent(open("p2"));
		waitFor(() -> lOverlay.getVisibility() == View.VISIBLE);
		assertEquals("T2\n\nX2", lText.getText().toString());

		// p2 again opens nothing
		lOverlay.performClick();
		var lReporter = SGErrorReporter.getInstance(app);
		lReporter.setUrl(server.getUrl() + "/warn");
		// Level 5 is Log.WARN. The later assertNull requires the reporter's log level to be above
		// 5 here, so this is only logged.
		lReporter.report(5, "tag", "warning");
		lReporter.setUrl(server.getUrl() + "/error");
		// "unknown" was never posted, so the server answers 404 and send throws. request then
		// reports the URL at Log.ERROR to the reporter's current URL, /error.
		lController.newIntent(open("p2")).newIntent(open("unknown"));
		waitFor(() -> server.get("/error") != null);
		assertTrue(server.get("/error").contains("/shop/push/unknown"));
		assertEquals(View.GONE, lOverlay.getVisibility());
		assertNull(server.get("/warn"));
	}

	@Test
	public void serverConfigDialog() throws Exception {
		SGActivitySmartphone lActivity = startWithDialog();
		// Back cancels the dialog, which calls onBackRequested; the activity is expected to
		// finish.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lActivity.isFinishing());

		startWithDialog();
		var lDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) lDialog.findViewById(android.R.id.text1)).setText(server.getUrl());
		((EditText) lDialog.findViewById(android.R.id.text2)).setText("config");
		((CheckBox) lDialog.findViewById(android.R.id.checkbox)).setChecked(false);
		lDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After OK, the version post lands at apiUrl + "/config/clients/<id>/version" with body
		// "1.0".
		waitFor(() -> "1.0".equals(server.get("/config/clients/" + SGClientContentProvider.getClientId() + "/version")));

		// "show_server_config_dialog" now holds 0, so a new activity is expected to show no
		// dialog.
		lActivity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(lActivity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
		assertEquals(server.getUrl(), SGMainController.apiUrl);
	}

	private SGActivitySmartphone startWithDialog() throws Exception {
		SGActivitySmartphone lActivity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return lActivity;
	}

	@Test
	public void crashReport() throws Exception {
		Throwable[] lHandedOn = new Throwable[1];
		// previousHandler is read when SGCrashHandler's static instance is created. This lambda
		// receives the crash only if that class is first initialized after this line.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> lHandedOn[0] = e);
		var lCrashHandler = SGCrashHandler.getInstance(app);
		lCrashHandler.setUrl(server.getUrl() + "/crash");
		var lCrash = new IllegalStateException("boom");
		lCrashHandler.uncaughtException(Thread.currentThread(), lCrash);
		// No wait is needed, because uncaughtException joins the post for up to 5 s before
		// returning.
		assertTrue(server.get("/crash").contains("IllegalStateException: boom\n\tat "));
		assertSame(lCrash, lHandedOn[0]);
	}

	private static void waitFor(BooleanSupplier aCondition) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart, about 5 s in all. Each poll idles the main looper,
		// and the final assert fails the test if the condition never held.
		for (int i = 0; i < 100 && !aCondition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(aCondition.getAsBoolean());
	}

	private Intent open(String aId) {
		// The "telbero" extra carries the push notification id.
		return new Intent(app, SGActivitySmartphone.class).putExtra("telbero", aId);
	}
}
