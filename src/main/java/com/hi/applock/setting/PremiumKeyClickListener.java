/*
 * Opens the Play Store listing for the key package on click and leaves any dialog or menu
 * untouched.
 */
package com.hi.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.support.AppUtils;

/**
* 购买ProKey
*/
final class PremiumKeyClickListener implements OnClickListener {

	// outer class instance
	final PremiumSettingActivity activity;
	
	PremiumKeyClickListener(PremiumSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openPlayStoreListing(activity, "com.hi.applock.key");
	}

}
