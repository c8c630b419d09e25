/*
 * Click handler that runs the chooser activity's saveSelection and only then finishes that
 * activity.
 */
package com.hi.applock.hide;

import android.view.View;

final class ConfirmRefreshClickListener implements View.OnClickListener {
	final ChoseHiddenAppActivity activity;

	ConfirmRefreshClickListener(ChoseHiddenAppActivity act) {
		activity = act;
	}

	public final void onClick(View view) {
		activity.saveSelection();
		activity.finish();
	}
}
