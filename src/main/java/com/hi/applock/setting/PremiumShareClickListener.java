/*
 * On a click, starts sharing the key message through AppUtils with the stored context, then
 * dismisses the activity's popupMenu.
 */
package com.hi.applock.setting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.support.AppUtils;

/**
* 分享ProKey消息
*/
final class PremiumShareClickListener implements OnClickListener {

	// outer class instance
	final PremiumSettingActivity activity;
	
	private final Context context;
	
	PremiumShareClickListener(PremiumSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		AppUtils.shareProKeyMessage(context);
		// popupMenu is read at click time, so the activity must have set it before any click
		// arrives.
		activity.popupMenu.dismiss();
	}

}
