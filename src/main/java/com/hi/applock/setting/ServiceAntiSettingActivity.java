/*
 * Anti-theft service settings screen built from service_anti, with a custom title and screen-view
 * analytics between onStart and onStop.
 */
package com.hi.applock.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.util.Tracker;

public class ServiceAntiSettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.service_anti);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView title = (TextView) findViewById(android.R.id.title);
		if (title != null) {
			title.setText(R.string.anti_setting_title);
		}
		PreferenceCategory antiCategory = (PreferenceCategory) findPreference("anti_category_1");
		// Device administration APIs arrived in API 8 (Froyo), so older platforms lose the
		// device_admin entry. anti_category_1 must exist for this removal, or it throws.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			Preference devicePref = findPreference("device_admin");
			antiCategory.removePreference(devicePref);
		}
		// From API 14 on, the category uses the app's own header layout.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			antiCategory.setLayoutResource(R.layout.preference_category_layout);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Started here and stopped in onStop, so the tracker covers only the period when the
		// screen is visible.
		EasyTracker.getInstance().activityStart(this);
		Tracker.trackEvent("UIView", "ServiceAntiSettingActivity");
		Tracker.trackView("ServiceAntiSettingActivity");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
}
