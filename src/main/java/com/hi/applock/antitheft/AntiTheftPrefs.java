/*
 * Static helpers for anti-theft settings in the default shared preferences, plus a password check
 * that hashes the trimmed input with HashUtil and compares it with the password SettingsManager
 * holds.
 */
package com.hi.applock.antitheft;

import android.content.Context;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;
import com.hi.applock.SettingsManager;
import com.hi.util.HashUtil;

import java.util.HashMap;
import java.util.Map;

public final class AntiTheftPrefs {
    public static boolean isAntiTheftEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "enable_anti_theft", false);
    }

    /**
     * Returns false for a null password. It also returns false when no password is saved, and in
     * that case it logs an analytics event with the null_savedPwd parameter instead of comparing.
     */
    public static boolean verifyPassword(Context context, String password) {
        boolean result = false;
        if (password != null) {
            String savedPwd = SettingsManager.getInstance(context).getPassword();
            if (savedPwd == null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PinActivityError", "null_savedPwd");
                FlurryAgent.logEvent("Param_Error_pinAct", map);
            } else {
                // Only the input is trimmed and hashed, so the saved value must already be in
                // hashed form to match.
                result = HashUtil.hash(password.trim()).equals(savedPwd);
            }
        }

        return result;
    }

    public static String getSecurityNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "key_security_number", "");
    }
}
