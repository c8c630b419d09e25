/*
 * A confirm button sends the user to the Play Store listing for the disguise package, then closes
 * the dialog that offered it.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.support.AppUtils;

/**
* 购买Disguise
*/
final class DisguiseConfirmListener implements OnClickListener {

	private final CustomAlertDialog dialog;
	
	// outer class instance
	final PremiumSettingActivity activity;
	
	DisguiseConfirmListener(PremiumSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openPlayStoreListing(activity, "com.hi.applock.disguise");
		// Runs after the store call, so the dialog stays up until that call returns.
		dialog.dismiss();
	}

}
