/*
 * Overlay that starts hidden and holds one white TextView on a translucent black background.
 * showNotification writes the title, a blank line and the text, then makes the overlay visible. A
 * click anywhere on it hides it again.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay that shows an opened push notification; a tap hides it.
 */
public class SGPushOverlayContainer extends FrameLayout {
	private final TextView textView;

	public SGPushOverlayContainer(Context aContext, AttributeSet aAttributes) {
		super(aContext, aAttributes);
		this.textView = new TextView(aContext);
		this.textView.setTextColor(Color.WHITE);
		// ARGB colour: alpha 0xCC is about 80% opaque.
		this.setBackgroundColor(0xCC000000);
		this.addView(this.textView);
		this.setVisibility(View.GONE);
		// Setting the listener also makes the view clickable, so performClick hides it.
		this.setOnClickListener(v -> setVisibility(View.GONE));
	}

	public void showNotification(String aTitle, String aText) {
		// Example: "T1" and "X1" show as "T1\n\nX1". A null argument shows as "null".
		this.textView.setText(aTitle + "\n\n" + aText);
		this.setVisibility(View.VISIBLE);
	}
}
