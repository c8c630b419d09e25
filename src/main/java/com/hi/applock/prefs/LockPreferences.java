/*
 * Stores the app-lock options in the multi-process shared preferences file custom_preference: each
 * setter commits one key, and loadSettings rereads every key into the single SettingsSnapshot the
 * instance owns. getSettings hands back that snapshot without refreshing it, so loadSettings is
 * needed to see writes made since. The static helpers read the service flag without the singleton.
 */
package com.hi.applock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class LockPreferences {
	/**
	 * Created lazily without locking and kept for the process lifetime, along with the first
	 * Context it was given.
	 */
	private static LockPreferences instance = null;
	private Context context;

	private SettingsSnapshot settings = null;

	private SharedPreferences prefs = null;

	private final String tagName = "hi_CustomPreference";

	public static LockPreferences getInstance(Context context) {

		if (instance == null) {
			instance = new LockPreferences(context);
		}
		return instance;
	}

	/**
	 * Appends a ';' after each name, so {"a","b"} is stored as "a;b;". Names must not contain ';'
	 * or they split apart on load, and a null array throws.
	 */
	public final void setIncludedApps(String[] apps) {
		String value = "";
		for (int i = 0; i < apps.length; i++) {
			value += apps[i] + ";";
		}
		prefs.edit().putString("included_application_list", value).commit();
	}

	/**
	 * The snapshot starts with field defaults and is filled only when loadSettings runs.
	 */
	private LockPreferences(Context context) {
		this.context = context;
		settings = new SettingsSnapshot();

		prefs = context.getSharedPreferences("custom_preference", Context.MODE_MULTI_PROCESS);

	}

	public final SettingsSnapshot getSettings() {
		return settings;
	}

	public final void setCallsLocked(boolean lock) {
		prefs.edit().putBoolean("lock_calls", lock).commit();
	}

	public final void setMarketLocked(boolean lock) {
		prefs.edit().putBoolean("lock_market", lock).commit();
	}

	public final void setInstallerLocked(boolean lock) {
		prefs.edit().putBoolean("lock_installer", lock).commit();
	}

	public final void setSettingsLocked(boolean lock) {
		prefs.edit().putBoolean("lock_settings", lock).commit();
	}

	public final void setContactsLocked(boolean lock) {
		prefs.edit().putBoolean("lock_contacts", lock).commit();
	}

	public final void setMessagesLocked(boolean lock) {
		prefs.edit().putBoolean("lock_messages", lock).commit();
	}

	public final void setControlPanelLocked(boolean lock) {
		prefs.edit().putBoolean("lock_controlpanel", lock).commit();
	}

	public final void setSidekickLocked(boolean lock) {
		prefs.edit().putBoolean("lock_sidekick", lock).commit();
	}

	public final void setTaskCloserLocked(boolean lock) {
		prefs.edit().putBoolean("lock_taskcloser", lock).commit();
	}

	public final void setSecured(boolean secured) {
		prefs.edit().putBoolean("secured", secured).commit();
	}

	public final SettingsSnapshot loadSettings() {
		if (settings == null)
			settings = new SettingsSnapshot();
		// Fetched again instead of using the cached prefs so that, with MODE_MULTI_PROCESS, values
		// written by other processes are reloaded.
		SharedPreferences prefs = context.getSharedPreferences("custom_preference", Context.MODE_MULTI_PROCESS);

		// String.split drops trailing empty strings, so "a;b;" becomes {"a","b"}, while the empty
		// default gives {""}, one element holding an empty name.
		settings.includedApps = prefs.getString("included_application_list", "").split(";");
		settings.lockCalls = prefs.getBoolean("lock_calls", false);
		settings.lockMarket = prefs.getBoolean("lock_market", false);
		settings.lockInstaller = prefs.getBoolean("lock_installer", false);
		settings.lockSettings = prefs.getBoolean("lock_settings", false);
		settings.lockContacts = prefs.getBoolean("lock_contacts", false);
		settings.lockMessages = prefs.getBoolean("lock_messages", false);
		settings.lockControlPanel = prefs.getBoolean("lock_controlpanel", false);
		settings.lockSidekick = prefs.getBoolean("lock_sidekick", false);
		settings.lockTaskCloser = prefs.getBoolean("lock_taskcloser", false);
		// Service enabled, secured and the screen-off relock policy default to true when unset;
		// the relock timeout defaults to -1.
		settings.serviceEnabled = prefs.getBoolean("service_enabled", true);
		settings.secured = prefs.getBoolean("secured", true);
		settings.relockScreenOffPolicy = prefs.getBoolean("relock_screenoff_policy", true);
		settings.relockTimeout = prefs.getInt("relock_timeout", -1);
		return settings;
	}

	public final void setRelockScreenOffPolicy(boolean instantly) {
		prefs.edit().putBoolean("relock_screenoff_policy", instantly).commit();
	}

	/**
	 * The value is stored as given; loadSettings reports -1 only when it was never set.
	 */
	public final void setRelockTimeout(int minutes) {
		prefs.edit().putInt("relock_timeout", minutes).commit();
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("custom_preference",Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Reads the flag directly, without the singleton, using the same default of true as
	 * loadSettings.
	 */
	public static boolean isServiceEnabled(Context context) {
		return getPreferences(context).getBoolean("service_enabled", true);
	}

	public final synchronized void setServiceEnabled(boolean value) {
		prefs.edit().putBoolean("service_enabled", value).commit();
	}
}
