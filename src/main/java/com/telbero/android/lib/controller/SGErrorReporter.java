/*
 * Always writes a message to the Android log. It also posts "tag: message" in the background when
 * the level reaches logLevel. There is one shared instance, and getInstance ignores its context.
 * logLevel starts at 0, and Log's levels start at 2, so every report is sent until setLogLevel is
 * called.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Logs errors and sends those at or above its log level to its URL.
 */
public class SGErrorReporter {
	private static final SGErrorReporter instance = new SGErrorReporter();
	private String url;
	private int logLevel;

	public static SGErrorReporter getInstance(Context aContext) {
		return instance;
	}

	public void setUrl(String aUrl) {
		this.url = aUrl;
	}

	public void setLogLevel(int aLogLevel) {
		this.logLevel = aLogLevel;
	}

	/** log at an android.util.Log level; send if the level is at least the log level. */
	public void report(int aLevel, String aTag, String aMessage) {
		Log.println(aLevel, aTag, aMessage);
		// Example: with logLevel 6 (Log.ERROR), a report at 5 (Log.WARN) is only logged, and one
		// at 6 is sent.
		if (aLevel >= this.logLevel) {
			SGHttpClient.postInBackground(this.url, aTag + ": " + aMessage);
		}
	}
}
