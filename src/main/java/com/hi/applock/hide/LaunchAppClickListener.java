/*
 * Launch button: calls HideManager.enableApp with true as last argument and a LaunchAppCallback,
 * then closes the dialog; the launch itself happens in the callback, possibly after the dismiss.
 */
package com.hi.applock.hide;

import android.view.View;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.hide.apps.HideManager;

final class LaunchAppClickListener implements View.OnClickListener {
	final HiddenAppsActivity activity;
	private final String pkg;
	private final CustomAlertDialog dialog;

	LaunchAppClickListener(HiddenAppsActivity activity,
			String pkg,
			CustomAlertDialog dialog) {
		this.activity = activity;
		this.pkg = pkg;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		HideManager
				.getInstance(this.activity)
				.enableApp(this.pkg, new LaunchAppCallback(this, this.pkg), true);
		this.dialog.dismiss();
	}
}
