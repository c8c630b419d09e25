/*
 * Maps the two stored booleans number_lock and pattern_lock in LockPreferences to a lock type code
 * and back: 1 for number, 2 for pattern, 0 otherwise.
 */
package com.hi.applock.lock;

import android.content.Context;
import android.content.SharedPreferences;

import com.hi.applock.prefs.LockPreferences;

public final class LockTypePrefs {
    public static int getLockType(Context context) {
        boolean isNumLock = LockPreferences.getPreferences(context).getBoolean("number_lock", true);
        boolean isPatternLock = LockPreferences.getPreferences(context).getBoolean("pattern_lock",
                false);
        // Defaults are number true and pattern false, so an empty store yields 1.
        if (isNumLock && !isPatternLock) {
            return 1;
        }
        // Here both false or both true give 0; only pattern true with number false gives 2.
        if (!isPatternLock || isNumLock) {
            return 0;
        }
        return 2;
    }

    public static void setLockType(Context context, int type) {
        SharedPreferences prefs = LockPreferences.getPreferences(context);
        // Each key is committed in its own edit; any type other than 1 or 2 leaves the store
        // unchanged.
        switch (type) {
            case 1:
                prefs.edit().putBoolean("number_lock", true).commit();
                prefs.edit().putBoolean("pattern_lock", false).commit();
                return;
            case 2:
                prefs.edit().putBoolean("number_lock", false).commit();
                prefs.edit().putBoolean("pattern_lock", true).commit();
                return;
            default:
                return;
        }
    }
}
