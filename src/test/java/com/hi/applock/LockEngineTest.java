/*
 * Drives LogObserverService, the lock engine, by setting the foreground app through
 * ActivityManager's task and process lists and advancing the main looper so the service's polling
 * sees it. setUp resets the singletons and static flags the engine shares across the process, then
 * installs one app, sets PIN 1234 and makes that app the only locked one. A lock shows up as a
 * started activity, normally PinActivity with the package in lockedPackagName. A correct unlock is
 * simulated with the passed broadcast carrying the package. The tests cover relock policies,
 * screen and phone-unlock events, locking this app itself, task polling on old systems, the home
 * lock, the logcat monitor thread, the dial code, boot and self-restart.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.util.AppStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockEngineTest {
	private static final String LOCKED = "com.example.mail";
	private static final String OTHER = "com.example.launcher";

	private Application app;

	@Before
	public void setUp() {
		// These statics outlive a single test in the same process. Left set, a pass or setting
		// from one test would change the next.
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		ActivityStartupHandler.isPassedOnce = false;
		AppStorage.mainUnlocked = false;
		AppStorage.firstRun = false;
		LogObserverService.pausedPackages.clear();
		CallStateListener.inCall = false;
		app = RuntimeEnvironment.getApplication();
		// Without this, services started by earlier tests would be returned by
		// getNextStartedService.
		shadowOf(app).clearStartedServices();

		PackageInfo info = new PackageInfo();
		info.packageName = LOCKED;
		shadowOf(app.getPackageManager()).installPackage(info);
		SettingsManager.getInstance(app).setPassword("1234");
		SettingsManager.getInstance(app).setIncludedApps(new String[] { LOCKED });
	}

	/** Starts the engine's service with another app in front; no lock screen is left pending. */
	static ServiceController<LogObserverService> startService(Application app) {
		// OTHER is put in front first so the service's first poll does not lock anything.
		bringToFront(app, OTHER);
		ServiceController<LogObserverService> controller = Robolectric.buildService(LogObserverService.class,
				new Intent(app, LogObserverService.class)).create().startCommand(0, 1);
		// Ten milliseconds of main-looper time let the first poll run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// Anything started while the service came up is dropped, so nextLockScreen sees only the
		// locks the test itself causes.
		shadowOf(app).clearNextStartedActivities();
		return controller;
	}

	private void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private void bringToFront(String pkg) {
		bringToFront(app, pkg);
	}

	/** Puts pkg in front, as the running process and the top task, and lets the service poll. */
	static void bringToFront(Context app, String pkg) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// Both the top task and the running process are set, so the foreground app reads the same
		// whichever list the service consults.
		shadowOf(am).setTasks(Collections.singletonList(task));
		shadowOf(am).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] { pkg })));
		// Lets the service's next poll run so the change is acted on before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/**
	 * This is the broadcast a lock screen sends after a correct unlock, the same one
	 * PatternLockTest's passedPackages collects.
	 */
	private void sendPassed(String pkg) {
		app.sendBroadcast(new Intent("com.topfunapp.applock.passed")
				.putExtra("com.topfunapp.applock.extra.package", pkg));
		idle(Duration.ofMillis(10));
	}

	private Intent nextLockScreen() {
		// Each call takes the next started activity off the queue and returns null when there is
		// none, so one lock is reported once.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void lockedAppInFrontGetsThePinScreenAndOthersAreLeftAlone() {
		startService(app);

		bringToFront(OTHER);
		// OTHER is not included, so nothing is started.
		assertNull(nextLockScreen());

		bringToFront(LOCKED);
		Intent lock = nextLockScreen();
		assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(LOCKED, lock.getStringExtra("lockedPackagName"));
		// The lock is started from a service rather than an activity, so the intent needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void lockScreenLeftWithoutThePinLocksAgainOnce() {
		ServiceController<LogObserverService> controller = startService(app);
		bringToFront(LOCKED);
		nextLockScreen();

		// ACTION_LOCK_ONPAUSE with EXTRA_PAUSE_PKG reports a lock screen left without the PIN.
		// startId 2 follows the 1 used by startService.
		controller.withIntent(new Intent(app, LogObserverService.class).setAction("com.hi.applock.ACTION_LOCK_ONPAUSE")
				.putExtra("EXTRA_PAUSE_PKG", LOCKED)).startCommand(0, 2);
		idle(Duration.ofMillis(10));
		assertEquals(LOCKED, nextLockScreen().getStringExtra("lockedPackagName"));
		idle(Duration.ofMillis(10));
		// A second idle starts nothing more: the lock is repeated once, not on every poll.
		assertNull(nextLockScreen());
	}

	@Test
	public void relockTimeoutKeepsTheAppOpenForItsMinutes() {
		// With a relock timeout of 1, a pass keeps the app open for one minute.
		LockPreferences.getInstance(app).setRelockTimeout(1);
		startService(app);
		bringToFront(LOCKED);
		nextLockScreen();

		sendPassed(LOCKED);
		bringToFront(OTHER);
		bringToFront(LOCKED);
		// After the pass, leaving and coming back within the timeout starts no lock.
		assertNull(nextLockScreen());

		// Still in front when the minute runs out: locked again.
		idle(Duration.ofSeconds(61));
		// Idling 61 s passes the 60 s of one minute by one second.
		assertEquals(LOCKED, nextLockScreen().getStringExtra("lockedPackagName"));
	}

	@Test
	public void everyTimePolicyLetsOnlyThePassedStartThrough() {
		// No relock timeout is set here.
		startService(app);
		bringToFront(LOCKED);
		nextLockScreen();

		sendPassed(LOCKED);
		// The pass itself starts nothing.
		assertNull(nextLockScreen());
		bringToFront(OTHER);
		bringToFront(LOCKED);
		// Returning after another app has been in front locks again.
		assertEquals(LOCKED, nextLockScreen().getStringExtra("lockedPackagName"));
	}

	@Test
	public void untilScreenOffPolicyEndsWithTheScreen() {
		// With -11 set, the pass outlives switching apps, as the first check shows, and ends only
		// at screen off.
		LockPreferences.getInstance(app).setRelockTimeout(-11);
		startService(app);
		bringToFront(LOCKED);
		nextLockScreen();

		sendPassed(LOCKED);
		bringToFront(OTHER);
		bringToFront(LOCKED);
		assertNull(nextLockScreen());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Screen off then on clears the pass, so the next return locks.
		idle(Duration.ofMillis(10));
		bringToFront(OTHER);
		bringToFront(LOCKED);
		assertEquals(LOCKED, nextLockScreen().getStringExtra("lockedPackagName"));
	}

	@Test
	public void unlockingThePhoneRelocksTheAppInFrontDespiteATimedPass() {
		// A five-minute timeout would still cover the app, so the phone-unlock sequence below must
		// override it.
		LockPreferences.getInstance(app).setRelockTimeout(5);
		startService(app);
		bringToFront(LOCKED);
		nextLockScreen();
		sendPassed(LOCKED);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// SCREEN_OFF, SCREEN_ON and USER_PRESENT together make up unlocking the phone. The app
		// still in front is locked again at once, without a new foreground change.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(Duration.ofMillis(10));
		assertEquals(LOCKED, nextLockScreen().getStringExtra("lockedPackagName"));
	}

	@Test
	public void ownMainPageIsLockedUntilUnlockedOnce() {
		ServiceController<LogObserverService> controller = startService(app);
		// ACTION_LOCK_SELF asks the engine to lock this app's own main page when it is in front.
		Intent lockSelf = new Intent(app, LogObserverService.class).setAction("com.hi.applock.ACTION_LOCK_SELF");
		bringToFront(app.getPackageName());

		controller.withIntent(lockSelf).startCommand(0, 2);
		idle(Duration.ofMillis(10));
		Intent lock = nextLockScreen();
		// The lock screen is given MainActivity as the locked activity.
		assertEquals(MainActivity.class.getName(), lock.getStringExtra("lockedActivityName"));

		// A pass for this app's own package keeps the next LOCK_SELF from locking.
		sendPassed(app.getPackageName());
		controller.withIntent(lockSelf).startCommand(0, 3);
		idle(Duration.ofMillis(10));
		assertNull(nextLockScreen());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(Duration.ofMillis(10));
		// Drops anything the screen events started, so the next check sees only the LOCK_SELF
		// result.
		shadowOf(app).clearNextStartedActivities();
		controller.withIntent(lockSelf).startCommand(0, 4);
		idle(Duration.ofMillis(10));
		// Screen off and on ended the earlier unlock, so LOCK_SELF locks again.
		assertEquals(app.getPackageName(), nextLockScreen().getStringExtra("lockedPackagName"));
	}

	@Test
	public void oldSystemsPollTheTopTaskAndGuardThisAppsDetails() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field changed by reflection. It is restored in finally so later
		// tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
		try {
			startService(app);
			bringToFront(LOCKED);
			// On this level the top task's activity name is passed on; here that is LOCKED +
			// ".Main", set by bringToFront.
			assertEquals(LOCKED + ".Main", nextLockScreen().getStringExtra("lockedActivityName"));

			ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			// A Settings page that is not the app-details screen is left alone.
			task.topActivity = new ComponentName("com.android.settings", "com.android.settings.Settings");
			shadowOf(am).setTasks(Collections.singletonList(task));
			idle(Duration.ofMillis(10));
			assertNull(nextLockScreen());
			// The task object already handed to the shadow is changed in place, with no new
			// setTasks, and the next poll reads the new top activity.
			task.topActivity = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
			idle(Duration.ofMillis(10));
			// The app-details screen is locked under the Settings package even though Settings is
			// not in the included list.
			assertEquals("com.android.settings", nextLockScreen().getStringExtra("lockedPackagName"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void screenOffStartsTheHomeLockUnlessInACall() {
		// With the home lock on, screen off is expected to start a lock screen.
		SettingsManager.getInstance(app).setHomeLockEnable(true);
		startService(app);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The first PHONE_STATE_CHANGED registers the call-state listener.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle(Duration.ofMillis(10));
		// the phone makes a new receiver for each call's broadcast; they keep the one call-state listener
		PhoneStateListener listener = shadowOf(tm).getListener();
		new EventReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// A second receiver instance handling the same broadcast must leave that listener in place
		// rather than register another.
		assertSame(listener, shadowOf(tm).getListener());

		// During a call, screen off starts no lock.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(Duration.ofMillis(10));
		assertNull(nextLockScreen());

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(Duration.ofMillis(10));
		Intent lock = nextLockScreen();
		// is_home_lock marks the lock screen started for screen off.
		assertTrue(lock.getBooleanExtra("is_home_lock", false));
	}

	/**
	 * The timeout fails the test instead of hanging if the monitor thread never ends.
	 */
	@Test(timeout = 20000)
	public void withLogcatSupportAStoppedServiceEndsItsMonitorAndARestartStartsANewOne() {
		// With logcat_support on, the service runs the thread kept in the static monitorThread.
		// Clearing that field first removes a thread left from an earlier test.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("logcat_support", true).commit();
		ReflectionHelpers.setStaticField(LogObserverService.class, "monitorThread", null);
		ServiceController<LogObserverService> first = startService(app);
		Thread monitor = ReflectionHelpers.getStaticField(LogObserverService.class, "monitorThread");
		first.destroy();
		// This is checked right after destroy, so destroy must have ended the thread before
		// returning.
		assertFalse(monitor.isAlive());
		startService(app);
		// A restart creates a new thread rather than reusing the ended one.
		assertNotSame(monitor, ReflectionHelpers.getStaticField(LogObserverService.class, "monitorThread"));
	}

	@Test
	public void dialingHashAndThePinOpensTheApp() {
		// The dialled number travels as the ordered broadcast's initial result data. "#9999" does
		// not match PIN 1234 from setUp, so nothing opens.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, "#9999", null);
		idle(Duration.ofMillis(10));
		assertNull(shadowOf(app).getNextStartedActivity());

		// "#1234" is "#" followed by the PIN, which opens MainActivity.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, "#1234", null);
		idle(Duration.ofMillis(10));
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void bootStartsTheService() {
		// ACTION_BOOT_COMPLETED alone is enough to start LogObserverService.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(Duration.ofMillis(10));
		assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serviceRestartsItselfUnlessToldNotTo() {
		// A destroyed service starts itself again.
		startService(app).destroy();
		assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ServiceController<LogObserverService> controller = startService(app);
		shadowOf(app).clearStartedServices();
		// The clearStartedServices call above ensures only a restart caused by this destroy would
		// be seen. After a norestart command, destroy starts nothing.
		controller.withIntent(new Intent(app, LogObserverService.class).setAction("com.hi.applock.norestart"))
				.startCommand(0, 2).destroy();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
