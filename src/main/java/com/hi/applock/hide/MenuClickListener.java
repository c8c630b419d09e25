/*
 * Menu button toggle: creates the popup through showMenu on first use, then reuses menuPopup,
 * hiding it if visible or showing it again 30 px below the button.
 */
package com.hi.applock.hide;

import android.view.Gravity;
import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	final HiddenAppsActivity activity;

	MenuClickListener(HiddenAppsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.menuPopup != null) {
			if (this.activity.menuPopup.isShowing()) {
				this.activity.menuPopup.dismiss();
				return;
			}
			this.activity.menuPopup.showAtLocation(view,
					Gravity.TOP, view.getLeft(),
					30 + view.getBottom());
			this.activity.menuPopup.update();
			return;
		}
		this.activity.showMenu(this.activity, view);
	}
}
