/*
 * Callbacks that SGServerConfigDialog makes on its hosting activity, which it casts to this type.
 */
package com.telbero.android.lib.view.custom.dialog;

/**
 * Told by {@link SGServerConfigDialog} when it was confirmed or left with back.
 */
public interface SGServerConfigDialogListener {

	void onContentReady(SGServerConfigDialog view);

	void onBackRequested(SGServerConfigDialog view);
}
