/*
 * OK handler for the caution dialog. On the first-run path (rootRequested true) it starts an su
 * process before dismissing; the process is not waited for, and only an IOException from starting
 * it is caught.
 */
package com.hi.applock.hide;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;

import java.io.IOException;

final class RootDialogClickListener implements View.OnClickListener {
	final HiddenAppsActivity activity;
	private final boolean rootRequested;
	private final CustomAlertDialog dialog;

	RootDialogClickListener(HiddenAppsActivity activity,
			boolean rootRequested, CustomAlertDialog dialog) {
		this.activity = activity;
		this.rootRequested = rootRequested;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (this.rootRequested) {
			try {
				Runtime.getRuntime().exec("su");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.dialog.dismiss();
	}
}
