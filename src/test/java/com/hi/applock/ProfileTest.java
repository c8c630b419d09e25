/*
 * Tests profile locks, which lock a chosen set of apps with their own PIN while the profile is on.
 * setUp installs three labelled apps through StartApp and stores the main PIN; choose opens a
 * profile's app grid, follows its add cell to ChoseAppActivity, toggles apps by label and
 * confirms. The engine is started through LockEngineTest, and bringToFront reports which activity,
 * if any, the engine launched. The tests follow a profile from PIN setup to unlocking and
 * switching off, and cover the chooser, grid cell reuse, renaming and the anti-theft re-enable.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.tool.ToolActivity;
import com.hi.applock.tool.profile.ChoseAppActivity;
import com.hi.applock.tool.profile.ProfileLockAppActivity;
import com.hi.applock.tool.profile.ProfileSettingI;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.util.AppStorage;
import com.hi.applock.wizard.WizardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The labels given to these packages are what choose matches rows against.
	 */
	private static final String MAIL = "com.example.mail";
	private static final String BANK = "com.example.bank";
	private static final String PHOTOS = "com.example.photos";

	private Application app;

	@Before
	public void setUp() {
		for (Class<?> c : new Class<?>[] { SettingsManager.class, LockPreferences.class, ProfilePreferences.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		app = RuntimeEnvironment.getApplication();
		StartApp.installApp(app, MAIL, "Mail");
		StartApp.installApp(app, BANK, "Bank");
		StartApp.installApp(app, PHOTOS, "Photos");
		SettingsManager.getInstance(app).setPassword("1234");
	}

	/** Opens the chooser from the profile's add cell, ticks the labelled apps and confirms. */
	private ChoseAppActivity choose(int profileId, String... labels) throws Exception {
		// key_id selects the profile whose apps the grid shows.
		ProfileLockAppActivity grid = Robolectric.buildActivity(ProfileLockAppActivity.class,
				new Intent().putExtra("key_id", profileId)).setup().get();
		GridView cells = (GridView) grid.findViewById(R.id.grid_view);
		// The add cell is the grid's last item; e.g. with one bound app the count is 2 and the add
		// cell is at 1.
		int add = cells.getAdapter().getCount() - 1;
		cells.performItemClick(null, add, add);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ChoseAppActivity.class.getName(), open.getComponent().getClassName());
		ChoseAppActivity chooser = Robolectric.buildActivity(ChoseAppActivity.class, open).setup().get();
		// StartApp.settle runs before the list is read, and the loop below expects it to hold the
		// installed apps.
		StartApp.settle();
		ListView list = (ListView) chooser.findViewById(R.id.list);
		for (String label : labels) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object row = list.getAdapter().getItem(i);
				// Only AppEntry rows are matched, by label; a click toggles the tick, so clicking
				// an already ticked app unticks it.
				if (row instanceof AppEntry && label.equals(((AppEntry) row).appLabel)) {
					list.performItemClick(null, i, i);
				}
			}
		}
		chooser.findViewById(R.id.confirm).performClick();
		// Confirming saves the ticked apps for the profile and closes the chooser.
		assertTrue(chooser.isFinishing());
		return chooser;
	}

	private void startEngine() {
		// These static flags survive the singleton reset in setUp, so they are cleared before each
		// engine start.
		ActivityStartupHandler.isPassedOnce = false;
		AppStorage.mainUnlocked = false;
		AppStorage.firstRun = false;
		LockEngineTest.startService(app);
	}

	private void idle() {
		// Runs main-looper work that is due within the next 10 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	private Intent bringToFront(String pkg) {
		LockEngineTest.bringToFront(app, pkg);
		// Null when the engine started no lock screen for pkg.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void profileOneLocksItsAppsWithItsOwnPinWhileOn() throws Exception {
		// First open: no PIN yet, so the tools grid offers a new one through the wizard.
		ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
		GridView grid = (GridView) tools.findViewById(R.id.grid_view);
		// Position 3 of the tools grid is profile one's tile; the rename test reads the same
		// position.
		grid.performItemClick(null, 3, 3);
		CustomAlertDialog ask = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling the ask dialog leads to the PIN wizard for profile 1.
		ask.findViewById(R.id.btn_cancel).performClick();
		Intent wizard = shadowOf(app).getNextStartedActivity();
		assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
		assertEquals(1, wizard.getIntExtra("key_profile_id", 0));
		WizardActivity setPin = Robolectric.buildActivity(WizardActivity.class, wizard).setup().get();
		// The new PIN is entered twice, each time closed with back, to set and confirm it.
		for (int i = 0; i < 2; i++) {
			PinLockTest.type(setPin, "5678");
			setPin.findViewById(R.id.back).performClick();
		}
		// Clears the queue so choose's first getNextStartedActivity is the chooser.
		shadowOf(app).clearNextStartedActivities();

		choose(1, "Mail", "Bank");
		// Each package ends with ';'; bank comes before mail though Mail was ticked first.
		assertEquals("com.example.bank;com.example.mail;", ProfilePreferences.getInstance(app).getLockedPackages(1));

		startEngine();
		// Photos is not in the profile, so no lock screen starts.
		assertNull(bringToFront(PHOTOS));
		Intent lock = bringToFront(MAIL);
		assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
		// The lock intent carries the profile id and a true profile_type_extur flag.
		assertEquals(1, lock.getIntExtra("profile_type_id", 0));
		assertTrue(lock.getBooleanExtra("profile_type_extur", false));

		// The main PIN does not open it; the profile's does.
		PinActivity pin = Robolectric.buildActivity(PinActivity.class, lock).setup().get();
		// The main PIN followed by back leaves the profile lock open.
		PinLockTest.type(pin, "1234");
		pin.findViewById(R.id.back).performClick();
		assertFalse(pin.isFinishing());
		PinLockTest.type(pin, "5678");
		assertTrue(pin.isFinishing());
		idle();
		// The last broadcast sent is the passed one, for Mail.
		Intent passed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(MAIL, passed.getStringExtra("com.topfunapp.applock.extra.package"));
		// Once passed, Mail coming to front again starts no lock.
		assertNull(bringToFront(MAIL));

		// Turned off in its settings: the engine leaves its apps alone.
		ProfileSettingI settings = Robolectric.buildActivity(ProfileSettingI.class,
				new Intent().putExtra("key_id", 1)).setup().get();
		((CheckBoxPreference) settings.findPreference("profile_enable1")).setChecked(false);
		// Unticking the box in the settings screen reaches ProfilePreferences, which the engine
		// consults.
		assertFalse(ProfilePreferences.getInstance(app).isEnabled(1));
		bringToFront(PHOTOS);
		assertNull(bringToFront(BANK));
	}

	@Test
	public void chooserListsTheBoundAppsTickedFirstAndSavesOnlyTheTicked() throws Exception {
		// Photos is already bound to profile 2 before the chooser opens.
		ProfilePreferences.getInstance(app).setLockedPackages(2, "com.example.photos;");
		ChoseAppActivity chooser = choose(2, "Photos", "Bank");
		ListView list = (ListView) chooser.findViewById(R.id.list);
		// The bound Photos sits at row 1, ahead of the unbound apps.
		assertEquals("Photos", ((AppEntry) list.getAdapter().getItem(1)).appLabel);
		// Photos was bound and clicked, so it ends unticked; Bank was clicked once and is the only
		// saved package.
		assertEquals("com.example.bank;", ProfilePreferences.getInstance(app).getLockedPackages(2));
	}

	@Test
	public void gridBindsAnAppToARecycledAddCell() {
		ProfilePreferences.getInstance(app).setLockedPackages(2, "com.example.photos;");
		GridView cells = (GridView) Robolectric.buildActivity(ProfileLockAppActivity.class,
				new Intent().putExtra("key_id", 2)).setup().get().findViewById(R.id.grid_view);
		// The add cell built for position 1 is passed as the recycled view for position 0; the
		// cell must be rebound to show Photos' name.
		View cell = cells.getAdapter().getView(0, cells.getAdapter().getView(1, null, cells), cells);
		assertEquals("Photos", ((TextView) cell.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void renamingAProfileRenamesItsTile() {
		ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
		ProfileSettingI settings = Robolectric.buildActivity(ProfileSettingI.class,
				new Intent().putExtra("key_id", 1)).setup().get();
		((EditTextPreference) settings.findPreference("profile_name1")).setText("Work");
		// The tools grid is already open; idling gives the rename time to reach its tile.
		idle();
		GridView grid = (GridView) tools.findViewById(R.id.grid_view);
		assertEquals("Work", ((com.hi.applock.tool.ToolItem) grid.getAdapter().getItem(3)).getName());
	}

	@Test
	public void antiTheftReEnablesProfilesForTheEngine() {
		// Profile 2 is turned off both in ProfilePreferences and in the default preferences'
		// profile_enable2 switch.
		ProfilePreferences.getInstance(app).setEnabled(2, false);
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("profile_enable2", false).commit();
		new com.hi.applock.antitheft.AntiTheftReceiver().onReceive(app,
				new Intent("com.hi.applock.antitheft.ACTION_ENABLE_PHONE_EVENT"));
		// The enable-phone-event broadcast switches profile 2 on again for the engine.
		assertTrue(ProfilePreferences.getInstance(app).isEnabled(2));
	}
}
