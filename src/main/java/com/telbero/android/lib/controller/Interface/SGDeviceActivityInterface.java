package com.telbero.android.lib.controller.Interface;

/**
 * Marks the activity of one device type (tablet or smartphone).
 */
public interface SGDeviceActivityInterface {
}
