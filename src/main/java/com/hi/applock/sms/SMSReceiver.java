/*
 * Screens incoming SMS for remote commands, first aborting the ordered broadcast and then testing
 * the joined body in a fixed order: anti-theft commands when enabled, LAPP# phone commands, then
 * ECONN# and DCONN# network commands. The first branch that matches returns and keeps the SMS
 * aborted, and recognised commands are relayed as broadcasts limited to this app's package. A
 * parse failure, no match or any exception calls clearAbortBroadcast so other receivers still get
 * the message.
 */
package com.hi.applock.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;

import com.hi.applock.antitheft.AntiTheftPrefs;
import com.hi.applock.antitheft.command.CommandCodes;
import com.hi.util.Slog;

public class SMSReceiver extends BroadcastReceiver {
    private static final String TAG = "hi_SMSReceiver";
    /**
     * Whole-string match of one of five four-letter words, '#', then 4 to 8 digits: "LOCK#1234"
     * matches, while "LOCK#123" and "LOCK#123456789" do not.
     */
    private static final String TIU_OPERATOR = "^(DELE|LOCA|LOCK|RING|COMF){1}#[0-9]{4,8}$";
    /**
     * Any five letters, '#', then 4 to 8 digits; the callers add the ECONN# or DCONN# prefix
     * check.
     */
    private static final String REMOTE_WIFI_3G = "^[a-zA-Z]{5}#[0-9]{4,8}$";
    // ECONN#password | DCONN#password

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            boolean checkSmsForTiu = true;
            try {
                // If aborting throws, the flag stays false and the SMS is passed on untouched.
                abortBroadcast();
            } catch (Exception e) {
                checkSmsForTiu = false;
            }
            // Messages are only inspected when the broadcast could be aborted
            if (checkSmsForTiu) {
                try {
                    // A null result means the PDUs were missing or unparseable, so the abort is
                    // undone and the SMS is delivered normally.
                    SmsMessage[] messages = PduParser.extractSmsMessages(intent);
                    if (messages == null) {
                        Slog.log(TAG, "message = null");
                        clearAbortBroadcast();
                        return;
                    }
                    if (messages != null) {
                        // The sender is taken from the first part only.
                        String sender = messages[0].getOriginatingAddress();
                        int msgSize = messages.length;
                        String content;
                        // Multipart messages are joined in order, skipping null parts.
                        if (msgSize != 1) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < msgSize; i++) {
                                if (messages[i] != null)
                                    sb.append(messages[i].getDisplayMessageBody());
                            }
                            content = sb.toString();
                        } else {
                            content = messages[0].getDisplayMessageBody();
                        }
                        // Only the body length is logged, not the text.
                        Slog.log(TAG, "sms address=" + sender + "//body length=" + (content == null ? 0 : content.length()));
                        if (AntiTheftPrefs.isAntiTheftEnabled(context)) {
                            // The match runs on the trimmed, upper-cased body, but the broadcast
                            // carries the trimmed body in its original case. The password is not
                            // checked here and travels inside the body.
                            boolean tiuOperate = content != null && content.trim().toUpperCase().matches(TIU_OPERATOR);
                            if (tiuOperate) {
                                Slog.log(TAG, "message abort");
                                Intent in = new Intent("com.hi.applock.ANTI_THEFT_ACTION");
                                in.setPackage(context.getPackageName());
                                in.putExtra("anti_theft_body", content.trim());
                                in.putExtra("anti_theft_phone", sender);
                                context.sendBroadcast(in);
                                return;
                            }
                        }

                        // Defaults to true when the preference was never set.
                        boolean phoneRemoteControlEnable = PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("remote_control_enable", true);
                        if (phoneRemoteControlEnable && content.toUpperCase().startsWith("LAPP#")) {
                            Slog.log(TAG, "message abort");
                            Slog.log(TAG, "REMOTE PHONE");
                            // Any body starting with LAPP# returns below with the SMS still
                            // aborted, even when this stricter shape check (four letters, '#', 4
                            // to 8 digits) fails.
                            if (content != null && sender != null && content.matches("^[a-zA-Z]{4}#[0-9]{4,8}$")) {
                                int delim = content.indexOf("#");
                                String command = content.substring(0, delim).toUpperCase();
                                // Text before '#' is the upper-cased command and text after it is
                                // the password; for "lapp#1234" that gives "LAPP" and "1234".
                                boolean checkPassword = AntiTheftPrefs.verifyPassword(context, content.substring(delim + 1));
                                if (checkPassword && CommandCodes.commandCodes.containsKey(command)) {
                                    Intent remotePhoneIntent = new Intent("com.hi.applock.REMOTE_PHONE_ACTION");
                                    remotePhoneIntent.setPackage(context.getPackageName());
                                    // The relay carries no extras; it is sent only when the
                                    // password verifies and the command is a key in
                                    // CommandCodes.commandCodes.
                                    context.sendBroadcast(remotePhoneIntent);
                                }
                            }
                            return;
                        }

                        // The pattern is tested on the raw body and the prefix on the upper-cased
                        // copy, so "econn#5678" also qualifies.
                        boolean wifi3gOpenRemoteControlEnable = content != null && PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("remote_control_enable_wifi_3g", true)
                                && content.matches(REMOTE_WIFI_3G) && content.toUpperCase().startsWith("ECONN#");
                        if (wifi3gOpenRemoteControlEnable) {
                            if (sender != null &&
                                    AntiTheftPrefs.verifyPassword(context, content.substring(content.indexOf("#") + 1))) {
                                context.sendBroadcast(new Intent("com.hi.applock.REMOTE_OPEN_NETWORK_EVENT_ACTION")
                                        .setPackage(context.getPackageName()));
                            }
                            // The return happens whether or not the password verified, so a
                            // well-formed ECONN# message is never delivered onward.
                            return;
                        }
                        // Same shape and password rules as the ECONN# branch, using its own
                        // preference key.
                        boolean wifi3gCloseRemoteControlEnable = content != null && PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("remote_control_disable_wifi_3g", true)
                                && content.matches(REMOTE_WIFI_3G) && content.toUpperCase().startsWith("DCONN#");
                        if (wifi3gCloseRemoteControlEnable) {
                            if (sender != null &&
                                    AntiTheftPrefs.verifyPassword(context, content.substring(content.indexOf("#") + 1))) {
                                context.sendBroadcast(new Intent("com.hi.applock.REMOTE_CLOSE_NETWORK_EVENT_ACTION")
                                        .setPackage(context.getPackageName()));
                            }
                            return;
                        }
                        Slog.log(TAG, "message clear abort");
                        // No command matched, so the SMS continues to other receivers.
                        clearAbortBroadcast();
                    }
                } catch (Exception e) {
                    // Any failure during parsing or matching restores normal delivery.
                    clearAbortBroadcast();
                }
            }
        }
    }
}
