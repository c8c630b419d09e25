/*
 * Runs a DispatchRunnable built with this receiver directly, on the thread that delivers the
 * broadcast.
 */
package com.hi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GoogleAnalyticsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new DispatchRunnable(this).run();
	}
}
