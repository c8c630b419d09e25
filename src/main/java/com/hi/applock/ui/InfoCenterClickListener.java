/*
 * Handles the menu's info-center item: it shows the message dialog, clears the new-info highlight,
 * calls markInfoRead with false and closes the popup.
 */
package com.hi.applock.ui;

import android.view.View;

import com.hi.applock.R;
import com.hi.applock.infocenter.InfoCenterConfigService;

final class InfoCenterClickListener implements View.OnClickListener {
	private final View anchorView;
	final LockViewMenu menu;

	InfoCenterClickListener(LockViewMenu lockViewMenu , View anchor) {
		super();
		this.menu = lockViewMenu;
		anchorView = anchor;
	}

	public final void onClick(View view) {
		this.menu.showInfoCenterMessage();
		// Undoes the selected state that showMenu sets when hasNewInfo reports new info.
		this.anchorView.findViewById(R.id.lockview_menu_info_center)
				.setSelected(false);
		InfoCenterConfigService.markInfoRead(this.menu.context, false);
		this.menu.popupWindow.dismiss();
	}
}
