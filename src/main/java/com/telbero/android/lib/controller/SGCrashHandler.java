/*
 * Sends the stack trace of an uncaught exception in a background POST and waits for that post,
 * then passes the exception on. One static instance serves every caller, and getInstance ignores
 * its context. previousHandler is read when that instance is built at class initialization. It
 * therefore holds the default handler set before SGCrashHandler was first used.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends an uncaught exception's stack trace to its URL, then hands the exception on to the
 * default handler that was in place before it.
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final SGCrashHandler instance = new SGCrashHandler();
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	private String url;

	public static SGCrashHandler getInstance(Context aContext) {
		return instance;
	}

	public void setUrl(String aUrl) {
		this.url = aUrl;
	}

	@Override
	public void uncaughtException(Thread aThread, Throwable aThrowable) {
		StringWriter lTrace = new StringWriter();
		aThrowable.printStackTrace(new PrintWriter(lTrace));
		// Sent off the main thread, which Android keeps off the network; 5 s at most.
		try {
			// join returns when the post ends or after 5000 ms, whichever comes first. A slow post
			// keeps running on its own thread.
			SGHttpClient.postInBackground(this.url, lTrace.toString()).join(5000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag, so the previous handler still sees the thread as
			// interrupted.
			Thread.currentThread().interrupt();
		}
		if (this.previousHandler != null) {
			this.previousHandler.uncaughtException(aThread, aThrowable);
		}
	}
}
