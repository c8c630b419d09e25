package com.hi.applock.sms;

import android.content.Intent;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Utils class to retrieve PDUs from a broadcast Intent.
 */
public final class PduParser {

    /**
     * Extract the messages from the PDU's retrieved from the an SMS broadcast Intent. This supports both CDMA and GSM message formats.
     * 
     * @param intent The intent containing the messages.
     * @return Array of SmsMessages, or null if the PDUS are not attached to the intent or if the PDUs cannot be parsed.
     */
    public static final SmsMessage[] extractSmsMessages(final Intent intent) {
        // Get the PDU's from the intent.
        Object[] pduArray = (Object[]) intent.getSerializableExtra("pdus");

        if (pduArray == null) {
            return null;
        } else {
            if (pduArray.length == 0) {
                return null;
            }
        }
        // Create each message and insert it into the array.
        SmsMessage[] messages = null;
        byte[][] pdus = new byte[pduArray.length][];

        for (int i = 0; i < pdus.length; i++) {
            pdus[i] = (byte[]) pduArray[i];
        }

        byte[][] pduObjs = new byte[pdus.length][];
        messages = new SmsMessage[pduObjs.length];

        // If the standard parser throws for any part, the fallback parses all parts again and
        // replaces what was built so far.
        for (int i = 0; i < pduObjs.length; i++) {
            try {
                pduObjs[i] = pdus[i];
                messages[i] = SmsMessage.createFromPdu(pduObjs[i]);
            } catch (OutOfMemoryError e) {
                messages = extractMessagesWithFallback(intent);
                break;
            } catch (Exception exc) {
                messages = extractMessagesWithFallback(intent);
                break;
            }
        }

        // This is all or nothing: one null or unreadable part makes the whole result null, so
        // callers never get a partial message.
        if (messages != null) {
            for (int i = 0; i < messages.length; i++) {
                SmsMessage message = messages[i];
                if (message == null) {
                    return null;
                } else {
                    try {
                        // Reading the body verifies that the message was parsed
                        message.getDisplayMessageBody();
                    } catch (Exception exc) {
                        return null;
                    }
                }
            }
        }
        return messages;
    }

    /**
     * PHONE_TYPE_CDMA parses with the CDMA class and PHONE_TYPE_GSM with the GSM class; any other type yields null.
     * Each result is wrapped in the public SmsMessage through its non-public constructor.
     */
    private static SmsMessage[] createMessagesByType(final Intent intent, int type) {
        final Object[] pduArray = (Object[]) intent.getSerializableExtra("pdus");

        if (pduArray == null) {
            return null;
        } else {
            if (pduArray.length == 0) {
                return null;
            }
        }
        SmsMessage[] messages = null;

        try {
            Class<?> smsMessageClass = null;
            if (type == TelephonyManager.PHONE_TYPE_CDMA) {
                smsMessageClass = Class.forName("com.android.internal.telephony.cdma.SmsMessage");
            } else {
                if (type == TelephonyManager.PHONE_TYPE_GSM) {
                    smsMessageClass = Class.forName("com.android.internal.telephony.gsm.SmsMessage");
                }
            }

            if (smsMessageClass == null) {
                return null;
            } else {
                Method createFromPdu = smsMessageClass.getDeclaredMethod("createFromPdu", byte[].class);
                Class<?> messageClass = Class.forName("android.telephony.SmsMessage");
                Constructor<?> constructor = messageClass.getDeclaredConstructor(Class.forName("com.android.internal.telephony.SmsMessageBase"));
                constructor.setAccessible(true);

                byte[][] pdus = new byte[pduArray.length][];

                for (int i = 0; i < pdus.length; i++) {
                    pdus[i] = (byte[]) pduArray[i];
                }

                byte[][] pduObjs = new byte[pdus.length][];
                messages = new SmsMessage[pduObjs.length];

                for (int i = 0; i < pduObjs.length; i++) {
                    try {
                        pduObjs[i] = pdus[i];
                        Object smb = createFromPdu.invoke(null, new Object[] { pduObjs[i] });
                        messages[i] = (SmsMessage) constructor.newInstance(smb);
                    } catch (Exception exc) {
                        // Parsing stops at the first failing part. The remaining entries stay
                        // null, so extractSmsMessages rejects the array.
                        return messages;
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing internal class, gives null.
            messages = null;
        }

        return messages;
    }

    /**
     * The intent's "format" extra chooses the format, ignoring case. Without a recognised value, GSM
     * is tried first.
     */
    private static SmsMessage[] extractMessagesWithFallback(final Intent intent) {
        final Object[] pduArray = (Object[]) intent.getSerializableExtra("pdus");

        if (pduArray == null) {
            return null;
        } else {
            if (pduArray.length == 0) {
                return null;
            }
        }
        SmsMessage[] messages = null;
        String format = intent.getStringExtra("format");

        if (format != null && format.equalsIgnoreCase("CDMA")) {
            messages = PduParser.createMessagesByType(intent, TelephonyManager.PHONE_TYPE_CDMA);
        } else {
            if (format != null && format.equalsIgnoreCase("GSM")) {
                messages = PduParser.createMessagesByType(intent, TelephonyManager.PHONE_TYPE_GSM);
            } else {
                // CDMA is tried only if the GSM attempt throws; a null result from GSM is returned
                // as is.
                try {
                    messages = PduParser.createMessagesByType(intent, TelephonyManager.PHONE_TYPE_GSM);
                } catch (Exception exc1) {
                    messages = PduParser.createMessagesByType(intent, TelephonyManager.PHONE_TYPE_CDMA);
                } catch (OutOfMemoryError err1) {
                    messages = PduParser.createMessagesByType(intent, TelephonyManager.PHONE_TYPE_CDMA);
                }
            }
        }
        return messages;
    }

}
