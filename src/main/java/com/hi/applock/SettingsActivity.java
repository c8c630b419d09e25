/*
 * Builds the preference screen from R.xml.settings and gives each entry a click listener that
 * receives this activity. It also listens to shared-preference changes from onCreate to onDestroy.
 * The device policy manager and admin component are filled in before any listener is attached, and
 * promptAntiTheftInstall is the store dialog this package's listeners can open.
 */
package com.hi.applock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.hi.applock.dialog.CustomAlertDialog;

/**
 * The settings tab of MainActivity. Value changes are handled by PrefChangeListener, the entries
 * open their screens through the listeners of this package.
 */
public class SettingsActivity extends PreferenceActivity {

	/**
	 * Package-visible, and built once in onCreate from AppLockAdminReceiver.
	 */
	ComponentName adminComponent;
	DevicePolicyManager devicePolicyManager;
	/**
	 * Kept in a field because shared preferences hold registered listeners only weakly, and a
	 * local variable could let the listener be collected.
	 */
	private PrefChangeListener prefChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, AppLockAdminReceiver.class);

		// Every key here must exist in R.xml.settings, or findPreference returns null and onCreate
		// throws.
		findPreference("password_setting").setOnPreferenceClickListener(new PasswordClickListener(this));
		findPreference("mainlock_more").setOnPreferenceClickListener(new MainLockMoreClickListener(this));
		findPreference("home_lock").setOnPreferenceClickListener(new HomeLockClickListener(this));
		findPreference("service_notification").setOnPreferenceClickListener(new ServiceNotifiClickListener(this));
		findPreference("anti_uninstall").setOnPreferenceClickListener(new AntiUninstallClickListener(this));
		findPreference("premium").setOnPreferenceClickListener(new PremiumClickListener(this));
		findPreference("anti_theft").setOnPreferenceClickListener(new AntiTheftClickListener(this));
		findPreference("remote_control").setOnPreferenceClickListener(new RemoteControlClickListener(this));
		findPreference("switch_lock").setOnPreferenceClickListener(new SwitchLockClickListener(this));
		findPreference("theme").setOnPreferenceClickListener(new ThemeClickListener(this));
		findPreference("more").setOnPreferenceClickListener(new MoreClickListener(this));

		prefChangeListener = new PrefChangeListener(this);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(prefChangeListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so no change reaches a destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefChangeListener);
	}

	/**
	 * The anti-theft add-on is not installed: offers its store page.
	 */
	final void promptAntiTheftInstall() {
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(R.string.pref_anti_theft_title);
		dialog.setMessage(R.string.anti_theft_install_msg);
		// The OK listener gets the dialog as well as this activity.
		dialog.setOkButton(R.string.play_store, new AntiTheftDialogClickListener(this, dialog));
		dialog.show();
	}
}
