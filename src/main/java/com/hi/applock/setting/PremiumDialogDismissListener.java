/*
 * Closes the premium-feature dialog given at construction on click, with no other effect.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;

/**
* 高级特性dialog关闭
*/
final class PremiumDialogDismissListener implements OnClickListener {

	/**
	 * The same dialog for every click; it is set in the constructor.
	 */
	private final CustomAlertDialog dialog;
	
	// outer class instance
	final PremiumSettingActivity activity;
	
	PremiumDialogDismissListener(PremiumSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
