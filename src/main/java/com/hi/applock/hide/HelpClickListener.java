/*
 * Help menu item: shows the caution dialog with root false, so it always appears, then closes the
 * popup menu.
 */
package com.hi.applock.hide;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final HiddenAppsActivity activity;

	HelpClickListener(HiddenAppsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.showCautionDialog(false);
		this.activity.menuPopup.dismiss();
	}
}
