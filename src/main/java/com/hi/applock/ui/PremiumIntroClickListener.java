/*
 * Shows the premium feature dialog, passing 1, when the menu's premium intro item is clicked, then
 * closes the popup.
 */
package com.hi.applock.ui;

import android.view.View;

import com.hi.applock.support.AppUtils;

final class PremiumIntroClickListener implements View.OnClickListener {
	final LockViewMenu menu;

	PremiumIntroClickListener(LockViewMenu lockViewMenu) {
		super();
		this.menu = lockViewMenu;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.showPremiumFeatureDialog(this.menu.context, 1);
		this.menu.popupWindow.dismiss();
	}
}
