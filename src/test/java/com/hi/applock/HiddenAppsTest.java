/*
 * Exercises the hidden-apps screens end to end. HiddenAppsActivity shows a grid of hidden apps
 * plus one cell that opens ChoseHiddenAppActivity, HideManager keeps the hidden list as "pkg;pkg;"
 * in a file, and pm keeps its disabled set in the file named by PM_STUB_STATE. setUp clears all
 * the state these share across tests, so each test starts with nothing hidden and three installed
 * apps. hideMailAndBank walks the common path from first start to two hidden apps. The tests then
 * check the pm file, the hidden-list file and the grid against each other.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.hi.applock.hide.ChoseHiddenAppActivity;
import com.hi.applock.hide.HiddenAppAdapter;
import com.hi.applock.hide.HiddenAppsActivity;
import com.hi.applock.hide.apps.HideManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Runs against the rooted phone's stand-in shell (stubs/bin su and pm, first on the PATH). */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {
	private static final String MAIL = "com.example.mail";
	private static final String BANK = "com.example.bank";

	private Application app;
	/**
	 * PM_STUB_STATE must be set in the environment that runs the tests. new File(null) throws
	 * NullPointerException, so without it no test in the class can be constructed.
	 */
	private final File disabled = new File(System.getenv("PM_STUB_STATE"));

	@Before
	public void setUp() {
		// HideManager is a process-wide singleton holding a Context and a progress dialog.
		// Clearing it makes getInstance build a new one for this test's application.
		ReflectionHelpers.setStaticField(HideManager.class, "instance", null);
		// pendingPackages is static and would otherwise carry packages left over from an earlier
		// test.
		HiddenAppsActivity.pendingPackages = "";
		disabled.delete();
		// Removing the hidden-list file makes the screen start with an empty hidden list.
		new File(com.hi.applock.util.AppStorage.getAppDirectory() + ".hide/hidden").delete();
		app = RuntimeEnvironment.getApplication();
		StartApp.installApp(app, MAIL, "Mail");
		StartApp.installApp(app, BANK, "Bank");
		StartApp.installApp(app, "com.example.photos", "Photos");
	}

	/** Packages the stand-in pm holds as disabled. */
	private List<String> disabledPackages() throws Exception {
		// Gives one package per line, in the order pm wrote them. A missing file means pm has
		// disabled nothing.
		return disabled.exists() ? Files.readAllLines(disabled.toPath()) : Collections.<String>emptyList();
	}

	private ActivityController<HiddenAppsActivity> hideMailAndBank() throws Exception {
		ActivityController<HiddenAppsActivity> screen = Robolectric.buildActivity(HiddenAppsActivity.class).setup();
		// The screen opens a dialog on its first start, and its OK button must be pressed before
		// the grid is used. get(0) relies on it being the first dialog shown in this test.
		ShadowDialog.getShownDialogs().get(0).findViewById(R.id.btn_ok).performClick();
		StartApp.settle();
		GridView grid = (GridView) screen.get().findViewById(R.id.grid_view);
		// With nothing hidden the grid holds only the cell that opens the chooser, which is why
		// clicking position 0 starts ChoseHiddenAppActivity.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ChoseHiddenAppActivity.class.getName(), open.getComponent().getClassName());

		ChoseHiddenAppActivity chooser = Robolectric.buildActivity(ChoseHiddenAppActivity.class, open).setup().get();
		StartApp.settle();
		ListView list = (ListView) chooser.findViewById(R.id.list);
		// All three installed apps are offered. The later assertions expect rows 0 and 1 to be
		// Bank and Mail.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		chooser.findViewById(R.id.confirm).performClick();
		StartApp.settle();
		// Cycling the screen through restart and resume makes it reload the hidden list. Without
		// this, the grid would still show the state from before hiding.
		screen.pause().stop().restart().start().resume();
		return screen;
	}

	@Test
	public void chosenAppsAreDisabledAndRecordedAndUnhideUndoesIt() throws Exception {
		ActivityController<HiddenAppsActivity> screen = hideMailAndBank();
		assertEquals(Arrays.asList(BANK, MAIL), disabledPackages());
		assertEquals("com.example.bank;com.example.mail;", HideManager.readHiddenFile());
		GridView grid = (GridView) screen.get().findViewById(R.id.grid_view);
		// Two hidden apps plus the chooser cell: 2 + 1 = 3.
		assertEquals(3, grid.getAdapter().getCount());

		// The phone's package manager reports what pm left disabled; the list is reloaded from it.
		app.getPackageManager().setApplicationEnabledSetting(BANK, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// Cell 1 is Mail here: after unhiding it, only Bank stays disabled and recorded.
		grid.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.unhide).performClick();
		StartApp.settle();
		assertEquals(Arrays.asList(BANK), disabledPackages());
		assertEquals("com.example.bank;", HideManager.readHiddenFile());
	}

	@Test
	public void newlyHiddenAppsComeTickedInTheChooser() throws Exception {
		ActivityController<HiddenAppsActivity> screen = hideMailAndBank();
		GridView grid = (GridView) screen.get().findViewById(R.id.grid_view);
		// Position 2 is the chooser cell, after the two hidden apps. The chooser receives the
		// current hidden list in the same semicolon form, so the apps already hidden start ticked.
		grid.performItemClick(null, 2, 2);
		assertEquals("com.example.bank;com.example.mail;",
				shadowOf(app).getNextStartedActivity().getStringExtra("bound_selected_pkg"));
	}

	@Test
	public void launchEnablesAndStartsTheAppAndHidesItAgainOnReturn() throws Exception {
		ComponentName bankMain = new ComponentName(BANK, BANK + ".Main");
		// Registering a MAIN/LAUNCHER activity for Bank gives the package manager something to
		// resolve and start when Bank is launched.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(bankMain);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(bankMain, launcher);
		ActivityController<HiddenAppsActivity> screen = hideMailAndBank();
		GridView grid = (GridView) screen.get().findViewById(R.id.grid_view);
		// Cell 0 is Bank, as the started package asserted below shows.
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.launch).performClick();
		StartApp.settle();
		// Launching re-enables only the launched app, so Mail stays disabled.
		assertEquals(Arrays.asList(MAIL), disabledPackages());
		assertEquals(BANK, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// Coming back to the screen disables Bank again and leaves the recorded list unchanged.
		screen.pause().stop().restart().start().resume();
		StartApp.settle();
		assertTrue(disabledPackages().contains(BANK));
		assertEquals("com.example.bank;com.example.mail;", HideManager.readHiddenFile());
	}

	@Test
	public void aHiddenAppThatWasUninstalledLeavesTheOthersListed() throws Exception {
		// A recorded package that is not installed sits before Bank in the list.
		HideManager.writeHiddenFile("com.example.gone;" + BANK + ";");
		app.getPackageManager().setApplicationEnabledSetting(BANK, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		HiddenAppsActivity screen = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
		StartApp.settle();
		// Bank plus the chooser cell. The missing package is dropped without keeping Bank out.
		assertEquals(2, ((GridView) screen.findViewById(R.id.grid_view)).getAdapter().getCount());
	}

	@Test
	public void firstLoadReadsALongPackageListFromTheShell() throws Exception {
		StringBuilder state = new StringBuilder();
		// Makes pm's output long: 1500 long package names, each installed, disabled in the package
		// manager and written one per line to the pm state file.
		for (int i = 0; i < 1500; i++) {
			String pkg = "com.example.disabled.application.number" + i;
			StartApp.installApp(app, pkg, "App " + i);
			app.getPackageManager().setApplicationEnabledSetting(pkg, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
			state.append(pkg).append('\n');
		}
		Files.write(disabled.toPath(), state.toString().getBytes());
		Robolectric.buildActivity(HiddenAppsActivity.class).setup();
		// The load shows HideManager's progress dialog until it finishes. Reading the private
		// field lets the test wait for it to close.
		ProgressDialog loading = ReflectionHelpers.getField(HideManager.getInstance(app), "progressDialog");
		// Waits at most 800 rounds of 25 ms, 20 seconds in all, idling the main looper each round
		// so that posted results are handled.
		for (int i = 0; i < 800 && loading.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// split drops the trailing empty string, so "a;b;" gives 2 and a complete list gives
		// exactly 1500.
		assertEquals(1500, HideManager.readHiddenFile().split(";").length);
	}

	@Test
	public void aRecycledChooserRowShowsNoCategoryForAnAppWithout() {
		ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
		apps.add(new AppEntry("Mail", "", MAIL, "Social", false, false));
		apps.add(new AppEntry("Bank", "", BANK, null, false, false));
		// Mail has the category "Social" and Bank has none.
		HiddenAppAdapter adapter = new HiddenAppAdapter(app, apps, false);
		View row = adapter.getView(0, null, null);
		// Reusing Mail's row for Bank must hide the category view rather than keep what it showed
		// for Mail.
		adapter.getView(1, row, null);
		assertEquals(View.GONE, row.findViewById(R.id.appCategory).getVisibility());
	}
}
