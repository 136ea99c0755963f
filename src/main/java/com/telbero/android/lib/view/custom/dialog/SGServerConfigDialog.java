/*
 * Debug dialog whose form is built in code. OK saves the URL, the app identifier and the
 * show-at-start flag to the default shared preferences. It then copies the non-empty values into
 * SGMainController's statics and calls onContentReady on the hosting activity. Cancelling, for
 * example with back, calls onBackRequested instead. The hosting activity must implement
 * SGServerConfigDialogListener, or both casts throw ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.SGMainController;

/**
 * Debug dialog to set the API server URL, the app identifier and whether it shows at start.
 */
public class SGServerConfigDialog extends DialogFragment {

	public static void setApiServerUrl(Context aContext, String aUrl) {
		// An empty or null URL leaves the current apiUrl in place, although the preference still
		// stores the empty text.
		if (aUrl != null && aUrl.isEmpty() == false) {
			SGMainController.apiUrl = aUrl;
		}
	}

	public static void setAppIdentifier(String aAppIdentifier) {
		if (aAppIdentifier != null && aAppIdentifier.isEmpty() == false) {
			SGMainController.appIdentifier = aAppIdentifier;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context lContext = getActivity();
		EditText lUrl = new EditText(lContext);
		// Framework ids let callers find the fields with findViewById on the dialog.
		lUrl.setId(android.R.id.text1);
		lUrl.setText(SGMainController.apiUrl);
		EditText lAppIdentifier = new EditText(lContext);
		lAppIdentifier.setId(android.R.id.text2);
		lAppIdentifier.setText(SGMainController.appIdentifier);
		CheckBox lShowAtStart = new CheckBox(lContext);
		lShowAtStart.setId(android.R.id.checkbox);
		lShowAtStart.setText("show at start");
		// Starts checked. Unchecking it stores 0 under "show_server_config_dialog" instead of 1.
		lShowAtStart.setChecked(true);
		LinearLayout lLayout = new LinearLayout(lContext);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		lLayout.addView(lUrl);
		lLayout.addView(lAppIdentifier);
		lLayout.addView(lShowAtStart);

		return new AlertDialog.Builder(lContext).setTitle("Server config").setView(lLayout)
				.setPositiveButton("OK", (aDialog, aWhich) -> {
					String lUrlText = lUrl.getText().toString();
					String lAppIdentifierText = lAppIdentifier.getText().toString();
					// apply is asynchronous, but the statics are set right after, so the new
					// server takes effect in memory at once.
					PreferenceManager.getDefaultSharedPreferences(lContext).edit()
							.putString("sg_api_server_url", lUrlText)
							.putString("sg_app_identifier", lAppIdentifierText)
							.putInt("show_server_config_dialog", lShowAtStart.isChecked() ? 1 : 0)
							.apply();
					// The stored texts and the statics can differ: an empty entry is saved but not
					// applied.
					setApiServerUrl(lContext, lUrlText);
					setAppIdentifier(lAppIdentifierText);
					((SGServerConfigDialogListener) lContext).onContentReady(this);
				}).create();
	}

	@Override
	public void onCancel(DialogInterface aDialog) {
		super.onCancel(aDialog);
		((SGServerConfigDialogListener) getActivity()).onBackRequested(this);
	}
}
