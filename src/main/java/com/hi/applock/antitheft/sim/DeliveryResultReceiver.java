/*
 * Handles the sent-status broadcast for the SIM change SMS. On its first delivery it unregisters
 * itself through the static field shared with SimChangeMonitor. When the result is RESULT_OK, it
 * stores the current SIM serial as the new reference, so the same SIM is not reported again.
 */
package com.hi.applock.antitheft.sim;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

final class DeliveryResultReceiver extends BroadcastReceiver {
    final SimChangeMonitor monitor;

    DeliveryResultReceiver(SimChangeMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.hi.applock.antitheft.DELIVERY_RESULT".equals(action)) {
            // Clearing the static field lets SimChangeSmsTask register a fresh receiver on its
            // next run, because the task registers one only while the field is null.
            if (SimChangeMonitor.deliveryReceiver != null) {
                monitor.context.unregisterReceiver(SimChangeMonitor.deliveryReceiver);
                SimChangeMonitor.deliveryReceiver = null;
            }
            // Any result other than RESULT_OK leaves the stored serial unchanged, so the next run
            // compares against the old serial again.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    String simSerialNumber = null;
                    TelephonyManager tm = (TelephonyManager)
                            monitor.context.getSystemService(Context.TELEPHONY_SERVICE);
                    simSerialNumber = tm.getSimSerialNumber();
                    // A missing serial is stored as the text "null". That value is non-empty, so a
                    // later run that reads a real serial treats it as a change.
                    if (simSerialNumber == null) simSerialNumber = "null";
                    PreferenceManager.getDefaultSharedPreferences(monitor.context)
                            .edit()
                            .putString("key_sim_serial_number", simSerialNumber)
                            .commit();
                    break;
            }
        }
    }
}
