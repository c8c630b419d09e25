/*
 * Shows a lock screen over another app and decides what happens when that screen goes away.
 * onCreate and onNewIntent read the intent extras: the locked package and activity, the profile
 * flags and id, the home-lock flag and an extra bundle. onCreate then either shows a fake error
 * dialog or inflates the layout a subclass chose and calls the markContentReady hook. In home-lock
 * mode the keyguard is disabled, and onDestroy re-enables it. onPause either relaunches the lock
 * or broadcasts a relock request, unless flags set by finishAsPassed, the back key or a theme
 * launch say the user left on purpose.
 */
package com.hi.applock.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.ActivityStartupHandler;
import com.hi.applock.LogObserverService;
import com.hi.applock.R;
import com.hi.applock.SettingsManager;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.support.AppUtils;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.util.Slog;
import com.hi.util.Tracker;

import java.util.HashMap;
import java.util.Map;

public class LockActivity extends Activity {

	/**
	 * Passed back unchanged in the relock broadcast and to ActivityStartupHandler.blockActivity,
	 * so a relaunched lock keeps the same extra data.
	 */
	public Bundle extraBundle;
	/**
	 * Read from the intent; checkProfileState turns it off again when no password is stored for
	 * mProfileId.
	 */
	public boolean mProfileExtur;
	public boolean mProfileLockView;
	public int mProfileId;
	public String lockedPackage;
	public String lockedActivity;
	/**
	 * Static, so every instance shares it; it follows the latest home-lock flag and is cleared in
	 * onDestroy once the keyguard is re-enabled.
	 */
	public static boolean sHomeLockActive = false;
	/**
	 * Set only after setContentView succeeds; subclasses check it before re-inflating on a
	 * configuration change.
	 */
	public boolean mContentReady;
	public boolean mIsHomeLock = false;
	/**
	 * Set by finishAsPassed before finish, so onPause neither notifies the service nor tries to
	 * relock.
	 */
	public boolean mPassEvent = false;
	/**
	 * Set when the user leaves on purpose; onPause then skips relocking, and onStop finishes the
	 * activity.
	 */
	public boolean mIsGoHome = false;
	/**
	 * Used only in onPause for a home lock: when true, the lock is relaunched even if the
	 * foreground package is the locked one.
	 */
	public static boolean sRelockOnForeground = true;
	/**
	 * A subclass sets this before opening the theme picker so onPause does not relock; onResume
	 * clears it.
	 */
	public boolean mIsThemeLaunch = false;
	/**
	 * Stays false on the fake-error path or when inflation throws, so a subclass can inflate later
	 * in onNewIntent.
	 */
	public boolean mContentSet = false;

	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Must be set through setLayoutResId before onCreate runs, because onCreate inflates it; it
	 * defaults to zero.
	 */
	int layoutResId;
	public LayoutInflater inflater;

	/**
	 * Static entry point for helper classes in this package.
	 */
	static void goHome(LockActivity activity) {
		activity.goToHomeScreen();
	}

	/**
	 * Private, so a subclass method with the same name does not replace it; goHome and onKeyDown
	 * always run this version, which kills the locked package's background process and marks the
	 * exit as intended.
	 */
	private void goToHomeScreen() {
		AppUtils.killBackgroundApp(this, lockedPackage);
		mIsGoHome = true;
	}

	/**
	 * Must run after mProfileId has been read. When no password exists for that profile, it falls
	 * back to a normal lock and logs an analytics event.
	 */
	private void checkProfileState() {
		if (mProfileExtur) {
			String pwd = ProfilePreferences.getInstance(this).getPassword(mProfileId);
			if (null == pwd) {
				mProfileExtur = false;
				Map<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("LockActivityError", "checkIsProfile_pwd_null");
				FlurryAgent.logEvent("Param_Error_LockAct", eventMap);
			}
		}
	}

	/**
	 * Hook run right after the layout is set; subclasses override it to bind views and call this
	 * first.
	 */
	public void markContentReady() {
		mContentReady = true;
	}

	public final void setLayoutResId(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	/**
	 * The flag is set before finish() so that the onPause finish() triggers sees a passed unlock.
	 */
	public final void finishAsPassed() {
		mPassEvent = true;
		finish();
		overridePendingTransition(R.anim.pin_enter, R.anim.pin_exit);
	}

	/**
	 * Compares the applied theme's package name with three fixed names; subclasses use the result
	 * to pick an older layout variant.
	 */
	public final boolean isDarkTheme() {
		String curThemeId = ThemePreferences.getInstance(this).getApplyPackageName();
		return curThemeId.equals("com.hi.applock.theme.dark") || curThemeId.equals("com.hi.applock.theme.nightearth")
				|| curThemeId.equals("com.hi.applock.theme.pink");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIsHomeLock = getIntent().getBooleanExtra("is_home_lock", false);
		sHomeLockActive = mIsHomeLock;

		if (mIsHomeLock) {
			getWindow().setType(2004);

			// The keyguard is disabled through a named KeyguardLock; onDestroy re-enables it
			// through this same object.
			keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock(LockActivity.class.getName());
			sHomeLockActive = true;

			keyguardLock.disableKeyguard();

		}

		if (inflater == null) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// The extra keys must match the sender's spelling exactly, including "lockedPackagName".
		lockedPackage = getIntent().getStringExtra("lockedPackagName");
		lockedActivity = getIntent().getStringExtra("lockedActivityName");
		mProfileExtur = getIntent().getBooleanExtra("profile_type_extur", false);
		mProfileLockView = getIntent().getBooleanExtra("profile_type_lockview", false);
		mProfileId = getIntent().getIntExtra("profile_type_id", 0);

		extraBundle = getIntent().getBundleExtra("extra_bundle_data");
		checkProfileState();

		// The fake error is used only for a plain app lock. The layout is never inflated here, so
		// mContentSet stays false; when the package lookup fails, the dialog shows the raw package
		// name.
		if (SettingsManager.getInstance(this).isFakeError() && !mProfileExtur && !mIsHomeLock) {
			setTheme(android.R.style.Theme_DeviceDefault);
			PackageManager packageManager = getApplicationContext().getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				appInfo = packageManager.getApplicationInfo(lockedPackage, 0);
			} catch (final PackageManager.NameNotFoundException e) {
			}

			String appName = appInfo != null ? (String) packageManager.getApplicationLabel(appInfo) : lockedPackage;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.lock_view_fake_msg, appName)).setCancelable(false)
					.setPositiveButton("OK", new ActivityDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();

			// A long press on OK is handled apart from the normal click.
			alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnLongClickListener(new OomLongClickListener(this, alert));

		} else {
			// On OutOfMemoryError, mContentSet and mContentReady both stay false, and the screen
			// has no content.
			try {
				setContentView(layoutResId);
				mContentSet = true;
				markContentReady();
			} catch (OutOfMemoryError oom) {
				try {
					// If the first tracking call throws, the tracker's context is set and the call
					// is retried once.
					Tracker.trackEvent("Error", "oom_in_lockAct_onCreate_normal");
				} catch (Exception cn) {
					EasyTracker.getInstance().setContext(this);
					Tracker.trackEvent("Error", "oom_in_lockAct_onCreate_normal");
				}
			} catch (Exception e) {
				// no need to handle
			}
		}

		// The lock counter drops only while no rating prompt is pending.
		boolean needShowRateDialog = LockPreferences.getPreferences(this)
				.getBoolean("pref_need_show_rate_dialog", false);
		if (!needShowRateDialog) {
			AppUtils.decrementLockTimes(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		inflater = null;
		if (mIsHomeLock || keyguardLock != null) {
			// An instance that became a home lock through onNewIntent never created these, so they
			// are built here to make sure reenableKeyguard runs. One that disabled the keyguard
			// re-enables it even after onNewIntent made it an app lock.
			if (keyguardManager == null) {
				keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			}
			if (keyguardLock == null) {
				keyguardLock = keyguardManager.newKeyguardLock(LockActivity.class.getName());
			}
			keyguardLock.reenableKeyguard();
			sHomeLockActive = false;
			Slog.log("hi_LockActivity", "reenableKeyguard");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Three back-key cases: in profile mode without the lock view, the default back handling
		// runs after the exit is marked as intended; a plain app lock goes home and consumes the
		// key; a home lock consumes the key and does nothing else.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mProfileExtur && !mProfileLockView) {
				mIsGoHome = true;
				handled = super.onKeyDown(keyCode, event);
			} else if (!mIsHomeLock) {
				goToHomeScreen();
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent comes first so every getIntent() below reads the new extras; the keyguard
		// state is not touched here.
		setIntent(intent);

		Map<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("LockActivityError", "onNewIntent_setIntent");
		FlurryAgent.logEvent("Param_Error_LockAct", eventMap);

		lockedPackage = getIntent().getStringExtra("lockedPackagName");
		lockedActivity = getIntent().getStringExtra("lockedActivityName");

		mIsHomeLock = getIntent().getBooleanExtra("is_home_lock", false);
		sHomeLockActive = mIsHomeLock;
		mProfileExtur = getIntent().getBooleanExtra("profile_type_extur", false);
		mProfileLockView = getIntent().getBooleanExtra("profile_type_lockview", false);
		mProfileId = getIntent().getIntExtra("profile_type_id", 0);
		extraBundle = getIntent().getBundleExtra("extra_bundle_data");
		checkProfileState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On API levels above KitKat, a pause without a successful unlock is reported to
		// LogObserverService along with the locked package.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && !mPassEvent
				&& SettingsManager.getInstance(LockActivity.this).isServiceEnabled()) {
			Intent send = new Intent(LockActivity.this, LogObserverService.class);
			send.setAction("com.hi.applock.ACTION_LOCK_ONPAUSE");
			send.putExtra("EXTRA_PAUSE_PKG", lockedPackage);
			startService(send);
		}

		PowerManager pm = (PowerManager) LockActivity.this.getSystemService(POWER_SERVICE);
		// The relock check runs only when the screen is on and the user neither unlocked, left on
		// purpose nor opened the theme picker.
		if (!mIsGoHome && !mPassEvent && pm.isScreenOn()) {
			if (!mIsThemeLaunch) {
				final String pkg = getPackageName();
				String runningPkg = null;
				ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
					runningPkg = AppUtils.getRunningPackageName(activityManager);
				} else {
					ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
					ComponentName component = info.topActivity;
					runningPkg = component.getPackageName();
				}
				if (null != runningPkg) {
					// Example: locked "a" with "a" in front and no home lock goes to the relock
					// broadcast. A home lock relaunches through blockActivity when
					// sRelockOnForeground is true or the foreground package differs. A plain lock
					// with another package in front does nothing.
					if (!runningPkg.equals(lockedPackage) || mIsHomeLock) {
						if (mIsHomeLock && (sRelockOnForeground || !runningPkg.equals(lockedPackage))) {
							// A missing lock-type extra is passed as -1.
							int lockType = getIntent().getIntExtra("extra_lock_type", -1);
							ActivityStartupHandler.blockActivity(getApplicationContext(), 0, false, false,
									"com.hi.applock", "", false, true, lockType, extraBundle);
						}
					} else {
						sendBroadcast(new Intent("com.topfunapp.applock.relock")
								.putExtra("com.topfunapp.applock.extra.package", lockedPackage)
								.putExtra("profile_type_extur", mProfileExtur)
								.putExtra("profile_type_id", mProfileId)
								.putExtra("profile_type_lockview", mProfileLockView)
								.putExtra("is_home_lock", mIsHomeLock)
								.putExtra("extra_bundle_data", extraBundle));
					}

				}

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag on return means the next pause is checked for relocking again.
		if (mIsThemeLaunch) {
			mIsThemeLaunch = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		PowerManager pm = (PowerManager) LockActivity.this.getSystemService(POWER_SERVICE);

		// A stop caused by the screen turning off does not finish the activity.
		if (mIsGoHome && pm.isScreenOn()) {
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			if (mIsHomeLock && !hasFocus) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
