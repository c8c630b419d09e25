/*
 * Stores the clicked row's SSID under wifi_location_1 on any click, ticking or unticking, and
 * shows it as the summary.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class WifiLocationMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final TaskerWifiSettingI owner;

    WifiLocationMultiChoiceListener(TaskerWifiSettingI owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        String wifiName = owner.scanResults.get(which)
                .SSID;
        PreferenceManager.getDefaultSharedPreferences(owner)
                .edit()
                .putString("wifi_location_1", wifiName)
                .commit();
        owner.wifiLocationPref.setSummary(wifiName);
        // Removing dialog 0 makes the next opening rebuild it with the new choice.
        owner.removeDialog(0);
    }
}
