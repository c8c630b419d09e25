/*
 * Remote-control settings screen with three checkboxes, each given its own click listener.
 * Entitlement (a key package or a share within 15 days) is checked once in onCreate; without it
 * all three boxes are unchecked. It is not checked again when the activity returns to the
 * foreground.
 */
package com.hi.applock.setting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.support.AppUtils;

public class RemoteControlSettingActivity extends PreferenceActivity {

	CheckBoxPreference enablePref;
	CheckBoxPreference enableWifi3gPref;
	CheckBoxPreference disableWifi3gPref;
	boolean hasKey = false;
	boolean hasShared = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.remote_control_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView title = (TextView) findViewById(android.R.id.title);
		if (title != null) {
			title.setText(R.string.remote_control_title);
		}
		// These keys must exist in remote_control_setting as checkbox preferences, or the listener
		// calls throw.
		enablePref = (CheckBoxPreference) findPreference("remote_control_enable");
		enablePref.setOnPreferenceClickListener(new RemoteControlMainListener(this));
		enableWifi3gPref = (CheckBoxPreference) findPreference("remote_control_enable_wifi_3g");
		enableWifi3gPref.setOnPreferenceClickListener(new RemoteWifi3gEnableListener(this));
		disableWifi3gPref = (CheckBoxPreference) findPreference("remote_control_disable_wifi_3g");
		disableWifi3gPref.setOnPreferenceClickListener(new RemoteWifi3gDisableListener(this));
		hasKey = AppUtils.isPremiumRestricted(
				this, "com.hi.applock.key",
				"com.hi.applock.KEY_INTENT");
		hasShared = PremiumSettingActivity.isSharedRecently(this);
		
		// When the preference is persistent, setChecked also stores false under each key, not just
		// in the display.
		if (!hasKey && !hasShared){
			enablePref.setChecked(false);
			enableWifi3gPref.setChecked(false);
			disableWifi3gPref.setChecked(false);
		}
	}

}
