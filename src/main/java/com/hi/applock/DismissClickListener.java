/*
 * Click handler that only dismisses MainActivity's secureCodeDialog and saves or changes nothing
 * else.
 */
package com.hi.applock;

import android.view.View;

/**
 * Closes the secure-code tip.
 */
final class DismissClickListener implements View.OnClickListener {
	final MainActivity activity;

	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.secureCodeDialog.dismiss();
	}
}
