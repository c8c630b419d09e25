/*
 * Handles two broadcasts. A location result is sent by SMS to the number saved under
 * key_location_phone. A command broadcast carries an SMS body and its sender: the body is checked
 * against the anti-theft password, its command word is looked up in CommandCodes, and the matching
 * action runs (wipe, location request, lock or enable broadcast, or ringing).
 */
package com.hi.applock.antitheft;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.hi.applock.R;
import com.hi.applock.antitheft.command.CommandCodes;
import com.hi.applock.antitheft.location.LocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out the anti-theft SMS commands that SMSReceiver passes on ("CMD#password"), and answers
 * a location request with LocationService's result.
 */
public class AntiTheftCommandReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.hi.applock.antitheft.LOCATION_RESULT".equals(action)) {
            String phone = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("key_location_phone", "");
            // Nothing is sent for a failed result or when no number has been saved; the three
            // extras fill the message's placeholders.
            if (intent.getBooleanExtra("result", false) && !phone.equals("")) {
                sendSms(phone, context.getString(R.string.anti_theft_location_message,
                        intent.getStringExtra("latitude"), intent.getStringExtra("longitude"),
                        intent.getStringExtra("address")));
            }
            return;
        }
        if (!"com.hi.applock.ANTI_THEFT_ACTION".equals(action)) {
            return;
        }
        String body = intent.getStringExtra("anti_theft_body");
        String phone = intent.getStringExtra("anti_theft_phone");
        // Splits at the first '#': "abc#12#3" gives command "abc" and password "12#3". A null
        // body, or one without '#', is dropped.
        int delim = body == null ? -1 : body.indexOf('#');
        if (delim < 0 || !AntiTheftPrefs.verifyPassword(context, body.substring(delim + 1))) {
            return;
        }
        // Upper-casing makes the command word case-insensitive, so "abc" is looked up as "ABC"; an
        // unknown word is ignored.
        Integer command = (Integer) CommandCodes.commandCodes.get(body.substring(0, delim).toUpperCase());
        if (command == null) {
            return;
        }
        switch (command) {
            case CommandCodes.CMD_DELETE:
                DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                List<ComponentName> admins = dpm.getActiveAdmins();
                if (admins != null) {
                    for (ComponentName admin : admins) {
                        // Wipes only when an active admin belongs to this package, because
                        // wipeData requires the caller to be an active device administrator.
                        if (admin.getPackageName().equals(context.getPackageName())) {
                            dpm.wipeData(0);
                            break;
                        }
                    }
                }
                break;
            case CommandCodes.CMD_LOCATION:
                // Saved with a synchronous commit before the service starts, so the
                // LOCATION_RESULT branch above can find the sender's number.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("key_location_phone", phone).commit();
                context.startService(new Intent(context, LocationService.class));
                break;
            case CommandCodes.CMD_LOCK_PHONE:
                // setPackage limits the broadcast to receivers in this app.
                context.sendBroadcast(new Intent("com.hi.applock.antitheft.ACTION_LOCK_PHONE_EVENT")
                        .setPackage(context.getPackageName()));
                break;
            case CommandCodes.CMD_RING:
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Normal ringer mode and the maximum ring volume let the tone sound even on a
                // silenced phone.
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                Ringtone ringtone = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                // getRingtone returns null when no ringtone can be resolved.
                if (ringtone != null) {
                    ringtone.setStreamType(AudioManager.STREAM_RING);
                    ringtone.play();
                }
                break;
            case CommandCodes.CMD_COMFIRM_APP:
                context.sendBroadcast(new Intent("com.hi.applock.antitheft.ACTION_ENABLE_PHONE_EVENT")
                        .setPackage(context.getPackageName()));
                break;
        }
    }

    private static void sendSms(String phone, String text) {
        SmsManager sms = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS, all parts go out as one multipart
        // message, and any sending error is dropped.
        ArrayList<String> parts = sms.divideMessage(text);
        try {
            sms.sendMultipartTextMessage(phone, null, parts, null, null);
        } catch (Exception e) {
        }
    }
}
