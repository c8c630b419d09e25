/*
 * Closes the anti-theft dialog handed to its constructor on click; it stores and changes nothing,
 * so it suits any button that should only close that dialog.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.dialog.CustomAlertDialog;

/**
* dialog关闭
*/
final class AntiTheftDismissListener implements OnClickListener {

	/**
	 * Set once at construction; every click dismisses this same dialog.
	 */
	private final CustomAlertDialog dialog;
	
	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftDismissListener(AntiTheftSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
