/*
 * Drives MainActivity, its three-tab pager and the lock list it hosts as the "applist" child
 * activity. The tests check that taps reach SettingsManager, LogObserverService and the dialogs
 * the screen opens. setUp resets shared singletons and flags, installs Mail and the messaging
 * package, and calls StartApp.disableSandboxActivityFlag. start builds the activity through setup
 * and calls StartApp.settle before any assertion. row builds a row through the list's own adapter,
 * so a click runs the adapter's listener as the ListView would.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.util.AppStorage;
import com.hi.applock.vote.UnInstallService;
import com.hi.applock.wizard.WizardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private static final String MAIL = "com.example.mail";

	private Application app;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		AppStorage.mainUnlocked = false;
		AppStorage.firstRun = false;
		app = RuntimeEnvironment.getApplication();
		StartApp.installApp(app, MAIL, "Mail");
		StartApp.installApp(app, "com.android.mms", "Messaging");
		StartApp.disableSandboxActivityFlag();
	}

	private ActivityController<MainActivity> start(Intent intent) throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		StartApp.settle();
		return controller;
	}

	private static AppListShowActivity lockList(MainActivity main) {
		// The lock list is a child activity kept in MainActivity's private localActivityManager
		// under the id "applist".
		LocalActivityManager tabs = ReflectionHelpers.getField(main, "localActivityManager");
		return (AppListShowActivity) tabs.getActivity("applist");
	}

	/** The lock list's row for pkg, made by the list's own adapter. */
	private static View row(AppListShowActivity list, String pkg) {
		ListView listView = (ListView) list.findViewById(R.id.appList);
		// Searches the combined adapter, which mixes section headers with AppEntry rows. It
		// returns null when pkg has no row, so a click on that result fails.
		for (int i = 0; i < list.adapterGroup.getCount(); i++) {
			Object item = list.adapterGroup.getItem(i);
			if (item instanceof AppEntry && pkg.equals(((AppEntry) item).packageName))
				return list.adapterGroup.getView(i, null, listView);
		}
		return null;
	}

	@Test
	public void tappingAnAppInTheLockListLocksItAndTheEngineThenLocksIt() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launcher intent resolves to MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = start(launch).get();
		// The pager opens on item 1, the lock-app tab, with its title highlighted.
		assertEquals(1, main.viewPager.getCurrentItem());
		assertTrue(main.findViewById(R.id.lockapp_tab_text).isSelected());
		AppListShowActivity list = lockList(main);
		// loadingNum is hidden once the list has finished loading, before any rows are searched.
		assertEquals(View.GONE, list.findViewById(R.id.loadingNum).getVisibility());

		row(list, MAIL).performClick();
		// One tap adds Mail to the included apps and shows a toast naming it.
		assertEquals(Arrays.asList(MAIL), Arrays.asList(SettingsManager.getInstance(app).getIncludedApps()));
		assertEquals("Mail is locked", ShadowToast.getTextOfLatestToast());
		// the service MainActivity started is told to reload what was saved
		Intent started = null, told = null;
		// Drains every started service. The plain start from MainActivity has no action, while the
		// reload request carries reloadpref.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getAction() == null && LogObserverService.class.getName().equals(i.getComponent().getClassName()))
				started = i;
			else if ("com.hi.applock.reloadpref".equals(i.getAction()))
				told = i;
		assertEquals(LogObserverService.class.getName(), told.getComponent().getClassName());
		shadowOf(app).clearNextStartedActivities();
		LockEngineTest.bringToFront(app, MAIL);
		// A service built from the plain start and then handed the reload command, with Mail in
		// front, must lock Mail using the saved list.
		Robolectric.buildService(LogObserverService.class, started).create().startCommand(0, 1)
				.withIntent(told).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(MAIL, lock.getStringExtra("lockedPackagName"));

		// A second tap on the same row removes Mail again.
		row(list, MAIL).performClick();
		assertEquals("Mail is unlocked", ShadowToast.getTextOfLatestToast());
		assertFalse(Arrays.asList(SettingsManager.getInstance(app).getIncludedApps()).contains(MAIL));
	}

	@Test
	public void listHasAHeaderPerSectionAndOnlyInstalledBasicEntries() throws Exception {
		ActivityController<MainActivity> main = start(new Intent(app, MainActivity.class));
		AppListShowActivity list = lockList(main.get());
		CompositeAdapter adapter = list.adapterGroup;
		// header, Messages (the only basic entry installed), header, Mail
		assertEquals(4, adapter.getCount());
		// Headers at positions 0 and 2 are disabled, so they cannot be tapped, while entries are
		// enabled.
		assertFalse(adapter.isEnabled(0));
		assertFalse(adapter.isEnabled(2));
		assertTrue(adapter.isEnabled(1));
		// The messaging entry is identified by className "lock_messages" rather than by a package.
		assertEquals("lock_messages", ((AppEntry) adapter.getItem(1)).className);
		assertEquals(MAIL, ((AppEntry) adapter.getItem(3)).packageName);

		// a basic entry is saved as its own lock option, not in the app list
		row(list, "com.android.mms").performClick();
		// isLockMessages is set while the included list stays at 0 entries.
		assertTrue(SettingsManager.getInstance(app).isLockMessages());
		assertEquals(0, SettingsManager.getInstance(app).getIncludedApps().length);

		// a recycled row does not keep the category line of the row it showed before
		ListView listView = (ListView) list.findViewById(R.id.appList);
		View recycled = adapter.getView(1, null, listView);
		// Position 1 shows a category line. Position 3, Mail, has none and must hide it on the
		// same view.
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.appCategory).getVisibility());
		adapter.getView(3, recycled, listView);
		assertEquals(View.GONE, recycled.findViewById(R.id.appCategory).getVisibility());

		// closing the main screen closes its lock list, which releases the section adapters
		main.pause().stop().destroy();
		assertTrue(list.isDestroyed());
		// After destroy, the adapter group reports 0 items.
		assertEquals(0, list.adapterGroup.getCount());
	}

	@Test
	public void tabTitlesSwitchThePagerAndMoveTheHighlight() throws Exception {
		MainActivity main = start(new Intent(app, MainActivity.class)).get();
		// Clicking the settings title moves the pager to item 0 and the highlight with it.
		main.findViewById(R.id.setting_tab_text).performClick();
		assertEquals(0, main.viewPager.getCurrentItem());
		assertTrue(main.findViewById(R.id.setting_tab_text).isSelected());
		assertFalse(main.findViewById(R.id.lockapp_tab_text).isSelected());
		// Changing the page in code also moves the highlight, so the highlight follows the pager
		// and not only title clicks.
		main.viewPager.setCurrentItem(2);
		assertTrue(main.findViewById(R.id.tool_tab_text).isSelected());
		assertFalse(main.findViewById(R.id.setting_tab_text).isSelected());
	}

	@Test
	public void firstStartOpensTheWizardAndStopsTheUninstallService() throws Exception {
		start(new Intent(app, MainActivity.class));
		// A first start in a fresh environment launches WizardActivity and stops UnInstallService.
		assertEquals(WizardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(UnInstallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void rateDialogRateIsNotAskedAgainAndLaterResetsTheCounter() throws Exception {
		// Seeding the counter with "-1" makes the start show the rate dialog.
		LockPreferences.getPreferences(app).edit().putString("pref_lock_times", "-1").commit();
		start(new Intent(app, MainActivity.class));
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.btn_cancel).performClick();
		assertFalse(rate.isShowing());
		// Cancel closes the dialog and sets the counter to "200".
		assertEquals("200", LockPreferences.getPreferences(app).getString("pref_lock_times", null));

		LockPreferences.getPreferences(app).edit().putString("pref_lock_times", "-1").commit();
		// Clears recorded dialogs so getLatestDialog returns the one from the next start.
		ShadowDialog.reset();
		start(new Intent(app, MainActivity.class));
		// Drops activities from the start so the next started one is what OK opened.
		shadowOf(app).clearNextStartedActivities();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// OK opens an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		ShadowDialog.reset();
		start(new Intent(app, MainActivity.class));
		// After OK, a start shows no dialog even though the counter was not reseeded.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void secureCodeTipShowsWhenOpenedWithIt() throws Exception {
		// The secure_code_tip extra makes the start show the tip dialog with the old-method title.
		start(new Intent(app, MainActivity.class).putExtra("secure_code_tip", true));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.tip_old_securecode_method_title),
				((TextView) tip.findViewById(R.id.custom_title)).getText().toString());
		tip.findViewById(R.id.btn_ok).performClick();
		assertFalse(tip.isShowing());
	}
}
