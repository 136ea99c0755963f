/*
 * Sends a single synchronous HTTP request and returns the whole response body, or posts a text on
 * its own thread and ignores the answer. send adds the X-Api-Key header whenever
 * SGMainController.serverApiKey is set. It writes a UTF-8 body only when one is given. Any status
 * outside 200 to 299 becomes an IOException carrying the method, URL and status.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The HTTP requests of the controller and the reporters; call it off the main thread.
 */
public final class SGHttpClient {

	/**
	 * @return the response body; an IOException on no answer or a status other than 2xx.
	 */
	public static String send(String aMethod, String aUrl, String aBody) throws IOException {
		HttpURLConnection lConnection = (HttpURLConnection) new URL(aUrl).openConnection();
		lConnection.setRequestMethod(aMethod);
		if (SGMainController.serverApiKey != null) {
			lConnection.setRequestProperty("X-Api-Key", SGMainController.serverApiKey);
		}
		if (aBody != null) {
			// Output has to be enabled before getOutputStream. A null body skips it, so a GET
			// sends no body.
			lConnection.setDoOutput(true);
			try (OutputStream lOut = lConnection.getOutputStream()) {
				lOut.write(aBody.getBytes("UTF-8"));
			}
		}
		// This sends the request if needed and reads the status. For example, a 404 becomes "GET
		// url => HTTP 404" here, before any body is read.
		int lStatus = lConnection.getResponseCode();
		if (lStatus < 200 || lStatus > 299) {
			throw new IOException(aMethod + " " + aUrl + " => HTTP " + lStatus);
		}
		try (Scanner lIn = new Scanner(lConnection.getInputStream(), "UTF-8")) {
			// The "\A" delimiter only matches at the start of input, so next() returns the whole
			// stream as one token. An empty body has no token and gives "".
			return lIn.useDelimiter("\\A").hasNext() ? lIn.next() : "";
		}
	}

	/**
	 * POST a text on a new, returned thread; a failure is only logged.
	 */
	public static Thread postInBackground(String aUrl, String aText) {
		Thread lThread = new Thread(() -> {
			try {
				send("POST", aUrl, aText);
			} catch (Exception e) {
				Log.w("SGHttpClient", "not sent to " + aUrl + ": " + e);
			}
		});
		lThread.start();
		return lThread;
	}
}
