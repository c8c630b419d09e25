/*
 * Click handler for the anti-theft install dialog: passes the anti-theft package name to
 * AppUtils.openPlayStoreListing, then dismisses the dialog it was built with, so every click
 * closes the dialog.
 */
package com.hi.applock;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.support.AppUtils;

final class AntiTheftDialogClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	private final CustomAlertDialog dialog;

	AntiTheftDialogClickListener(SettingsActivity settingsActivity, CustomAlertDialog alertDialog) {
		activity = settingsActivity;
		this.dialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.openPlayStoreListing(activity, "com.hi.applock.antitheft");
		dialog.dismiss();
	}
}
