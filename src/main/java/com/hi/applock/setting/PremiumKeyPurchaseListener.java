/*
 * Popup-menu entry that opens the Play Store listing for the key package with the given context,
 * then dismisses the activity's popup menu.
 */
package com.hi.applock.setting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.support.AppUtils;

/**
* 购买proKey
*/
final class PremiumKeyPurchaseListener implements OnClickListener {

	// outer class instance
	final PremiumSettingActivity activity;
	
	/**
	 * Used for the store call, while activity supplies the popup menu.
	 */
	private final Context context;
	
	PremiumKeyPurchaseListener(PremiumSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openPlayStoreListing(context, "com.hi.applock.key");
		activity.popupMenu.dismiss();
	}

}
