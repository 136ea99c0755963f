/*
 * A FrameLayout with no behaviour of its own. Its (Context, AttributeSet) constructor lets layout
 * XML inflate it.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the splash screen.
 */
public class SGSplashScreenContainer extends FrameLayout {

	public SGSplashScreenContainer(Context aContext, AttributeSet aAttributes) {
		super(aContext, aAttributes);
	}
}
