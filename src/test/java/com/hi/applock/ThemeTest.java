/*
 * Tests theming: apps answering THEME_INTENT are listed in the installed tab after the built-in
 * theme, the applied package is stored in theme_preference and pushed to screens already open, and
 * the online tab shows a catalogue that is either bundled or fetched from LocalServer. setUp nulls
 * the static instance of four singletons, so managers and preferences rebuild from this test's
 * application. withThemePackage fakes a theme package's resources, so ThemeManager reads a
 * key=value text description without a real package being present. The last tests show how those
 * lines fill LockScreenStyle, including the values used for keys left out and for bad colours.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.lock.ThemeTypeNumLockActivity;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme.ThemeTabActivity;
import com.hi.applock.theme.config.ThemeConfigService;
import com.hi.applock.theme.model.ThemeInfo;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.LockScreenStyle;
import com.hi.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	/**
	 * Package name of the test theme, used both for the installed package and for the package
	 * whose resources are faked.
	 */
	static final String BLUE = "com.hi.applock.theme.blue";

	Application app;

	@Before
	public void setUp() {
		for (Class<?> c : new Class<?>[] { SettingsManager.class, LockPreferences.class, ThemePreferences.class, ThemeManager.class }) {
			// Each singleton caches state built from an earlier test's application, so all four
			// are cleared before every test.
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		app = RuntimeEnvironment.getApplication();
	}

	/** Installs a package answering THEME_INTENT, as a theme app does. */
	void installTheme(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		ri.activityInfo.applicationInfo = info.applicationInfo;
		ri.activityInfo.nonLocalizedLabel = label;
		// The package counts as a theme only through this resolve entry for THEME_INTENT; the
		// label is given as the entry's nonLocalizedLabel.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.hi.applock.THEME_INTENT"), ri);
	}

	static GridView grid(ThemeTabActivity a, String tab) {
		// installedTab and onlineTab are private view fields of ThemeTabActivity, read by
		// reflection, and each holds its own grid_view.
		return (GridView) ((android.view.View) ReflectionHelpers.getField(a, tab)).findViewById(R.id.grid_view);
	}

	/**
	 * Items are ThemeInfo objects, whose title, applied and packageName fields the tests read.
	 */
	static ThemeInfo item(GridView grid, int i) {
		return (ThemeInfo) grid.getAdapter().getItem(i);
	}

	/** Taps a theme in the installed tab and picks a row of its menu by text. */
	static void choose(ThemeTabActivity a, int position, int row) {
		GridView grid = grid(a, "installedTab");
		grid.performItemClick(null, position, position);
		// Tapping a theme opens a CustomAlertDialog whose content is a ListView of action strings.
		// The row whose text equals getString(row) is clicked, and nothing is clicked if no row
		// matches.
		ListView menu = (ListView) ((CustomAlertDialog) ShadowDialog.getLatestDialog()).getContentView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (a.getString(row).equals(menu.getAdapter().getItem(i))) {
				// getView builds a row view for the click rather than relying on the dialog's own
				// list having laid one out.
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			}
		}
		// Advancing the main looper 200 ms runs work the action posted with a delay, so the
		// caller's assertions see its results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void applyingAnInstalledThemeStoresItAndTellsTheScreens() {
		installTheme(BLUE, "HIApplockBlue");
		// The theme package's own description, as the phone would hand it over.
		ThemeManager.getInstance(withThemePackage(BLUE, "button.textColor=#FF123456\n"), "com.hi.applock");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		Button rate = (Button) more.findViewById(R.id.btn_rate);
		// The rate button's colour before applying; the later check that it differs from
		// 0xFF123456 shows that the new colour came from the theme.
		int ownColor = rate.getCurrentTextColor();
		ActivityController<ThemeTabActivity> c = Robolectric.buildActivity(ThemeTabActivity.class).setup();
		GridView installed = grid(c.get(), "installedTab");
		// Two items: the built-in theme at 0, applied by default, and BLUE at 1, titled "Blue"
		// although its registered label is "HIApplockBlue".
		assertEquals(2, installed.getAdapter().getCount());
		assertEquals(app.getString(R.string.theme_name_default), item(installed, 0).title);
		assertTrue(item(installed, 0).applied);
		assertEquals("Blue", item(installed, 1).title);

		choose(c.get(), 1, R.string.theme_apply);

		assertEquals(BLUE, app.getSharedPreferences("theme_preference", 0).getString("apply_pkg_name", null));
		assertTrue(item(installed, 1).applied);
		assertFalse(item(installed, 0).applied);
		// The screens listening took the new theme's look, and the "applying" dialog is gone.
		assertEquals(0xFF123456, rate.getCurrentTextColor());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ownColor != 0xFF123456);

		// The choice survives a restart.
		ReflectionHelpers.setStaticField(ThemePreferences.class, "instance", null);
		ThemeTabActivity again = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
		assertTrue(item(grid(again, "installedTab"), 1).applied);
	}

	@Test
	public void uninstallingTheAppliedThemeGoesBackToTheBuiltInOne() {
		installTheme(BLUE, "Blue");
		ThemeTabActivity a = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
		choose(a, 1, R.string.theme_apply);
		choose(a, 1, R.string.theme_uninstall);
		// Uninstalling the applied theme resets the applied package to the app's own
		// "com.hi.applock" and asks the system to remove the theme with ACTION_DELETE on a
		// package: URI.
		assertEquals("com.hi.applock", ThemePreferences.getInstance(app).getApplyPackageName());
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:" + BLUE), delete.getData());
	}

	@Test
	public void aThemeAddedWhileTheScreenIsOpenIsListedOnItsNextStart() {
		ActivityController<ThemeTabActivity> c = Robolectric.buildActivity(ThemeTabActivity.class).setup();
		assertEquals(1, grid(c.get(), "installedTab").getAdapter().getCount());
		installTheme(BLUE, "Blue");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BLUE)));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast alone does not refresh the grid; the list is read again when the screen
		// goes through pause, stop, restart, start and resume.
		c.pause().stop().restart().start().resume();
		assertEquals(2, grid(c.get(), "installedTab").getAdapter().getCount());
	}

	@Test
	public void onlineTabListsTheBundledCatalogueLessInstalledThemes() {
		installTheme("com.hi.applock.theme.dark", "Dark");
		ThemeTabActivity a = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
		GridView online = grid(a, "onlineTab");
		// With dark installed, only nightearth is left of the bundled catalogue.
		assertEquals(1, online.getAdapter().getCount());
		assertEquals("com.hi.applock.theme.nightearth", item(online, 0).packageName);
		online.performItemClick(null, 0, 0);
		Intent store = shadowOf(app).getNextStartedActivity();
		// Clicking an online item opens a store page whose data string ends with id= followed by
		// the package name.
		assertTrue(store.getDataString().endsWith("id=com.hi.applock.theme.nightearth"));
	}

	@Test
	public void onlineTabShowsTheCatalogueTheServerServes() throws Exception {
		LocalServer server = LocalServer.start();
		try {
			fetchCatalogue();
		} finally {
			server.stop();
			// Clearing applock.server in finally keeps later tests from reaching a stopped server,
			// even when the fetch throws.
			System.clearProperty("applock.server");
		}
		GridView online = grid(Robolectric.buildActivity(ThemeTabActivity.class).setup().get(), "onlineTab");
		// The served catalogue gives three entries, with pink at index 2.
		assertEquals(3, online.getAdapter().getCount());
		assertEquals("com.hi.applock.theme.pink", item(online, 2).packageName);
	}

	/** Runs the theme catalogue service against the server the setting names. */
	void fetchCatalogue() {
		Intent i = new Intent(app, ThemeConfigService.class).setAction(ThemeConfigService.ACTION_GET_THEME_CONFIG);
		// onHandleIntent is protected, so it is called by reflection on a created service; the
		// fetch then runs synchronously on the test thread.
		ReflectionHelpers.callInstanceMethod(Robolectric.buildService(ThemeConfigService.class, i).create().get(),
				"onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, i));
	}

	@Test
	public void aPreviewWhoseDownloadFailedIsFetchedNextTime() throws Exception {
		// The first fetch gets the catalogue text but not its preview images, so the second fetch,
		// against the full server, must download the pink preview that is still missing.
		LocalServer server = LocalServer.start(ServerTest.stockData("hi/theme/theme_config.txt")); // the catalogue without its previews
		fetchCatalogue();
		server.stop();
		server = LocalServer.start();
		fetchCatalogue();
		server.stop();
		System.clearProperty("applock.server");
		assertTrue(new File(ThemeConfigService.getIconPath("com.hi.applock.theme.pink")).length() > 0);
	}

	@Test
	public void anInstalledThemeKeepsItsPreviewWhenItsCellIsShownAgain() {
		installTheme("com.hi.applock.theme.dark", "Dark");
		GridView installed = grid(Robolectric.buildActivity(ThemeTabActivity.class).setup().get(), "installedTab");
		for (int i = 0; i < 2; i++) {
			// getView is called twice for cell 1 with no view to reuse, and both times the image
			// view must still have a background.
			assertNotNull(installed.getAdapter().getView(1, null, installed).findViewById(R.id.image_view).getBackground());
		}
	}

	/** A context in which package pkg has raw/theme with the given text and this app's other resources. */
	Context withThemePackage(final String pkg, final String description) {
		final Resources res = app.getResources();
		// Resources over the app's own assets that differ only in a fake raw/theme entry with id
		// 1; every other name is resolved in this app's package.
		final Resources themeRes = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String p) {
				// For example, getIdentifier("theme", "raw", BLUE) gives 1, and openRawResource(1)
				// returns the description bytes, while any other name or id goes to the app's real
				// resources.
				return "raw".equals(type) && "theme".equals(name) ? 1 : res.getIdentifier(name, type, app.getPackageName());
			}

			@Override
			public InputStream openRawResource(int id) {
				return id == 1 ? new ByteArrayInputStream(description.getBytes()) : res.openRawResource(id);
			}
		};
		final Context themeContext = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				// The theme context reports pkg as its package name and serves the fake resources.
				return pkg;
			}

			@Override
			public Resources getResources() {
				return themeRes;
			}
		};
		return new ContextWrapper(app) {
			@Override
			public Context createPackageContext(String name, int flags) throws PackageManager.NameNotFoundException {
				// Only pkg is redirected; every other package name goes to the real
				// createPackageContext.
				return name.equals(pkg) ? themeContext : super.createPackageContext(name, flags);
			}
		};
	}

	@Test
	public void aThemeWithoutItsOwnLockViewFallsBackToThePinScreenInItsColours() {
		SettingsManager.getInstance(app).setPassword("1234");
		ThemePreferences.getInstance(app).setApplyPackageName(BLUE);
		ThemeManager.getInstance(withThemePackage(BLUE, "layoutMode=1\nhintColor=#FF112233\n"), BLUE);
		// Blocking com.example.mail starts ThemeTypeNumLockActivity for BLUE. That activity
		// forwards to PinActivity, which shows the message in the theme's hintColor.
		ActivityStartupHandler.blockActivity(app, 0, false, false, "com.example.mail", "com.example.mail.Main", false, false, 1, null);
		Intent themed = shadowOf(app).getNextStartedActivity();
		assertEquals(ThemeTypeNumLockActivity.class.getName(), themed.getComponent().getClassName());
		Robolectric.buildActivity(ThemeTypeNumLockActivity.class, themed).setup();
		Intent pin = shadowOf(app).getNextStartedActivity();
		assertEquals(PinActivity.class.getName(), pin.getComponent().getClassName());
		PinActivity p = Robolectric.buildActivity(PinActivity.class, pin).setup().get();
		assertEquals(0xFF112233, ((TextView) p.findViewById(R.id.message)).getCurrentTextColor());
	}

	@Test
	public void theLockScreenStyleTakesWhatTheThemeGivesAndLeavesTheRest() {
		ThemeManager m = ThemeManager.getInstance(withThemePackage(BLUE,
				"background=@drawable/theme_apply_icon\nhintColor=#FF112233\nuseDigitImages=true\ndigit3=@drawable/theme_icon\n"
						+ "layoutMode=1\ntitleColor=\nkeyTextColor=#FF11223G\ntab.textColor=\n"), BLUE);
		// dialogStyle holds the lock screen values read from the description.
		LockScreenStyle s = m.dialogStyle;
		// An @drawable/name value resolves to this app's drawable id, so
		// @drawable/theme_apply_icon gives R.drawable.theme_apply_icon.
		assertEquals(R.drawable.theme_apply_icon, s.rootBackground);
		assertEquals(0xFF112233, s.messageTextColor);
		assertTrue(s.imageKeys);
		// digitN keys fill digitImageIds by index: digit3 sets entry 3 and leaves entry 4 at -1.
		assertEquals(R.drawable.theme_icon, s.digitImageIds[3]);
		assertEquals(1, s.displayMode);
		// Not given: the screens keep their own look.
		assertEquals(-1, s.titleBackground);
		assertEquals(-1, s.digitImageIds[4]);
		assertEquals(-1, m.buttonStyle.background);
		// An empty or malformed colour is white.
		assertEquals(0xFFFFFFFF, s.titleTextColor);
		assertEquals(0xFFFFFFFF, s.keyTextColor);
		assertEquals(0xFFFFFFFF, m.buttonStyle.tabTextColor.getDefaultColor());

		// A colour resource keeps its states: the built-in theme's tabs, selected and not.
		ColorStateList tabs = ThemeManager.getInstance(app, "com.hi.applock").buttonStyle.tabTextColor;
		assertEquals(0xFFFFFFFF, tabs.getColorForState(new int[] { android.R.attr.state_selected }, 0));
		assertEquals(0xFF9FA8DA, tabs.getDefaultColor());
	}
}
