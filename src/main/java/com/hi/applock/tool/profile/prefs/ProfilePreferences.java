/*
 * Stores per-profile settings (name, locked packages, enabled flag, a security question triplet,
 * password and a password-set flag) in one of three SharedPreferences files picked by profile
 * number. Every getter and setter first maps the profile to its file through getPrefsName, opens
 * that file in MODE_MULTI_PROCESS, and then reads or commits one or more keys. A single shared
 * instance holds the application context used for all of these lookups. setPassword also raises
 * the flag that isPasswordSet reads.
 */
package com.hi.applock.tool.profile.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProfilePreferences {
	/**
	 * Created by the first getInstance call and then returned to every later caller.
	 */
	private static ProfilePreferences instance;

	/**
	 * Application context from the first getInstance call; every preferences file in this class is
	 * opened through it.
	 */
	private Context context;

	private ProfilePreferences(Context context) {
		this.context = context;
	}

	/**
	 * Lazy singleton. The application context of the first call is kept for every later call, and
	 * contexts passed later are ignored.
	 */
	public static ProfilePreferences getInstance(Context context) {
		if (ProfilePreferences.instance == null) {
			ProfilePreferences.instance = new ProfilePreferences(context.getApplicationContext());
		}

		return ProfilePreferences.instance;
	}

	/**
	 * Profiles 1, 2 and 3 each get their own file; any other number, such as 0 or 4, falls back to
	 * the profile 1 file and so reads and writes profile 1's data.
	 */
	private static final String getPrefsName(int profile) {
		String prefsName;
		switch (profile) {
		case 1:
			prefsName = "profile_pref1";
			break;
		case 2:
			prefsName = "profile_pref2";
			break;
		case 3:
			prefsName = "profile_pref3";
			break;
		default:
			prefsName = "profile_pref1";
			break;
		}

		return prefsName;
	}

	public final String getName(int profile) {
		String prefsName = ProfilePreferences.getPrefsName(profile);

		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// Returns null when no name has been saved for this profile.
		return preferences.getString("profile_pref_key_name", null);
	}

	public final void setName(int profile, String name) {
		String prefsName = ProfilePreferences.getPrefsName(profile);
		// commit() writes before it returns, and its boolean success result is not used here.
		context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS)
				.edit().putString("profile_pref_key_name", name).commit();
	}

	public final String getLockedPackages(int profile) {
		String prefsName = ProfilePreferences.getPrefsName(profile);

		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// The packages come back as one stored string that is not parsed here, or null if it was
		// never saved.
		return preferences.getString("profile_pref_key_pkgs", null);
	}

	public final void setLockedPackages(int profile, String pkgs) {
		String prefsName = ProfilePreferences.getPrefsName(profile);
		context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS)
				.edit().putString("profile_pref_key_pkgs", pkgs).commit();
	}

	public final boolean isEnabled(int profile) {
		String prefsName = ProfilePreferences.getPrefsName(profile);

		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// A profile with no stored flag counts as enabled because the default is true; the key
		// must keep its exact spelling or values already stored stop being found.
		return preferences.getBoolean("profile_pref_key_enble", true);
	}

	public final void setEnabled(int profile, boolean enabled) {
		String prefsName = ProfilePreferences.getPrefsName(profile);
		context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS)
				.edit().putBoolean("profile_pref_key_enble", enabled)
				.commit();
	}

	public final String[] getSecurityQuestions(int profile) {
		String prefsName = ProfilePreferences.getPrefsName(profile);
		String[] securityQuestions;

		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// The order is question, answer, hint. A missing question or answer comes back as null,
		// which the readers test; a missing hint as "".
		securityQuestions = new String[]{preferences.getString(
				"profile_pref_key_pwd_question", null), preferences.getString(
				"profile_pref_key_pwd_answer", null), preferences.getString(
				"profile_pref_key_pwd_hint", "")};

		return securityQuestions;
	}

	/**
	 * triplet must be in question, answer, hint order to match getSecurityQuestions; an array
	 * shorter than three throws ArrayIndexOutOfBoundsException after the earlier entries are
	 * already committed.
	 */
	public final void setSecurityQuestions(int profile, String[] triplet) {
		String prefsName = ProfilePreferences.getPrefsName(profile);

		SharedPreferences.Editor editor = context.getSharedPreferences(
				prefsName, Context.MODE_MULTI_PROCESS).edit();
		// Each of the three puts is committed by its own call on the same editor.
		editor.putString("profile_pref_key_pwd_question", triplet[0]).commit();
		editor.putString("profile_pref_key_pwd_answer", triplet[1]).commit();
		editor.putString("profile_pref_key_pwd_hint", triplet[2]).commit();
	}

	public final String getPassword(int profile) {
		String prefsName = ProfilePreferences.getPrefsName(profile);
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		return preferences.getString("profile_pref_key_password", null);
	}

	public final void setPassword(int profile, String password) {
		String prefsName = ProfilePreferences.getPrefsName(profile);
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// The password and the set flag go in two separate commits, and the flag is written true
		// whatever password value is passed.
		preferences.edit().putString("profile_pref_key_password", password)
				.commit();
		preferences.edit().putBoolean("profile_pref_key_showsetpwd", true)
				.commit();
	}

	public final boolean isPasswordSet(int profile) {
		String prefsName = ProfilePreferences.getPrefsName(profile);
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
		// Stays false until setPassword has run once for this profile; nothing in this class sets
		// it back to false.
		return preferences.getBoolean("profile_pref_key_showsetpwd", false);
	}
}
