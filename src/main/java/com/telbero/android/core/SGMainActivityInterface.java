package com.telbero.android.core;

/**
 * Marks the app's main activity.
 */
public interface SGMainActivityInterface {
}
