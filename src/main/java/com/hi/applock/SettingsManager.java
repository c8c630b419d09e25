/*
 * Single shared access point for the app's default SharedPreferences. On first use it loads a set
 * of values into cached fields and registers itself for preference changes. Setters write through
 * to prefs with a synchronous commit and usually also to LockPreferences. Most getters return the
 * value read fresh from prefs and only compare it with the cache, sending a "Param_Error_Setting"
 * event to Flurry when the two differ. Changes to the service, security and relock keys are
 * forwarded to LockPreferences and followed by a call to ServiceUtils.startLogObserver.
 */
package com.hi.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.WorldReadablePrefs;
import com.hi.applock.support.ServiceUtils;
import com.hi.util.HashUtil;
import com.hi.util.Tracker;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides access to the shared preferences to all classes
 * 
 * Settings shall always be read from this class instead of the {@link SharedPreferences}
 */
public final class SettingsManager implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Default SharedPreferences for the stored context; assigned in the constructor and assigned
	 * again by loadSettings.
	 */
	private SharedPreferences prefs = null;

	/**
	 * Created lazily by getInstance; the Context from the first call is kept and later contexts
	 * are not used.
	 */
	private static SettingsManager instance = null;

	/**
	 * Second store that mirrors lock options, service state, included apps and relock settings;
	 * each setter that touches these updates it alongside prefs.
	 */
	private LockPreferences lockController = null;

	private Context context;
	
	/* cache */

	private boolean serviceEnabled;

	private boolean startAfterBoot;

	/**
	 * Package names of the locked apps, parsed from the ";"-separated "included_application_list"
	 * string.
	 */
	private String[] includedApps;

	private boolean hidden;

	/**
	 * Parsed from the string pref "relock_timeout"; it is -10 when the key is missing or not a
	 * number.
	 */
	private int relockTimeout;

	private boolean relockScreenoffPolicy;

	/**
	 * Holds the HashUtil.hash output as stored, never the plain text passed to setPassword.
	 */
	private String password;

	private boolean secured;
	
	private boolean lockMarket;

	private boolean lockCalls;

	private boolean lockInstaller;

	private boolean lockSettings;

	private boolean lockContacts;

	private boolean lockMessages;

	/**
	 * This field, lockSidekick and lockTaskcloser are only assigned by setLockOption; loadSettings
	 * never reads them, and their getters go straight to prefs.
	 */
	private boolean lockControlpanel;

	private boolean lockSidekick;

	private boolean lockTaskcloser;

	private boolean fakeError;

	/**
	 * The listener is registered on the shared prefs instance, so onSharedPreferenceChanged also
	 * fires for commits made by this class's own setters, not only for changes from the settings
	 * screen.
	 */
	private SettingsManager(Context context) {
		this.context = context;
		lockController = LockPreferences.getInstance(this.context);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefs.registerOnSharedPreferenceChangeListener(this);
		loadSettings();
	}

	/**
	 * Returns the single instance, creating it with the given context on the first call only.
	 */
	public static SettingsManager getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsManager(context);
		}
		return instance;
	}

	private void loadSettings() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Example: a stored "a;b;" splits to ["a","b"] because String.split drops trailing empty
		// strings. A missing key gives "", which splits to a one-element array holding "".
		includedApps = prefs.getString("included_application_list", "").split(";");
		serviceEnabled = prefs.getBoolean("service_enabled", true);
		startAfterBoot = prefs.getBoolean("start_service_after_boot", true);
		// A missing password falls back to a fixed literal, the same one getPassword uses.
		password = prefs.getString("password", "81B587CE5E2C6375090497C2161A2590");
		hidden = prefs.getBoolean("hidden", false);
		secured = prefs.getBoolean("secured", true);

		lockMarket = prefs.getBoolean("lock_market", false);
		lockCalls = prefs.getBoolean("lock_calls", false);
		lockInstaller = prefs.getBoolean("lock_installer", false);
		lockSettings = prefs.getBoolean("lock_settings", false);
		lockContacts = prefs.getBoolean("lock_contacts", false);
		lockMessages = prefs.getBoolean("lock_messages", false);
		fakeError = prefs.getBoolean("fake_error", false);
		// A non-numeric stored value such as "abc" makes parseInt throw, and the cache falls back
		// to -10, the same as a missing key.
		try {
			relockTimeout = Integer.parseInt(prefs.getString("relock_timeout", "-10"));
		} catch (Exception e) {
			relockTimeout = -10;

		}
		// Defaults to true when the key is missing, the same default onSharedPreferenceChanged
		// uses for this key.
		relockScreenoffPolicy = prefs.getBoolean("relock_screenoff_policy", true);
	}

	/**
	 * Only the hash is kept. It is written to the default prefs and, through WorldReadablePrefs,
	 * under the same "password" key; getPassword later compares the cache against the prefs copy.
	 */
	public final void setPassword(String password) {
		this.password = HashUtil.hash(password);
		prefs.edit().putString("password", this.password).commit();
		WorldReadablePrefs.putString(context, "password", this.password);
	}

	/**
	 * Each recognised key updates its cache field, commits the pref and mirrors the value into
	 * LockPreferences; an unrecognised key changes nothing.
	 */
	public final void setLockOption(String option, boolean value) {
		if ("lock_market".equals(option)) {
			lockMarket = value;
			prefs.edit().putBoolean("lock_market", lockMarket).commit();
			lockController.setMarketLocked(value);
		} else if ("lock_calls".equals(option)) {
			lockCalls = value;
			prefs.edit().putBoolean("lock_calls", lockCalls).commit();
			lockController.setCallsLocked(value);
		} else if ("lock_installer".equals(option)) {
			lockInstaller = value;
			prefs.edit().putBoolean("lock_installer", lockInstaller).commit();
			lockController.setInstallerLocked(value);
		} else if ("lock_settings".equals(option)) {
			lockSettings = value;
			prefs.edit().putBoolean("lock_settings", lockSettings).commit();
			lockController.setSettingsLocked(value);
		} else if ("lock_contacts".equals(option)) {
			lockContacts = value;
			prefs.edit().putBoolean("lock_contacts", lockContacts).commit();
			lockController.setContactsLocked(value);
		} else if ("lock_messages".equals(option)) {
			lockMessages = value;
			prefs.edit().putBoolean("lock_messages", lockMessages).commit();
			lockController.setMessagesLocked(value);
		} else if ("lock_controlpanel".equals(option)) {
			lockControlpanel = value;
			prefs.edit().putBoolean("lock_controlpanel", lockControlpanel).commit();
			lockController.setControlPanelLocked(value);
		} else if ("lock_sidekick".equals(option)) {
			lockSidekick = value;
			prefs.edit().putBoolean("lock_sidekick", lockSidekick).commit();
			lockController.setSidekickLocked(value);
		} else if ("lock_taskcloser".equals(option)) {
			lockTaskcloser = value;
			prefs.edit().putBoolean("lock_taskcloser", lockTaskcloser).commit();
			lockController.setTaskCloserLocked(value);
		}
	}

	/**
	 * LockPreferences is updated before the commit, so it holds the new value even if the commit
	 * fails; a failed commit is only reported to Flurry. A successful commit also triggers
	 * onSharedPreferenceChanged, which calls startLogObserver.
	 */
	public final void setServiceEnabled(boolean enabled) {
		serviceEnabled = enabled;
		lockController.setServiceEnabled(serviceEnabled);
		boolean commitStatus = prefs.edit().putBoolean("service_enabled", serviceEnabled).commit();
		if (!commitStatus) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "set_service_enable_commit_error");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
	}

	/**
	 * Each entry gets a trailing ";", so ["a","b"] is stored as "a;b;", which loadSettings splits
	 * back to the same array. An empty array is stored as "".
	 */
	public final void setIncludedApps(String[] includedApps) {
		this.includedApps = includedApps;
		lockController.setIncludedApps(includedApps);
		String allIncludedApps = "";
		for (int i = 0; i < includedApps.length; i++) {
			allIncludedApps += includedApps[i] + ";";
		}
		prefs.edit().putString("included_application_list", allIncludedApps).commit();
	}

	/**
	 * Returns the stored value, defaulting to true; the cache comparison only feeds the Flurry
	 * error event.
	 */
	public final boolean isStartAfterBoot() {
		if (prefs.getBoolean("start_service_after_boot", true) != startAfterBoot) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isAutoStart");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("start_service_after_boot", true);
	}

	/**
	 * Written to prefs only, with no cache field and no LockPreferences copy; isHomeLockEnabled
	 * reads it back with default false.
	 */
	public final void setHomeLockEnable(final boolean homelock_enable) {
		prefs.edit().putBoolean("home_lock_enable", homelock_enable).commit();
	}

	/**
	 * The cache itself is the default for a missing key, so a missing pref never counts as a
	 * mismatch.
	 */
	public final boolean isServiceEnabled() {
		if (prefs.getBoolean("service_enabled", serviceEnabled) != serviceEnabled) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isServiceEnabled");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("service_enabled", serviceEnabled);
	}

	public final void setHidden(boolean hidden) {
        // Hiding is always turned off
        this.hidden=false;
		// A failed commit is reported to Flurry as "set_hide_commit_error"; the cache keeps false
		// either way.
		boolean commitStatus = prefs.edit().putBoolean("hidden", this.hidden).commit();
		if (!commitStatus) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "set_hide_commit_error");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
	}

	/**
	 * Returns the stored value, defaulting to true when missing.
	 */
	public final boolean isSecured() {
		if (prefs.getBoolean("secured", true) != secured) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isSecured");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("secured", true);
	}
	
	/**
	 * The argument has no effect: false is cached and committed, and a failed commit is reported
	 * as "set_fake_commit_error".
	 */
	public final void setFakeError(boolean fake_error) {
	    this.fakeError=false;
	    // Do not support fake error
		boolean commitStatus = prefs.edit().putBoolean("fake_error", this.fakeError).commit();
		if (!commitStatus) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "set_fake_commit_error");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
	}

	public final boolean isHomeLockEnabled() {
		return prefs.getBoolean("home_lock_enable", false);

	}
	
	
	/**
	 * The argument has no effect; "randomKeyboard" is always written as false, so isRandomKeyboard
	 * returns false afterwards.
	 */
	public final void clearRandomKeyboard(boolean random_keyboard) {
		prefs.edit().putBoolean("randomKeyboard", false).commit();
	}

	public final boolean isDisguiseFeature() {
		return prefs.getBoolean("disguise_feature", false);

	}
	
	public final boolean isHidden() {
		if (prefs.getBoolean("hidden", false) != hidden) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isHidden");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("hidden", false);
	}
	
	/**
	 * The comparison treats a missing key as false, but the returned value falls back to the
	 * cache.
	 */
	public final boolean isFakeError() {
		if (prefs.getBoolean("fake_error", false) != fakeError) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isFakeError");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("fake_error", fakeError);
	}

	public final boolean isLockMarket() {
		if (prefs.getBoolean("lock_market", false) != lockMarket) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isLockMarket");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("lock_market", false);
	}

	public final boolean isLockCalls() {
		if (prefs.getBoolean("lock_calls", false) != lockCalls) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isLockCalls");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("lock_calls", false);
	}

	public final boolean isLockInstaller() {
		if (prefs.getBoolean("lock_installer", false) != lockInstaller) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isLockInstaller");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("lock_installer", false);
	}

	public final boolean isLockSettings() {
		if (prefs.getBoolean("lock_settings", false) != lockSettings) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isLockSettings");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("lock_settings", false);
	}
	
	/**
	 * No cache comparison here; the value comes straight from prefs with default false.
	 */
	public final boolean isLockControlPanel() {
        prefs.getBoolean("lock_controlpanel", false);
        return prefs.getBoolean("lock_controlpanel", false);
    }
	
	/**
	 * Like isLockControlPanel, this reads prefs directly with default false and no comparison.
	 */
	public final boolean isLockSidekick() {
        prefs.getBoolean("lock_sidekick", false);
        return prefs.getBoolean("lock_sidekick", false);
    }

	public final boolean isLockContacts() {
		if (prefs.getBoolean("lock_contacts", false) != lockContacts) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isLockContacts");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("lock_contacts", false);
	}

	public final boolean isLockMessages() {
		if (prefs.getBoolean("lock_messages", false) != lockMessages) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "isLockMessages");
			FlurryAgent.logEvent("Param_Error_Setting", param);
		}
		return prefs.getBoolean("lock_messages", false);
	}

	/**
	 * Changes are forwarded to LockPreferences, followed by a call to
	 * ServiceUtils.startLogObserver. The cached fields here are not touched, so getters see the
	 * new value through prefs while the cache keeps the old one.
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("service_enabled")) {
			lockController.setServiceEnabled(sharedPreferences.getBoolean(key, true));
			ServiceUtils.startLogObserver(context);
		}
		if (key.equals("secured")) {
			lockController.setSecured(sharedPreferences.getBoolean(key, true));
			ServiceUtils.startLogObserver(context);
		}

		if (key.equals("relock_screenoff_policy")) {
			lockController.setRelockScreenOffPolicy(sharedPreferences.getBoolean(key, true));
			ServiceUtils.startLogObserver(context);
		}

        // Example: a stored "5" parses to 5 and logs "pref_click_5_minute", then
        // "Param_relock_policy" with relock_policy="5". It then passes 5 to LockPreferences. A
        // value with no case, such as 30, gets only the parameter event.
        if (key.equals("relock_timeout")) {
            int timeoutValue = Integer.parseInt(sharedPreferences.getString("relock_timeout", "-10")); 
            switch (timeoutValue) {
                case -10:
                    FlurryAgent.logEvent("pref_click_everytime");
                    break;
                case -11:
                    FlurryAgent.logEvent("pref_click_until_screen_off");
                    break;
                case 1: 
                    FlurryAgent.logEvent("pref_click_1_minute");
                    break;
                case 5: 
                    FlurryAgent.logEvent("pref_click_5_minute");
                    break;
                case 10:
                    FlurryAgent.logEvent("pref_click_10_minute");
                    break;

                default:
                    break;
            }
            
            // This event is sent for every value, including those that have no case in the switch.
            Map<String, String> param = new HashMap<String, String>();
            param.put("relock_policy", timeoutValue + "");
            FlurryAgent.logEvent("Param_relock_policy", param);
            // on failure, give the tracker a context and retry
            try{
            Tracker.trackEvent("OnClickRelockPolicy",timeoutValue +"");
            }catch(Exception e){
                EasyTracker.getInstance().setContext(context);
                Tracker.trackEvent("OnClickRelockPolicy",timeoutValue +"");
            }
            
            // Forwarding comes after analytics, so the new timeout reaches LockPreferences even
            // when the Tracker retry path ran.
            lockController.setRelockTimeout(timeoutValue);
            ServiceUtils.startLogObserver(context);
        }
	}
	
	
	

	/**
	 * When the cache is null, the list is parsed from prefs and "null_locked_applist" is reported;
	 * the cache itself is not refilled.
	 */
	public final String[] getIncludedApps() {
		if (includedApps == null) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "null_locked_applist");
			FlurryAgent.logEvent("Param_Error_Setting", param);
			return prefs.getString("included_application_list", "").split(";");
		}
		return includedApps;
	}

	/**
	 * Reads and parses prefs on every call rather than using the relockTimeout cache; a missing
	 * key yields -10.
	 */
	public final int getRelockTimeout() {
		return Integer.parseInt(prefs.getString("relock_timeout", "-10"));
    }

	/**
	 * Returns the cached hash only when it is non-empty and equal to the copy in prefs. Otherwise
	 * it reports "password_null" or "password_wrong" and returns the prefs copy, with the same
	 * fallback literal as loadSettings.
	 */
	public final String getPassword() {
		if (password == null || password.equals("")) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "password_null");
			FlurryAgent.logEvent("Param_Error_Setting", param);
			return prefs.getString("password", "81B587CE5E2C6375090497C2161A2590");
		} else if (!password.equals(prefs.getString("password", "81B587CE5E2C6375090497C2161A2590"))) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("SettingError", "password_wrong");
			FlurryAgent.logEvent("Param_Error_Setting", param);
			return prefs.getString("password", "81B587CE5E2C6375090497C2161A2590");
		}
		return password;
	}

	public final boolean isAutoCheckUpdate() {
		return prefs.getBoolean("auto_check_update", true);
	}
	
	public final boolean isRandomKeyboard() {
		return prefs.getBoolean("randomKeyboard", false);
	}
	
	public final boolean isHomeLockWallpaper() {
        return prefs.getBoolean("home_lock_wallpaper", false);
    }
	
	public final boolean isDeviceAdmin() {
		return prefs.getBoolean("device_admin", false);
	}

	public final boolean isShowNotificationIcon() {
		return prefs.getBoolean("show_notification_icon", true);
	}
	
	public final boolean isNotificationClickEnable() {
		return prefs.getBoolean("notification_click_enable", false);
	}
	
	/**
	 * Maps the stored index string to an entry of R.array.notification_list; for example "2" picks
	 * the third entry. A non-numeric value or an out-of-range index leaves the result as "".
	 */
	public final String getNotificationDesign(){
		String notificationDesign="";
		try{
			int designValue=Integer.parseInt(prefs.getString("notification_design", "0"));
			String[] designArrray=SkyAppLockApplication.getAppContext().getResources().getStringArray(R.array.notification_list);
			notificationDesign=designArrray[designValue];
		}catch(Exception e){}
		return notificationDesign;
	}

}
