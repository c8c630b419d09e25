/*
 * Reacts to system broadcasts to keep the app lock running and to open the main screen by secret
 * means. Boot restores the service and the launcher entry's enabled state, resets pref_ispass_once
 * and schedules anti-theft work; package replacement, restart and unlock start LogObserverService
 * when it is enabled; phone state changes register a shared call listener. Outgoing calls and the
 * disguise action compare a hashed code with the stored password before opening MainActivity. A
 * hidden MainActivity is enabled only for the moment it is started, then disabled again.
 */
package com.hi.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.flurry.android.FlurryAgent;
import com.hi.applock.antitheft.AntiTheftPrefs;
import com.hi.applock.support.ServiceUtils;
import com.hi.util.HashUtil;

public class EventReceiver extends BroadcastReceiver {
    private final String logTag = "hi_EventReceiver";
    private TelephonyManager telephonyManager = null;
    /**
     * Static, so all receiver instances reuse one CallStateListener across broadcasts, while
     * telephonyManager is looked up again per instance.
     */
    private static CallStateListener phoneStateListener = null;

    /**
     * Starts the service only when the stored setting says it is enabled.
     */
    private static void startLogObserverIfEnabled(Context context) {
      if (SettingsManager.getInstance(context).isServiceEnabled()) {
          context.startService(new Intent(context, LogObserverService.class));
      }
    }

    private static void launchMainWithTip(Context context, boolean tip) {
	    // A disabled component cannot be started, so in hidden mode MainActivity is enabled just
	    // long enough to launch it and then disabled; otherwise it stays enabled.
	    if(SettingsManager.getInstance(context).isHidden()) {
            ComponentStateToggler.enableComponents(context, "com.hi.applock", "com.hi.applock.MainActivity");
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("secure_code_tip", tip);
            // NEW_TASK is required because the context here is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ComponentStateToggler.disableComponents(context, "com.hi.applock",
                    "com.hi.applock.MainActivity");
        } else {
            ComponentStateToggler.enableComponents(context, "com.hi.applock", "com.hi.applock.MainActivity");
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("secure_code_tip", tip);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents or actions are only logged, then ignored.
        if(intent == null){
            FlurryAgent.logEvent("Exception_null_in_onReceive");
            return;
        }
        if(intent.getAction() == null){
            FlurryAgent.logEvent("Exception_null_action_in_onReceive");
            return;
        }
        String receivedMessage = "on Receiver: " + intent.getAction();
        
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
        	// The service setting is acted on only when start-after-boot is set; otherwise neither
        	// branch runs.
        	if (SettingsManager.getInstance(context).isStartAfterBoot()) {
	            if (SettingsManager.getInstance(context).isServiceEnabled()) {
	                context.startService(new Intent(context, LogObserverService.class));
	            } else {
	            	SettingsManager.getInstance(context).setServiceEnabled(false);
	            }
        	}	
        	// Either hidden mode or the disguise feature keeps MainActivity disabled after boot.
        	if(SettingsManager.getInstance(context).isHidden() || SettingsManager.getInstance(context).isDisguiseFeature()) {
                ComponentStateToggler.disableComponents(context, "com.hi.applock","com.hi.applock.MainActivity");
            } else {
                ComponentStateToggler.enableComponents(context, "com.hi.applock", "com.hi.applock.MainActivity");
            }
        	
            final SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context.getApplicationContext());
        	// commit writes the reset synchronously before the receiver returns.
        	preferences.edit().putBoolean("pref_ispass_once", false).commit();

        	if(AntiTheftPrefs.isAntiTheftEnabled(context.getApplicationContext())) {
            	// The Handler is tied to the thread running onReceive and is also passed to
            	// AntiTheftRunnable.
            	Handler handler = new Handler();
            	// in case of anti-theft, run the task a minute after boot
            	handler.postDelayed(new AntiTheftRunnable(this, context, handler), 1000 * 60);
            }
        } else if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction()) ||
        	   "android.intent.action.PACKAGE_RESTARTED".equals(intent.getAction())) {
        	FlurryAgent.logEvent("handle_pkg_replace_or_restarted");
            startLogObserverIfEnabled(context);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // if service not running, start it, and track
            if(!ServiceUtils.isServiceRunning(context, LogObserverService.class.getName())) {
            	FlurryAgent.logEvent("handleUserPresent_service_not_running");
                startLogObserverIfEnabled(context);
            } else {
            	FlurryAgent.logEvent("handleUserPresent_service_running");
            }
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
        	FlurryAgent.logEvent("handleTelephoneCall");
        	if (telephonyManager == null) {
        		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	}
        	if (phoneStateListener == null) {
        		phoneStateListener = new CallStateListener(context);
        	}
        	// The listener is registered for call-state changes only.
        	if (telephonyManager != null)
        		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if ("android.provider.Telephony.SECRET_CODE".equals(intent.getAction())) {
        	FlurryAgent.logEvent("handleSecret_secret_code");
            launchMainWithTip(context, true);
        } 
        /*
        * secure pin
        */
       if("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())) {
           // This check sits outside the else-if chain above, and only this action reaches it.
           FlurryAgent.logEvent("handleSecret_outgoing_call");
           // The dialled number comes from the ordered broadcast's result data; with no number
           // there is nothing to check.
           String number = getResultData();
           if (number == null) {
               return;
           }

           if("*#*#4321#*#*".equals(number)) {
            // Setting the result data to null cancels the outgoing call, so the code is not
            // dialled.
            setResultData(null);
            launchMainWithTip(context, true);
           } else if(number.length() > 4 && number.startsWith("#")){
            String hash = HashUtil.hash(number.substring(1));
            // On a match the call is cancelled and MainActivity opens with the tip flag false; a
            // non-matching number goes through unchanged.
            if (hash.equals(SettingsManager.getInstance(context).getPassword())) {
                setResultData(null);
                launchMainWithTip(context, false);
            }
           }
       }

       /*
       * disguise feature
       */
       if("com.hi.applock.DISGUISE_ACTION".equals(intent.getAction())) {
           String pass = intent.getStringExtra("code");
           // The code must be longer than five characters and begin with "0.": "0.1234" is checked
           // as hash("1234"), and the disguise feature must also be on.
           if (pass != null && pass.length() > 5 && pass.startsWith("0.") 
        		   && HashUtil.hash(pass.substring(2)).equals(
    				   SettingsManager.getInstance(context).getPassword())
    				   &&SettingsManager.getInstance(context).isDisguiseFeature()) {
               ComponentStateToggler.enableComponents(context, "com.hi.applock", "com.hi.applock.MainActivity");
               Intent it = new Intent(context, MainActivity.class);
               it.putExtra("secure_code_tip", false);
               it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(it);
               ComponentStateToggler.disableComponents(context, "com.hi.applock", "com.hi.applock.MainActivity");
           }
       }
    }
}
