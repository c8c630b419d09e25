/*
 * Decides, for each app start reported through onLockRequested, whether to show a lock screen and
 * which one. onLockRequested matches the package against the main included-app list, the advanced
 * checks and three profile lock lists, and asks getTaskerLockType for time or wifi overrides. It
 * then runs either onActivityStartup for the main rules or blockIfProfileLocked for a profile.
 * Both paths end in blockActivityWithLockType, which picks the lock activity and starts it with
 * the locked package as extras. State shared across calls is lastPkg, tempAllowedPkgs,
 * lastStartupInfo and the static isPassedOnce flag, which is persisted under pref_ispass_once.
 */
package com.hi.applock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.lock.LockTypePrefs;
import com.hi.applock.lock.PatternLockActivity;
import com.hi.applock.lock.ThemeTypeNumLockActivity;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.SettingsSnapshot;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.LockScreenStyle;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.tool.task.TaskerTimeSettingI;
import com.hi.applock.tool.task.TaskerTimeSettingII;
import com.hi.applock.tool.task.TaskerWifiSettingI;
import com.hi.applock.tool.task.TaskerWifiSettingII;
import com.hi.applock.ui.TaskAppManagerView;
import com.hi.applock.util.AppStorage;
import com.hi.applock.wizard.WizardActivity;
import com.hi.util.Slog;
import com.hi.util.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Manage every android Activity startup on this device
 */
public final class ActivityStartupHandler implements LockCallback {
   /**
    * Static, so all instances share it. The constructor loads it from preferences and reset clears
    * it; it is only read when relockTimeout is -11.
    */
   public static boolean isPassedOnce;
   
   /**
    * enableAutoLockCheck casts this to LogObserverService, so that method needs the service as
    * context.
    */
   Context            context;
   /**
    * Only the keys are read; a key present here skips locking while relockTimeout is above 0.
    */
   Hashtable          tempAllowedPkgs;
   private BroadcastReceiver receiver;
   /**
    * After recordLastStartup it holds exactly three entries: package, class name and data name, in
    * that order.
    */
   List               lastStartupInfo;
   /**
    * The package last handled. It starts as "" so the first comparison never matches, and it is
    * used to ignore repeated settings starts.
    */
   String             lastPkg;
   
   private ActivityManager activityManager;
   private String mainActivityName;
   /**
    * Created on the constructing thread, so delayed relock and lock tasks run on that thread's
    * looper.
    */
   Handler handler;
   
   public ActivityStartupHandler(Context context) {
      this.tempAllowedPkgs = new Hashtable();
      this.receiver = null;
      this.lastStartupInfo = new ArrayList();
      this.context = context;
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
      // Reloading the flag here keeps a successful unlock in effect after the handler is rebuilt.
      isPassedOnce = sharedPrefs.getBoolean("pref_ispass_once", false);
      handler = new Handler();
      String msg = "thread id: " + Thread.currentThread().getId() + "  handler:" + handler.toString();
      
      activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
      lastPkg = "";
      // One receiver is registered five times, once per action, so it gets all five broadcasts;
      // the single unregisterReceiver call in reset removes every registration.
      if (receiver == null) {
         receiver = new LockEventReceiver(this);
         context.registerReceiver(receiver, new IntentFilter("com.topfunapp.applock.passed"));
         context.registerReceiver(receiver, new IntentFilter("com.topfunapp.applock.relock"));
         context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
         context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
         context.registerReceiver(receiver, new IntentFilter("com.hi.applock.homeself"));
      }
      // Matched as a suffix in onActivityStartup, so only this app's own main page is locked.
      mainActivityName = ".MainActivity";
   }
   
   final int getTaskerLockType(int profileType) {
      int timeLockI = TaskerTimeSettingI.getLockState(context, profileType);
      int timeLockII = TaskerTimeSettingII.getLockState(context, profileType);
      int wifiLockI = TaskerWifiSettingI.getLockState(context, profileType);
      int wifiLockII = TaskerWifiSettingII.getLockState(context, profileType);
      int lockType = 0; // 0 for use normal profile lock type.
      if (timeLockI > 0) {
         lockType = timeLockI;
      } else if (timeLockII > 0) {
         lockType = timeLockII;
      } else if (wifiLockI > 0) {
         lockType = wifiLockI;
      } else if (wifiLockII > 0) {
         lockType = wifiLockII;
      }

      return lockType;
   }

   /**
    * Called once a relock timeout is scheduled: when it has run out, the service forgets the app
    * in front, so it checks that app again and locks it if it is still there.
    */
   final void enableAutoLockCheck() {
      // Throws ClassCastException if the context is not a LogObserverService.
      final LogObserverService service = (LogObserverService) context;
      // The delay is relockTimeout minutes in milliseconds, computed as a long, so a timeout of 5
      // gives 300000 ms.
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            service.currentPackage = "";
         }
      }, LockPreferences.getInstance(context).getSettings().relockTimeout * 60000L);
   }

   /**
    * Synchronized on this, the same lock as onActivityStartup, so lastPkg is never written by both
    * at once. lastPkg is set whenever the profile list exists, even when the package is not in it.
    * A match locks with lockType -1, so the user's chosen lock type applies.
    */
   private void blockIfProfileLocked(int profileType, String pkg, String clsName) {
      synchronized (this) {
         String lockedList = ProfilePreferences.getInstance(context).getLockedPackages(profileType);
         if (lockedList != null) {
            lastPkg = pkg;
            // The stored list is semicolon-separated; split drops trailing empty entries, and
            // matching is by exact equality.
            String[] pkgNameList = lockedList.split(";");
            String msg = "lockedListLen: " + pkgNameList.length;
            for (int i = 0; i < pkgNameList.length; i++) {
               if (pkgNameList[i].equals(pkg)) {
                  blockActivity(context, profileType, true, true, pkg, clsName, false, false, -1, new Bundle());
                  break;
               }
            }
         }
      }
   }

   public static void blockActivity(Context context, 
                                    int profileId, 
                                    boolean isExtraProfile, 
                                    boolean isProfileLockedView, 
                                    String pkg, 
                                    String clsName, 
                                    boolean isResult, 
                                    boolean isHomeKeyLock, 
                                    int lockType,
                                    Bundle extras) {
      // The applied theme decides whether only number locks are used.
      LockScreenStyle dialogStyle = ThemeManager.getInstance(context, ThemePreferences.getInstance(context).getApplyPackageName()).dialogStyle;
      // With no dialog style, or any display mode other than 1, the full choice of lock screens is
      // used.
      boolean onlyNumOut = (dialogStyle != null ? (dialogStyle.displayMode == 1) : false);
      blockActivityWithLockType(context, 
            profileId, 
            isExtraProfile, 
            isProfileLockedView, 
            pkg, 
            clsName, 
            isResult, 
            isHomeKeyLock,
            lockType, 
            onlyNumOut, 
            extras);
   }
   
   /**
    * Logs the lock to analytics, resolves the lock type, chooses the lock activity and starts it,
    * as a normal start or for a result.
    */
   public static void blockActivityWithLockType(Context context, 
         int profileId, 
         boolean isExtraProfile, 
         boolean isProfileLockedView, 
         String pkg, 
         String clsName, 
         boolean isResult, 
         boolean isHomeKeyLock,
         int lockType,
         boolean onlyUseNumberOut,
         Bundle extras) {
      String msg = "BLOCK, in blockActivity, pkg: " + pkg + "    act: " + clsName;
      
      Map<String, String> introMap = new HashMap<String, String>();
      introMap.put("profile", profileId + "");
      introMap.put("lockedApps", pkg);
      FlurryAgent.logEvent("Param_pwdPopup", introMap);
      
      // If tracking throws, the tracker gets the context and both events are sent once more; a
      // second failure reaches the caller.
      try {
         Tracker.trackEvent("pwdPopupApps", pkg);
         Tracker.trackEvent("pwdPopupAppsProfile", profileId + "");
      } catch (Exception e) {
         EasyTracker.getInstance().setContext(context);
         Tracker.trackEvent("pwdPopupApps", pkg);
         Tracker.trackEvent("pwdPopupAppsProfile", profileId + "");
      }
      // Here use user config lock type as the global lock type.
      int globalLockType = LockTypePrefs.getLockType(context);
      // A positive lockType from the caller overrides the user setting; -1 or 0 keeps it. For
      // example, lockType 2 shows the pattern screen even if the user chose 1.
      if (lockType > 0) {
        globalLockType = lockType;
      }
      Intent i = new Intent();
      // In number-only mode, every type except 2 goes to the themed number screen; otherwise type
      // 1 and all other values go to PinActivity.
      if (onlyUseNumberOut) {
        if (globalLockType == 2) { // pattern lock
          i.setClass(context, PatternLockActivity.class);
        } else {
          i.setClass(context, ThemeTypeNumLockActivity.class);
        }
      } else {
        if (globalLockType == 2) { // pattern lock
          i.setClass(context, PatternLockActivity.class);
        } else if (globalLockType == 1) {
          i.setClass(context, PinActivity.class);
        } else {
          i.setClass(context, PinActivity.class);
        }
      }
      
      // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Extras carry the locked component, profile flags and caller bundle under these exact keys.
      i.putExtra("lockedActivityName", clsName
            ).putExtra("lockedPackagName", pkg);
      i.putExtra("profile_type_lockview", isProfileLockedView);
      i.putExtra("profile_type_extur", isExtraProfile);
      i.putExtra("profile_type_id", profileId);
      i.putExtra("is_home_lock", isHomeKeyLock);
      // The caller's lockType is passed as given (for example -1), not the resolved
      // globalLockType.
      i.putExtra("extra_lock_type", lockType);
      
      i.putExtra("extra_bundle_data", extras);
      // With isResult true, the context must be an Activity, or the cast throws.
      if (isResult) {
         ((Activity)context).startActivityForResult(i, 0x100);
      } else {
         context.startActivity(i);
      }
   }

   /**
    * Block a package.
    * 
    * @param context The context
    * @param pkg The package name
    * @param clsName The activity name
    */
   public static void blockPackage(Context context, String pkg, String clsName, final boolean isMainLock) {
      // Locks under the main profile: profile id 0, not an extra profile or profile view, lockType
      // -1 and a normal start.
      blockActivity(context, 0, false, false, pkg, clsName, false, false, -1, new Bundle());
   }

   private void blockActivityDelayed(String pkg, String clsName, long delay) {
      // PendingLockTask runs on the handler's thread after the delay (300 ms or 1000 ms from
      // onActivityStartup) instead of locking at once.
      handler.postDelayed(new PendingLockTask(this, pkg, clsName), delay);
   }

   private String getTopActivityClassName() {
      // Reads the class of the top activity in the most recent task; get(0) needs at least one
      // running task.
      return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
   }

   /**
    * WARN: lastPkg field will change when it is called. See code below.
    */
   private void onActivityStartup(String pkg, String clsName, String dataName) {
      // The checks run in a fixed order. The startup is recorded first. Then, if secured, the
      // settings, installer and device-admin screens are checked. Next comes this app's own
      // package, then repeated settings starts through lastPkg, then temporary allowances and
      // advanced checks. Last come the included apps and the tasker apps. Each block returns or
      // skips everything after it.
      synchronized (this) {
         String msg = "in onActivityStartup , pkg: " + pkg + "    act: " + clsName;
         msg = "in onActivityStartup getTopPackage:" + getTopPackageName() + "  getTopActivity" + getTopActivityClassName();
         msg = "in onActivityStartup, thread id: " + Thread.currentThread().getId();
         SettingsSnapshot settings = LockPreferences.getInstance(context).getSettings();
         // relockTimeout == -11 forces recording. With logcat support, the real top task is
         // recorded instead of the arguments.
         if (settings.relockScreenOffPolicy || settings.relockTimeout == -11) {
            if (LogObserverService.supportLogcat) {
               recordLastStartup(getTopPackageName(), getTopActivityClassName(), dataName);
            } else {
               recordLastStartup(pkg, clsName, dataName);
            }
         }

         // With protection on, RunningServiceDetails is always locked. SubSettings returns with no
         // lock and no later check, even when lockSettings is set. InstalledAppDetails is locked
         // only when its data names this app's own package.
         if (settings.secured) {
            if (pkg.equals("com.android.settings")) {
               Slog.log("hi_ActivityStartupHandler", "setting clsname=" + clsName + "//data=" + dataName);
               if (clsName.endsWith(".applications.RunningServiceDetails")) {
                  blockPackage(context, pkg, clsName, false);
                  return;
               } else if (clsName.endsWith(".SubSettings")) {
                  return;
               } else if (clsName.endsWith(".applications.InstalledAppDetails")) {
                  String packageName = context.getPackageName();
                  // dataName must be non-null on this path, or equals throws.
                  if (dataName.equals(packageName)) {
                     String msg2 = "BLOCK! pkg is settings, act is InstalledAppDetails, dataname is:" + dataName;
                     blockPackage(context, pkg, clsName, false);
                     return;
                  }
               }
            }
            // Without logcat support, dataName is not consulted: every app-details screen, the
            // uninstaller and DeviceAdminAdd are locked.
            if (!LogObserverService.supportLogcat) {
               if (pkg.equals("com.android.settings") && clsName.endsWith(".applications.InstalledAppDetails")) {
                  blockPackage(context, pkg, clsName, false);
                  return;
               }

               if (pkg.equals("com.android.packageinstaller") && clsName.endsWith(".UninstallerActivity")) {
                  blockPackage(context, pkg, clsName, false);
                  return;
               }

               if (clsName.endsWith(".DeviceAdminAdd") && pkg.equals("com.android.settings")) {
                  String msg2 = "BLOCK! pkg is settings, act is DeviceAdminAdd, dataname is:" + dataName;
                  blockPackage(context, pkg, clsName, false);
                  return;
               }
            }
         }

         // On the first run without logcat, the flag is cleared and the own-package rule is
         // skipped that one time. Otherwise this app's own activities return here: nothing locks
         // if the main page is unlocked and a PIN exists, and only the main activity locks
         // otherwise.
         if (AppStorage.firstRun && !LogObserverService.supportLogcat) {
              AppStorage.markFirstRunDone(context);
         } else {
              String msg_preReturn = "isFirstRun:" + AppStorage.firstRun + "    isSupportLogcat: " + LogObserverService.supportLogcat;
              if (pkg.equals(context.getPackageName())) {
                  if (AppStorage.mainUnlocked && WizardActivity.hasPin(context)) {
                      return;
                  }
                  if (clsName.endsWith(mainActivityName)) { //Block if main page.
                      blockPackage(context, pkg, clsName, false);
                  }
                  return;
              }
         }

          msg = "old last pkg: " + lastPkg;
          // Settings starting again right after settings does nothing and leaves lastPkg
          // unchanged, so moving between settings screens does not lock again.
          if (pkg.equals(lastPkg) && pkg.equals("com.android.settings")) {
            // Still inside settings: nothing to do.
          } else {
            if (!LogObserverService.supportLogcat
                  && lastPkg.equals("com.android.packageinstaller")
                  && pkg.equals("com.android.settings")) {
               // Settings opened from the package installer: nothing to do.
            } else {
              // lastPkg is updated before the checks, so a repeat settings start is ignored even
              // if this start was blocked.
              lastPkg = pkg;
              msg = "new last pkg: " + lastPkg;
              String[] pkgNameList = settings.includedApps;
              // Only the first matching branch runs. For example, with relockTimeout 5 and the
              // package in tempAllowedPkgs, nothing locks even when an advanced check would match.
              // Only the final else reads includedApps.
              if (settings.relockTimeout > 0 && tempAllowedPkgs.containsKey(pkg)) {
                 msg = "NOT BLOCK, In tempAllowedPkg: " + pkg;
              } else if (settings.relockTimeout == -11 && LogObserverService.isRunning && isPassedOnce) {
                 // Temporarily allowed after one successful unlock.
              } else if (settings.lockMarket && "com.android.vending".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 blockPackage(context, pkg, clsName, false);
              } else if (settings.lockInstaller && "com.android.packageinstaller".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 blockPackage(context, pkg, clsName, false);
              } else if (settings.lockSettings && "com.android.settings".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 blockPackage(context, pkg, clsName, false);
              } else if (settings.lockContacts && "com.android.contacts".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 blockPackage(context, pkg, clsName, false);
              } else if (settings.lockMessages && "com.android.mms".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 blockPackage(context, pkg, clsName, false);
              } else if (settings.lockControlPanel && "com.sec.android.app.controlpanel".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 blockPackage(context, pkg, clsName, false);
              } else if (settings.lockSidekick && "com.android.sidekick".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 // This package is locked after a 300 ms delay through the handler rather than
                 // directly.
                 blockActivityDelayed(pkg, clsName, 300L);
              } else if (settings.lockTaskCloser && "com.sec.minimode.taskcloser".equals(pkg)) {
                 msg = "BLOCK, Advanced check: " + pkg;
                 blockPackage(context, pkg, clsName, false);
              } else {
                msg = "lockedListLen: " + pkgNameList.length;
                // Exact match against includedApps. One specific package is locked after a 1000 ms
                // delay, and the method returns after the first match.
                for (int i = 0; i < pkgNameList.length; i++) {
                   msg = "lockedListLen, pkg: " + pkg + "  pkgInList:" + pkgNameList[i].toString();
                   if (pkgNameList[i].equals(pkg)) {
                      if (pkg.equals("com.yahoo.mobile.client.android.flickr")) {
                        blockActivityDelayed(pkg, clsName, 1000L);
                      } else {
                        msg = "BLOCK: " + pkg;
                        blockPackage(context, pkg, clsName, false);
                      }
                      return;
                   }
                }

                // Reached only when no included app matched; locks the package if it is in the
                // locked tasker apps.
                for (String taskerApp : TaskAppManagerView.loadLockedTaskerApps(context)) {
                   if (TextUtils.equals(pkg, taskerApp)) {
                     blockPackage(context, pkg, clsName, false);
                     return;
                   }
                }
              }
           }
         }
      }
   }

   private String getTopPackageName() {
      // Same lookup as getTopActivityClassName but returns the package of the top activity.
      return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
   }

   private void recordLastStartup(String pkg, String clsName, String dataName) {
      // Clearing first keeps the list at exactly three entries.
      this.lastStartupInfo.clear();
      this.lastStartupInfo.add(pkg);
      this.lastStartupInfo.add(clsName);
      this.lastStartupInfo.add(dataName);
   }

   /**
    * Joins every key with a trailing ", "; keys a and b give "temp allowed: a, b, " in Hashtable
    * order.
    */
   static void logTempAllowedPkgs(ActivityStartupHandler handler) {
      String msg = "temp allowed: ";
      for (Object allowedPkg : handler.tempAllowedPkgs.keySet()) {
         msg = msg + allowedPkg + ", ";
      }
   }

   /**
    * Stops receiving broadcasts and drops all unlock state: the static pass flag, its stored copy
    * and every temporary allowance.
    */
   public final void reset() {
      if (receiver != null) {
         context.unregisterReceiver(receiver);
      }

      isPassedOnce = false;
      PreferenceManager.getDefaultSharedPreferences(context)
            .edit().putBoolean("pref_ispass_once", false).commit();
      tempAllowedPkgs.clear();
   }
   
   @Override
   public final void onLockRequested(String pkg, String clsName, String dataName) {
      SettingsSnapshot settings = LockPreferences.getInstance(context).getSettings();
      boolean isInMainProfile = false;
      // Only the vending, contacts and messages advanced checks count here.
      String[] pkgNameList = settings.includedApps;
      for (int i = 0; i < pkgNameList.length; i++) {
         if (pkgNameList[i].equals(pkg)) {
            isInMainProfile = true;
            break;
         }
      }
      
      // Advanced Check
      if (settings.lockMarket && "com.android.vending".equals(pkg)) {
         isInMainProfile = true;
      }
      if (settings.lockContacts && "com.android.contacts".equals(pkg)) {
         isInMainProfile = true;
      }
      if (settings.lockMessages && "com.android.mms".equals(pkg)) {
         isInMainProfile = true;
      }
      
      // Profile check
      ProfilePreferences profilePrefs = ProfilePreferences.getInstance(context);
      boolean profileEnabled1 = profilePrefs.isEnabled(1);
      String lockedPackages1 = profilePrefs.getLockedPackages(1);
      boolean isInProfile1 = false;
      // Profile membership is a substring search for pkg + ";" in the stored string, not a split
      // as in blockIfProfileLocked.
      if ((lockedPackages1 != null) && lockedPackages1.contains(pkg + ";")) {
         isInProfile1 = true;
      }
      boolean profileEnabled2 = profilePrefs.isEnabled(2);
      String lockedPackages2 = profilePrefs.getLockedPackages(2);
      boolean isInProfile2 = false;
      if ((lockedPackages2 != null) && lockedPackages2.contains(pkg + ";")) {
         isInProfile2 = true;
      }
      boolean profileEnabled3 = profilePrefs.isEnabled(3);
      String lockedPackages3 = profilePrefs.getLockedPackages(3);
      boolean isInProfile3 = false;
      if ((lockedPackages3 != null) && lockedPackages3.contains(pkg + ";")) {
         isInProfile3 = true;
      }
      
      // 99 means no match. Priority is main, then 1, 2, 3, and only the first match is used both
      // for analytics and for dispatch.
      int matchProfile = 99;
      if (isInMainProfile) {
         matchProfile = 0;
      } else if (isInProfile1) {
         matchProfile = 1;
      } else if (isInProfile2) {
         matchProfile = 2;
      } else if (isInProfile3) {
         matchProfile = 3;
      }
      
      Map<String, String> introMap = new HashMap<String, String>();
      introMap.put("match_to_profile", matchProfile + "");
      FlurryAgent.logEvent("Param_chooseHandler", introMap);
      
      try {
         Tracker.trackEvent("Profile", matchProfile + "");
      } catch (Exception e) {
         EasyTracker.getInstance().setContext(context);
         Tracker.trackEvent("Profile", matchProfile + "");
      }
      
      // For main-list apps, a tasker state of 2 skips locking; any other state runs the full main
      // rules.
      if (isInMainProfile) {
         int mainLockType = getTaskerLockType(0);
         if (mainLockType == 2) { // lock type 2: skip locking.
            return;   
         }
         onActivityStartup(pkg, clsName, dataName);
      } else {
         // A profile blocks when its tasker state is 0 and the profile is enabled, or when the
         // state is 1 even if disabled; state 2 or others never block. For example, profile 2
         // disabled with state 1 is blocked.
         boolean needBlock = false;
         if (isInProfile1) {
            int profileLockType1 = getTaskerLockType(1);
            if (profileLockType1 == 0 && profileEnabled1) {
               needBlock = true;
            } else if (profileLockType1 == 1) {
               needBlock = true;
            }
            if (needBlock) {
                blockIfProfileLocked(1, pkg, clsName);
            }
         } else if (isInProfile2) {
             int profileLockType2 = getTaskerLockType(2);
            if (profileLockType2 == 0 && profileEnabled2) {
               needBlock = true;
            } else if (profileLockType2 == 1) {
               needBlock = true;
            }
            if (needBlock) {
                blockIfProfileLocked(2, pkg, clsName);
            }
         } else if (isInProfile3) {
            int profileLockType3 = getTaskerLockType(3);
            if (profileLockType3 == 0 && profileEnabled3) {
               needBlock = true;
            } else if (profileLockType3 == 1) {
               needBlock = true;
            }
            if (needBlock) {
                blockIfProfileLocked(3, pkg, clsName);
            }
         } else {
           // With no match anywhere, the main rules still run, so protection checks, own-package
           // handling and tasker apps apply.
           onActivityStartup(pkg, clsName, dataName);
         }
      }
   }
}
