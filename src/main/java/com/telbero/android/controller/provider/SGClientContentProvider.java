/*
 * Gives each installation one random client id and keeps it in a static field that getClientId
 * reads. On the first onCreate it creates a UUID and stores it under "sg_client_id" in the default
 * shared preferences. Later onCreate calls read that stored id back. getClientId returns null
 * until onCreate has run. The query, insert, update, delete and getType methods do nothing.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Created by Android at app start; keeps one random client id per installation.
 */
public class SGClientContentProvider extends ContentProvider {
	private static String clientId;

	public static String getClientId() {
		return clientId;
	}

	@Override
	public boolean onCreate() {
		SharedPreferences lSettings = PreferenceManager.getDefaultSharedPreferences(getContext());
		String lClientId = lSettings.getString("sg_client_id", null);
		// The id is made only when none is stored, so a repeated onCreate keeps the same id.
		if (lClientId == null) {
			lClientId = UUID.randomUUID().toString();
			// apply writes to disk asynchronously, but the static field below is set at once
			// either way.
			lSettings.edit().putString("sg_client_id", lClientId).apply();
		}
		clientId = lClientId;
		return true;
	}

	// Nothing to query or change.
	public Cursor query(Uri aUri, String[] aProjection, String aSelection, String[] aSelectionArgs, String aSortOrder) { return null; }
	public String getType(Uri aUri) { return null; }
	public Uri insert(Uri aUri, ContentValues aValues) { return null; }
	public int delete(Uri aUri, String aSelection, String[] aSelectionArgs) { return 0; }
	public int update(Uri aUri, ContentValues aValues, String aSelection, String[] aSelectionArgs) { return 0; }
}
