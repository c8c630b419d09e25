/*
 * Toggles the activity's premium popup menu from the clicked view. It shows or hides an existing
 * menu, or asks the activity to build one when none exists yet.
 */
package com.hi.applock.setting;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

/**
* 高级特性popupmenu打开或关闭
*/
final class PremiumPopupToggleListener implements OnClickListener {

	// outer class instance
	final PremiumSettingActivity activity;
	
	PremiumPopupToggleListener(PremiumSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupMenu != null) {
			if (activity.popupMenu.isShowing()) {
				activity.popupMenu.dismiss();
			} else {
				// The offsets come from the view's left edge and its bottom plus 30, both taken
				// from the view's position within its parent; a bottom of 100 gives a y of 130.
				activity.popupMenu.showAtLocation(v,
						Gravity.TOP, v.getLeft(),
						v.getBottom() + 30);
				activity.popupMenu.update();
			}
		} else {
			activity.showPopupMenu(activity, v);
		}
	}

}
