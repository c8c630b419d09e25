/*
 * Switch-lock settings screen with one enable checkbox and four checkboxes for wifi, bluetooth,
 * sync and mobile data, each with its own click listener. refreshSwitchStates sets the four state
 * boxes from what SwitchLockUtil returns for each. saveCurrentSwitchStates records the device's
 * present states in LockPreferences before showLockSwitchAlert shows its dialog. Without a key
 * package or a share within 15 days, onCreate unchecks the enable box.
 */
package com.hi.applock.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.license.DismissClickListener;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.support.AppUtils;
import com.hi.applock.switchlock.SwitchLockUtil;

public class SwitchLockSettingActivity extends PreferenceActivity {

	CheckBoxPreference wifiStatePref;
	CheckBoxPreference bluetoothPref;
	CheckBoxPreference syncPref;
	CheckBoxPreference gprsPref;
	CheckBoxPreference enablePref;
	boolean hasKey = false;
	/**
	 * Computed once in onCreate and not refreshed afterwards.
	 */
	boolean hasShared = false;

	/** Stores the current wifi, bluetooth, sync and mobile data states. */
	static void saveCurrentSwitchStates(SwitchLockSettingActivity activity) {
		// Wifi counts as on only when connected, so wifi that is enabled but not connected is
		// stored as false.
		NetworkInfo wifiInfo = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		LockPreferences.getPreferences(activity).edit()
				.putBoolean("key_wifi_is_enable", wifiInfo != null && wifiInfo.isConnected()).commit();
		// getDefaultAdapter returns null on a device without bluetooth, and that case is stored as
		// false.
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		LockPreferences.getPreferences(activity).edit()
				.putBoolean("key_bluetooth_is_enable", defaultAdapter != null && defaultAdapter.isEnabled()).commit();
		// Each flag is written and committed on its own, giving four synchronous writes in turn.
		LockPreferences.getPreferences(activity).edit()
				.putBoolean("key_sync_is_enable", ContentResolver.getMasterSyncAutomatically()).commit();
		LockPreferences.getPreferences(activity).edit()
				.putBoolean("key_gprs_is_enable", SwitchLockUtil.isMobileDataEnabled(activity)).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.switch_lock_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView title = (TextView) findViewById(android.R.id.title);
		if (title != null) {
			title.setText(R.string.switch_lock_title);
		}
		enablePref = (CheckBoxPreference) findPreference("enable_switch_lock");
		// These five keys must exist in switch_lock_setting as checkbox preferences, or these
		// calls throw.
		enablePref.setOnPreferenceClickListener(new SwitchLockMainListener(this));
		wifiStatePref = (CheckBoxPreference) findPreference("switch_lock_wifi_state");
		wifiStatePref.setOnPreferenceClickListener(new SwitchLockWifiListener(this));
		bluetoothPref = (CheckBoxPreference) findPreference("switch_lock_bluetooth_state");
		bluetoothPref.setOnPreferenceClickListener(new SwitchLockBluetoothListener(this));
		syncPref = (CheckBoxPreference) findPreference("switch_lock_sync_state");
		syncPref.setOnPreferenceClickListener(new SwitchLockSyncListener(this));
		gprsPref = (CheckBoxPreference) findPreference("switch_lock_gprs_state");
		gprsPref.setOnPreferenceClickListener(new SwitchLockNetworkListener(this));
		// Must follow the four lookups above, because it sets each of those preferences.
		refreshSwitchStates();
		hasKey = AppUtils.isPremiumRestricted(
				this, "com.hi.applock.key",
				"com.hi.applock.KEY_INTENT");
		hasShared = PremiumSettingActivity.isSharedRecently(this);
		
		// Only the enable box is cleared; the four state boxes keep what refreshSwitchStates set.
		if (!hasKey && !hasShared){
			enablePref.setChecked(false);
		}
	}

	/**
	 * Stores the current states as the ones to keep, then tells what switch lock does.
	 */
	protected final void showLockSwitchAlert() {
		saveCurrentSwitchStates(this);
		CustomAlertDialog dlg = new CustomAlertDialog(this);
		dlg.setTitle(R.string.switch_lock_title);
		dlg.setMessage(R.string.switch_lock_alert_msg);
		dlg.setOkButton(R.string.btn_got_it, new DismissClickListener(dlg));
		dlg.show();
	}

	/**
	 * Sets the four state checkboxes from SwitchLockUtil and leaves the enable box untouched.
	 */
	protected final void refreshSwitchStates() {
		wifiStatePref.setChecked(SwitchLockUtil.isWifiStateSaved(this));
		bluetoothPref.setChecked(SwitchLockUtil.isBluetoothStateSaved(this));
		syncPref.setChecked(SwitchLockUtil.isSyncStateSaved(this));
		gprsPref.setChecked(SwitchLockUtil.isGprsStateSaved(this));
	}

}
