/*
 * Gates the remote-control switch on a key. If the box is ticked without a key or share, it shows
 * a purchase prompt, unticks the box and writes false to the default preferences. Otherwise the
 * checked state is written to WorldReadablePrefs.
 */
package com.hi.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;

import com.hi.applock.license.LicenseChecker;
import com.hi.applock.prefs.WorldReadablePrefs;
import com.hi.applock.support.AppUtils;

/**
* 设置点击监听
*/
final class RemoteControlMainListener implements OnPreferenceClickListener {

	// outer class instance
	final RemoteControlSettingActivity activity;
	
	RemoteControlMainListener(RemoteControlSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean enable = activity.enablePref.isChecked();
		if (enable) {
			// Either hasKey or hasShared is enough to allow enabling.
			if (!activity.hasKey && !activity.hasShared) {
				// start to show premium dialog
				if (LicenseChecker.getAccountStatus(activity) == 2) {
					LicenseChecker.showBulkBuyAlert(activity);
					activity.enablePref.setChecked(false);
					// The false goes into the default preferences as well as the box, so the
					// rejected tick is not kept there.
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit()
							.putBoolean("remote_control_enable", false)
							.commit();
				} else {
					AppUtils.showPremiumFeatureDialog(activity, 7);
					activity.enablePref.setChecked(false);
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit()
							.putBoolean("remote_control_enable", false)
							.commit();
				}
			} else {
				WorldReadablePrefs.putBoolean(activity, "remote_control_enable", true);
			}
		} else {
			// Turning the switch off always goes through, with no key check.
			WorldReadablePrefs.putBoolean(activity, "remote_control_enable", false);
		}
		return true;
	}

}
