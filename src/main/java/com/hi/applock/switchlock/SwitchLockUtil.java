/*
 * Stores the saved switch states and applies values to the Wi-Fi, Bluetooth and mobile data
 * settings. Saved states live in LockPreferences under key_*_is_enable keys, while the lock on/off
 * flag is read from the default shared preferences, so each value must be written to the matching
 * store. The setters change the system at once and leave the saved values untouched.
 */
package com.hi.applock.switchlock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.hi.applock.prefs.LockPreferences;

import java.lang.reflect.Method;

public final class SwitchLockUtil {

	/**
	 * commit() writes synchronously, so the value is stored before the method returns.
	 */
	public static void saveWifiState(Context context, boolean state) {
		LockPreferences.getPreferences(context).edit().putBoolean("key_wifi_is_enable", state).commit();
	}
	
	public static void saveGprsState(Context context, boolean state) {
		LockPreferences.getPreferences(context).edit().putBoolean("key_gprs_is_enable", state).commit();
	}
	
	public static boolean isSwitchLockEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_switch_lock", false);
	}
	
	/**
	 * Defaults differ: Wi-Fi counts as on when never stored, while Bluetooth, sync and mobile data
	 * count as off.
	 */
	public static boolean isWifiStateSaved(Context context) {
		return LockPreferences.getPreferences(context).getBoolean("key_wifi_is_enable", true);
	}
	
	public static boolean isBluetoothStateSaved(Context context) {
		return LockPreferences.getPreferences(context).getBoolean("key_bluetooth_is_enable", false);
	}
	
	public static boolean isSyncStateSaved(Context context) {
		return LockPreferences.getPreferences(context).getBoolean("key_sync_is_enable", false);
	}
	
	public static boolean isGprsStateSaved(Context context) {
		return LockPreferences.getPreferences(context).getBoolean("key_gprs_is_enable", false);
	}
	
	public static void setWifiEnabled(Context context, boolean enable) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(enable);
	}
	
	public static void setBluetoothEnabled(boolean enable) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no Bluetooth adapter has nothing to switch, so the call returns without
		// doing anything.
		if(bluetoothAdapter == null) {
			return;
		}
		if(enable) {
			bluetoothAdapter.enable();
		}
		else {
			bluetoothAdapter.disable();
		}
	}
	
	public static boolean isMobileDataEnabled(Context context) {
		boolean mobileDataEnabled = false;
		
		// Below Gingerbread this returns false without asking the system.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return mobileDataEnabled;
		}
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The SDK's ConnectivityManager has no public method for this, so the method is looked up
		// by name through reflection. Any failure is printed and leaves the result false.
		try {
			Class<?> cmClass = cm.getClass();
			Method method = cmClass.getMethod("getMobileDataEnabled");
			mobileDataEnabled = (Boolean) method.invoke(cm);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return mobileDataEnabled;
	}
	
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		// Below Gingerbread this returns with no effect. Reflection errors are printed and
		// swallowed, so callers cannot tell whether the change took place.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return;
		}
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class<?> cmClass = cm.getClass();
			Method method = cmClass.getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(cm, enabled);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
