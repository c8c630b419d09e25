/*
 * Robolectric tests for the tools area: the tile grid, the Task entry that needs the key package,
 * the time and Wi-Fi schedules that lift the main lock, and the vote screen. Before each test,
 * setUp clears the static instance fields of LockPreferences and SettingsManager so that settings
 * cached in one test do not reach the next. Helpers render grid tiles through the adapter, drive
 * the time picker dialog and fake a Wi-Fi connection. startEngine runs the lock service through
 * LockEngineTest, and lockedWhenInFront then reads whether a lock screen intent was queued for a
 * package.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.tool.ToolActivity;
import com.hi.applock.tool.task.TaskActivity;
import com.hi.applock.tool.task.TaskerTimeSettingI;
import com.hi.applock.tool.task.TaskerWifiSettingI;
import com.hi.applock.util.AppStorage;
import com.hi.applock.vote.VoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	/**
	 * The only package put on the lock list by startEngine.
	 */
	private static final String LOCKED = "com.example.mail";
	/**
	 * Never locked. It is brought to the front to move the foreground away, so that LOCKED coming
	 * back counts as a new switch.
	 */
	private static final String OTHER = "com.example.launcher";

	private Application app;

	@Before
	public void setUp() {
		// Both classes keep a static field named instance. Nulling it makes the next access build
		// a fresh object against this test's application.
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Each tile is built by the adapter's getView instead of read from laid-out children, so the
	 * list follows adapter order. The label is taken from the R.id.name text.
	 */
	private List<String> tiles(ToolActivity tools) {
		GridView grid = (GridView) tools.findViewById(R.id.grid_view);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) tile.findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	private void clickTile(ToolActivity tools, String name) {
		GridView grid = (GridView) tools.findViewById(R.id.grid_view);
		// If no tile has this name, indexOf gives -1, and that -1 is passed to performItemClick
		// unchanged.
		int position = tiles(tools).indexOf(name);
		// No view is given, and the position is passed as the item id too.
		grid.performItemClick(null, position, position);
	}

	@Test
	public void toolsGridListsItsTilesAndTaskOpensForAKeyHolder() {
		ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
		// The order matters: clickTile finds a tile by its index in this list.
		assertEquals(java.util.Arrays.asList("Pro", "Theme", "Task", "Profile 1", "Profile 2", "Profile 3",
				"Share", "Rate", "PicLock", "Vote", "Kids Zone", "Hidden apps"), tiles(tools));

		// Unpaid: the premium dialog instead of the list.
		clickTile(tools, "Task");
		// Without the key package, the Task tile starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Two things are registered: the key package, and an activity answering the
		// com.hi.applock.KEY_INTENT action. A check by either means then finds the key present.
		PackageInfo key = new PackageInfo();
		key.packageName = "com.hi.applock.key";
		shadowOf(app.getPackageManager()).installPackage(key);
		ResolveInfo keyActivity = new ResolveInfo();
		keyActivity.activityInfo = new android.content.pm.ActivityInfo();
		keyActivity.activityInfo.packageName = "com.hi.applock.key";
		keyActivity.activityInfo.name = "com.hi.applock.key.Key";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.hi.applock.KEY_INTENT"), keyActivity);
		// A new ToolActivity is built after the key is installed, so the second click runs in an
		// activity created while the key exists.
		tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
		clickTile(tools, "Task");
		assertEquals(TaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private void startEngine() {
		PackageInfo info = new PackageInfo();
		info.packageName = LOCKED;
		shadowOf(app.getPackageManager()).installPackage(info);
		SettingsManager.getInstance(app).setPassword("1234");
		SettingsManager.getInstance(app).setIncludedApps(new String[] { LOCKED });
		// These flags are static and would otherwise carry over from another test, so each is
		// cleared before the service starts.
		ActivityStartupHandler.isPassedOnce = false;
		AppStorage.mainUnlocked = false;
		AppStorage.firstRun = false;
		LockEngineTest.startService(app);
	}

	/** Puts pkg in front and reports whether the engine started a lock screen for it. */
	private boolean lockedWhenInFront(String pkg) {
		LockEngineTest.bringToFront(app, pkg);
		// getNextStartedActivity removes the intent from the queue. It returns true only when the
		// intent's lockedPackagName extra equals pkg.
		Intent next = shadowOf(app).getNextStartedActivity();
		return next != null && pkg.equals(next.getStringExtra("lockedPackagName"));
	}

	private static void setTime(PreferenceActivity screen, String key, int hour, int minute) {
		// The preference's own click listener is called to open the time picker, which is then
		// taken as the latest dialog.
		screen.findPreference(key).getOnPreferenceClickListener().onPreferenceClick(screen.findPreference(key));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the OK click before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void timeScheduleTurningTheMainLockOffLetsTheAppThroughOnlyInItsWindow() {
		// The Task list's toggle switches the first time schedule on.
		TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
		ListAdapter rows = ((ListView) tasks.findViewById(R.id.list)).getAdapter();
		// There are four schedule rows. Checking the mark box on row 0 switches on the schedule
		// that isTaskerEnabled(0) reports.
		assertEquals(4, rows.getCount());
		((CheckBox) rows.getView(0, null, null).findViewById(R.id.mark)).setChecked(true);
		assertTrue(tasks.isTaskerEnabled(0));

		// The whole day, main lock off.
		TaskerTimeSettingI screen = Robolectric.buildActivity(TaskerTimeSettingI.class).setup().get();
		// A window from 0:00 to 23:59 covers the whole day, so the schedule is active whenever the
		// test runs.
		setTime(screen, "time_from_1", 0, 0);
		setTime(screen, "time_to_1", 23, 59);
		screen.findPreference("disable_lock_1").getOnPreferenceClickListener().onPreferenceClick(null);
		AlertDialog locks = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the main lock. The negative button commits the choice, and the summary then
		// lists it with a trailing semicolon.
		shadowOf(locks).clickOnItem(0);
		locks.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Main lock;", screen.findPreference("disable_lock_1").getSummary().toString());
		// Pressing back finishes the settings screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());

		startEngine();
		// With the whole-day window active and the main lock lifted, LOCKED in front starts no
		// lock screen.
		assertFalse(lockedWhenInFront(LOCKED));

		// Outside the window the app is locked again.
		Calendar now = Calendar.getInstance();
		// The window is shrunk to one minute away from now. At 14:30, minuteOfDay is 870, so both
		// ends become "0:0". At 00:00 or 00:01 it is 0 or 1, so "23:59" is used instead.
		int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		String outside = minuteOfDay > 1 ? "0:0" : "23:59";
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("time_from_1", outside).putString("time_to_1", outside).commit();
		// Putting OTHER in front first makes LOCKED's return a fresh foreground change. This
		// call's result is not needed.
		lockedWhenInFront(OTHER);
		assertTrue(lockedWhenInFront(LOCKED));
	}

	@Test
	public void timeScheduleRejectsAWindowEndingBeforeItStarts() {
		TaskerTimeSettingI screen = Robolectric.buildActivity(TaskerTimeSettingI.class).setup().get();
		setTime(screen, "time_from_1", 22, 0);
		setTime(screen, "time_to_1", 6, 0);
		// 22:00 to 6:00 ends before it starts, so confirm refuses it.
		screen.findViewById(R.id.confirm).performClick();
		// Neither the picker nor the refused confirm wrote time_from_1 to the default preferences,
		// so the empty default comes back.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("time_from_1", ""));
	}

	private void connectWifi(String ssid) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		for (NetworkInfo network : cm.getAllNetworkInfo()) {
			// Every network gets a type name by reflection, WIFI for the Wi-Fi entry and MOBILE
			// for the rest, so getTypeName can tell them apart.
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		// The SSID goes into the WifiManager's connection info, where a schedule's wifi_location
		// is compared against it.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void wifiScheduleHoldsOnlyOnItsNetwork() {
		// The LockPreferences flag switches Wi-Fi schedule 1 on. Its network is Home, and its lock
		// list is the semicolon-terminated "Profile 1;".
		LockPreferences.getPreferences(app).edit().putBoolean("key_tool_tasker_wifi1", true).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wifi_location_1", "Home")
				.putString("enable_wifi_lock_1", "Profile 1;").commit();

		connectWifi("Home");
		// On Home, schedule 1 gives 1. Schedule 2, which has no settings, gives -1.
		assertEquals(1, TaskerWifiSettingI.getLockState(app, 1));
		assertEquals(-1, TaskerWifiSettingI.getLockState(app, 2));
		connectWifi("Office");
		// On a different SSID, the same enabled schedule gives -2.
		assertEquals(-2, TaskerWifiSettingI.getLockState(app, 1));

		LockPreferences.getPreferences(app).edit().putBoolean("key_tool_tasker_wifi1", false).commit();
		connectWifi("Home");
		// With the flag off, schedule 1 gives 0 even on its own network.
		assertEquals(0, TaskerWifiSettingI.getLockState(app, 1));
	}

	@Test
	public void voteRecordsTheChoiceAndHidesItsTile() {
		VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
		ListView answers = (ListView) vote.findViewById(R.id.list);
		((CheckBox) answers.getAdapter().getView(1, null, answers).findViewById(R.id.check)).setChecked(true);
		vote.findViewById(R.id.confirm).performClick();
		assertTrue(vote.isFinishing());
		// Confirming a choice finishes the screen and sets pref_vote_finish.
		assertTrue(LockPreferences.getPreferences(app).getBoolean("pref_vote_finish", false));

		ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
		// Once pref_vote_finish is set, a newly built ToolActivity leaves the Vote tile out.
		assertFalse(tiles(tools).contains("Vote"));
	}

	@Test
	public void voteWithNothingChosenStaysOpenForLater() {
		VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
		vote.findViewById(R.id.confirm).performClick();
		// Confirming with no box checked leaves pref_vote_finish false.
		assertFalse(LockPreferences.getPreferences(app).getBoolean("pref_vote_finish", false));
	}
}
