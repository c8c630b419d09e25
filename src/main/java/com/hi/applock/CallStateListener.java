/*
 * Telephony callback that keeps the static inCall flag. The flag is shared by all instances and
 * can be read without a listener reference.
 */
package com.hi.applock;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Keeps {@link #inCall} up to date, so the home lock does not cover a call. */
final class CallStateListener extends PhoneStateListener {
	static boolean inCall = false;
	private final Context context;

	CallStateListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		// Ringing and off-hook both count as being in a call; only the idle state clears the flag.
		inCall = state != TelephonyManager.CALL_STATE_IDLE;
	}
}
