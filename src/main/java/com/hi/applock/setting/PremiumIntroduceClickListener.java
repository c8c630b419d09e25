/*
 * From the premium popup menu, it shows the premium feature dialog with the argument 5 using the
 * given context. It then tracks a "Premium" event and closes the activity's popup menu.
 */
package com.hi.applock.setting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.hi.applock.support.AppUtils;
import com.hi.util.Tracker;

/**
* 高级特性介绍
*/
final class PremiumIntroduceClickListener implements OnClickListener {

	// outer class instance
	final PremiumSettingActivity activity;
	
	private final Context context;
	
	PremiumIntroduceClickListener(PremiumSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		AppUtils.showPremiumFeatureDialog(context, 5);
		Tracker.trackEvent("Premium", "clickIntroduce");
		// popupMenu is read from the activity at click time, and dismiss is called on it with no
		// null check.
		activity.popupMenu.dismiss();
	}

}
