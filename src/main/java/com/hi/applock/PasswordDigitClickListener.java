/*
 * Appends the tapped digit to the password view, hashes everything entered so far and compares it
 * with the stored password hash; on a match, clears the overlay password and shrinks the text.
 */
package com.hi.applock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hi.util.HashUtil;

public final class PasswordDigitClickListener implements View.OnClickListener {
	private Context context;
	private int digit;
	private int passwordViewId;
	private View view;
	
	public PasswordDigitClickListener(Context context, int viewId, int digit, View view) {
		this.context = context;
		this.passwordViewId = R.id.password;
		this.digit = digit;
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		TextView password = (TextView) view.findViewById(this.passwordViewId);
		// The text only grows here, so taps 1, 2, 3 test the hash of "123" after each digit.
		String pass = password.getText() + String.valueOf(this.digit);
		password.setText(pass);
		password.setTextSize(36);
		if (HashUtil.hash(pass).equals(
				SettingsManager.getInstance(this.context).getPassword())) {
			TopmostLockOverlay.show(this.context).clearPassword();
			password.setTextSize(14);
		}
	}
}
