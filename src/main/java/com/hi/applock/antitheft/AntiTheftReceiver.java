/*
 * Handles anti-theft broadcasts by action string. Lock-phone clears four tasker switches, restores
 * the profiles and the service, then schedules a home-lock broadcast 5 seconds later. Enable-phone
 * and remote-phone only restore the profiles and the service. The open-network and close-network
 * actions switch mobile data and Wi-Fi together. The action checks are separate ifs, but the
 * strings differ, so each intent runs one branch at most.
 */
package com.hi.applock.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.hi.applock.LogObserverService;
import com.hi.applock.SettingsManager;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.switchlock.SwitchLockUtil;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;

public class AntiTheftReceiver extends BroadcastReceiver {
    /**
     * Turns back on any of profiles 1 to 3 whose flag is false. Each change is written to both the
     * default preferences and ProfilePreferences so the two agree. A missing flag counts as true,
     * so a profile that was never switched off is left alone. If SettingsManager reports the
     * service disabled, it is re-enabled and LogObserverService is started.
     */
    private static void resetProfileSettings(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        if (!prefs.getBoolean("profile_enable1", true)) {
            prefs.edit().putBoolean("profile_enable1", true).commit();
            ProfilePreferences.getInstance(c).setEnabled(1, true);
        }
        if (!prefs.getBoolean("profile_enable2", true)) {
            prefs.edit().putBoolean("profile_enable2", true).commit();
            ProfilePreferences.getInstance(c).setEnabled(2, true);
        }
        if (!prefs.getBoolean("profile_enable3", true)) {
            prefs.edit().putBoolean("profile_enable3", true).commit();
            ProfilePreferences.getInstance(c).setEnabled(3, true);
        }

        if (!SettingsManager.getInstance(c.getApplicationContext()).isServiceEnabled()) {
            SettingsManager.getInstance(c.getApplicationContext()).setServiceEnabled(true);
            LogObserverService.start(c.getApplicationContext());
        }
    }

    /**
     * For each radio the requested state is saved first and then applied, and the same boolean
     * drives both mobile data and Wi-Fi.
     */
    private static void setRemoteNetworkEnabled(Context c, boolean enable) {
        SwitchLockUtil.saveGprsState(c, enable);
        SwitchLockUtil.setMobileDataEnabled(c, enable);
        SwitchLockUtil.saveWifiState(c, enable);
        SwitchLockUtil.setWifiEnabled(c, enable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.hi.applock.antitheft.ACTION_LOCK_PHONE_EVENT")) {
            SharedPreferences prefs = LockPreferences.getPreferences(context.getApplicationContext());

            // Each switch is written only when it is currently true, so a flag that is already
            // false or absent causes no commit.
            if (prefs.getBoolean("key_tool_tasker_time1", false)) {
                prefs.edit().putBoolean("key_tool_tasker_time1", false).commit();
            }
            if (prefs.getBoolean("key_tool_tasker_time2", false)) {
                prefs.edit().putBoolean("key_tool_tasker_time2", false).commit();
            }
            if (prefs.getBoolean("key_tool_tasker_wifi1", false)) {
                prefs.edit().putBoolean("key_tool_tasker_wifi1", false).commit();
            }
            if (prefs.getBoolean("key_tool_tasker_wifi2", false)) {
                prefs.edit().putBoolean("key_tool_tasker_wifi2", false).commit();
            }
            // Profiles are restored and committed before the delayed task is posted, so home lock
            // is enabled only after these settings are in place.
            resetProfileSettings(context);
            // The Handler is bound to the looper of the thread that calls onReceive, and
            // HomeBroadcastTask removes itself from this same handler when it runs.
            Handler handler = new Handler();
            handler.postDelayed(new HomeBroadcastTask(this, context, handler), 5000L);
        }
        if (action.equals("com.hi.applock.antitheft.ACTION_ENABLE_PHONE_EVENT")) {
            resetProfileSettings(context);
        }

        if (action.equals("com.hi.applock.REMOTE_PHONE_ACTION")) {
            resetProfileSettings(context);
        }
        if (action.equals("com.hi.applock.REMOTE_OPEN_NETWORK_EVENT_ACTION")) {
            setRemoteNetworkEnabled(context, true);
        }
        if (action.equals("com.hi.applock.REMOTE_CLOSE_NETWORK_EVENT_ACTION")) {
            setRemoteNetworkEnabled(context, false);
        }
    }
}
