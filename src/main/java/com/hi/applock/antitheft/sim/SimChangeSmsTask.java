/*
 * Compares the SIM serial saved in preferences with the current one. When they differ, it texts a
 * fixed message to the anti-theft security number and registers DeliveryResultReceiver to learn
 * whether the send succeeded. It runs on the background thread started by SimChangeMonitor.start.
 */
package com.hi.applock.antitheft.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.hi.applock.R;
import com.hi.applock.antitheft.AntiTheftPrefs;

import java.util.ArrayList;

final class SimChangeSmsTask implements Runnable {
    final SimChangeMonitor monitor;

    SimChangeSmsTask(SimChangeMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        String saved = PreferenceManager.getDefaultSharedPreferences(monitor.context)
                .getString("key_sim_serial_number", "");
        String current = ((TelephonyManager) monitor.context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();

        // Nothing is sent when no serial has been saved yet or the current serial cannot be read.
        // A send happens only when both serials are present and differ.
        if (!saved.equals("") && current != null && !current.equals(saved)) {
            Context context = monitor.context;
            String destinationAddress = AntiTheftPrefs.getSecurityNumber(monitor.context);
            String scAddress = null;
            String text = monitor.context.getString(R.string.sim_change_message);

            SmsManager sms = SmsManager.getDefault();
            ArrayList<String> parts = sms.divideMessage(text);
            // divideMessage splits the text into SMS-sized parts, and a null or empty split skips
            // sending entirely.
            int partCount = parts == null ? 0 : parts.size();
            if (partCount != 0) {
                // Only the first part carries a sent PendingIntent, and the other slots are null.
                // For example, three parts yield one broadcast, which reports the first part.
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(partCount);
                Intent intent = new Intent("com.hi.applock.antitheft.DELIVERY_RESULT");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
                sentIntents.add(pendingIntent);
                for (int i = 1; i < partCount; ++i) {
                    sentIntents.add(null);
                }
                // Any exception from the send is caught and dropped, and the registration below
                // still runs.
                try {
                    sms.sendMultipartTextMessage(destinationAddress, scAddress, parts,
                            null, sentIntents);
                } catch (Exception e) {
                }
            }

            // Registration follows the send, and the static field keeps the number of registered
            // receivers to one across runs.
            if (SimChangeMonitor.deliveryReceiver == null) {
                SimChangeMonitor.deliveryReceiver = new DeliveryResultReceiver(monitor);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.hi.applock.antitheft.DELIVERY_RESULT");

                monitor.context.registerReceiver(SimChangeMonitor.deliveryReceiver, filter);
            }
        }
    }
}
