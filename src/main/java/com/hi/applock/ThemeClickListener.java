/*
 * Handles the theme preference click by logging it to Flurry and the Tracker, then passing the
 * owning SettingsActivity to ThemeTabActivity.start. The click is reported as consumed.
 */
package com.hi.applock;

import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.theme.ThemeTabActivity;
import com.hi.util.Tracker;

final class ThemeClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	ThemeClickListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		FlurryAgent.logEvent("pref_click_theme");
		Tracker.trackEvent("Pref", "click_theme");


		ThemeTabActivity.start(activity);
		return true;
	}
}
