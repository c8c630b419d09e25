/*
 * Clears the PIN overlay's password field when the clear key is pressed, and sets the field's text
 * size back to 14.
 */
package com.hi.applock;

import android.view.View;
import android.widget.TextView;

final class OverlayClearClickListener implements View.OnClickListener {
	final TopmostLockOverlay topmostLockOverlay;
	private final TextView passwordView;
	
	OverlayClearClickListener(TopmostLockOverlay myTopmostLockOverlay,  TextView mypasswordView){
		topmostLockOverlay = myTopmostLockOverlay;
		passwordView = mypasswordView;
	}

	@Override
	public final void onClick(View v) {
		passwordView.setText("");
		passwordView.setTextSize(14.0F);	
	}

}
