/*
 * Shows the service_more preference screen under a custom title set to the more string; it has no
 * listeners or logic of its own.
 */
package com.hi.applock.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.hi.applock.R;

public class ServiceMoreSettingActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, because window features must be requested before any
		// content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.service_more);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView title = (TextView) findViewById(android.R.id.title);
		if (title != null) {
			title.setText(R.string.more);
		}
	}

}
