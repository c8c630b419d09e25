/*
 * Saves the clicked network as the Wi-Fi of TaskerWifiSettingII; the dialog rows were built from
 * scanResults in order, so which indexes that list directly.
 */
package com.hi.applock.tool.task;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.preference.PreferenceManager;

final class WifiLocationSelectListenerII implements DialogInterface.OnMultiChoiceClickListener {
    final TaskerWifiSettingII owner;

    WifiLocationSelectListenerII(TaskerWifiSettingII owner) {
        this.owner = owner;
    }

    /**
     * isChecked is ignored, so unticking a row still selects it.
     */
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        String wifiName = ((ScanResult) this.owner.scanResults.get(which))
                .SSID;
        PreferenceManager.getDefaultSharedPreferences(owner)
                .edit()
                .putString("wifi_location_2", wifiName)
                .commit();
        this.owner.wifiLocationPref.setSummary(wifiName);
        // Dropping the cached dialog makes onCreateDialog rebuild it, with the newly saved SSID
        // pre-ticked.
        this.owner.removeDialog(0);
    }
}
