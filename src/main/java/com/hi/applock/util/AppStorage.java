/*
 * Keeps process-wide app flags in static fields and persists the first-run flag in the default
 * shared preferences under pref_key_first_run.
 */
package com.hi.applock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

public final class AppStorage {
    
    public static boolean enabled = true;
    public static boolean firstRun = true;
    /** Set once the main page is unlocked; cleared when the screen goes off. */
    public static boolean mainUnlocked = false;

    /**
     * Returns the external storage root plus /HiApplock/ with a trailing slash, so callers can
     * append file names directly.
     */
    public static String getAppDirectory() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()));
        sb.append("/HiApplock/");
        return sb.toString();
    }
    
    
    public static void loadFirstRun(Context context) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        
        firstRun = settings.getBoolean("pref_key_first_run", true);
    }
    
    
    /**
     * Writes only while the in-memory flag is true, so repeat calls skip the disk. commit writes
     * synchronously on the calling thread.
     */
    public static void markFirstRunDone(Context context) {
        if (firstRun) {
            firstRun = false;
            
            SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(context);
            
            settings.edit().putBoolean("pref_key_first_run", false).commit();
        }
    }

}
