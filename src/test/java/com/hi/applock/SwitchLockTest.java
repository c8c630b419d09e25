/*
 * Tests switch lock, which holds Wi-Fi in a saved on or off state by reacting to Wi-Fi state
 * broadcasts, and checks that users without a premium key get a premium dialog instead. setUp
 * resets the LockPreferences singleton and, through the shadows, makes Wi-Fi enabled and
 * connected, so every test starts online. Preferences are clicked through Preference.performClick
 * with the screen, so the whole click path runs, including checkbox toggling.
 */
package com.hi.applock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.robolectric.RuntimeEnvironment;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.premium.PremiumPreview;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.setting.SwitchLockSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SwitchLockTest {
	private Application app;
	private WifiManager wifi;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void click(SwitchLockSettingActivity screen, String key) {
		Preference pref = screen.findPreference(key);
		// performClick(PreferenceScreen) is not public, hence reflection. Unlike calling the click
		// listener directly, it also toggles a checkbox preference.
		ReflectionHelpers.callInstanceMethod(pref, "performClick",
				ClassParameter.from(PreferenceScreen.class, screen.getPreferenceScreen()));
	}

	private void wifiChanging(int state) {
		// The state change arrives as a broadcast, and idling the main looper runs the receiver
		// before the caller's assertions.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchLockTurnsWifiBackOnUntilItIsOff() {
		PremiumTest.installKey(app);
		SwitchLockSettingActivity screen = Robolectric.buildActivity(SwitchLockSettingActivity.class).setup().get();
		click(screen, "enable_switch_lock");
		// Enabling shows a dialog and saves the current Wi-Fi state, on, in
		// switch_lock_wifi_state.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(((android.preference.CheckBoxPreference) screen.findPreference("switch_lock_wifi_state")).isChecked());

		wifi.setWifiEnabled(false);
		wifiChanging(WifiManager.WIFI_STATE_DISABLING);
		// With switch lock on and the saved state on, a disabling broadcast makes the receiver
		// turn Wi-Fi back on.
		assertTrue(wifi.isWifiEnabled());

		// A second click turns switch lock off, and after that the same broadcast leaves Wi-Fi
		// off.
		click(screen, "enable_switch_lock");
		wifi.setWifiEnabled(false);
		wifiChanging(WifiManager.WIFI_STATE_DISABLING);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void wifiTurnedOnAgainstTheSavedStateIsTurnedOff() {
		PremiumTest.installKey(app);
		SwitchLockSettingActivity screen = Robolectric.buildActivity(SwitchLockSettingActivity.class).setup().get();
		click(screen, "enable_switch_lock");
		click(screen, "switch_lock_wifi_state");
		// Unchecking the saved state turns Wi-Fi off at once to match it.
		assertFalse(wifi.isWifiEnabled());

		wifi.setWifiEnabled(true);
		wifiChanging(WifiManager.WIFI_STATE_ENABLING);
		// An enabling broadcast against a saved state of off turns Wi-Fi off again.
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void unpaidUserGetsThePremiumDialogAndSwitchLockStaysOff() {
		SwitchLockSettingActivity screen = Robolectric.buildActivity(SwitchLockSettingActivity.class).setup().get();
		click(screen, "enable_switch_lock");
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.getContentView() instanceof PremiumPreview);
		// The default of true means this passes only if false was actually written for
		// enable_switch_lock.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_switch_lock", true));
	}
}
