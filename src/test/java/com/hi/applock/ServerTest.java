/*
 * Tests the update check, the update wizard, the info center and the translator code against
 * LocalServer. setUp clears the cached preferences, drops services the Application queued at start
 * and starts LocalServer on its stock data; tests can restart it on a temporary folder built by
 * stockData or serveVersion. runStartedService takes the next queued service, runs it, waits up to
 * 10 seconds for it to stop itself and drains the main looper so its results reach the screens.
 * The tests then read the status text, stored version, badges, menu state and downloaded files.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hi.applock.infocenter.InfoCenterConfigService;
import com.hi.applock.license.TranslatorConfig;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.setting.MoreSettingActivity;
import com.hi.applock.update.CheckUpdateActivity;
import com.hi.applock.update.CheckUpdateService;
import com.hi.applock.wizard.UpdateWizardActivity;
import com.hi.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** The update check, the info center and the translator list against the replacement server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	Application app;
	LocalServer server;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		// Each call removes one queued service; looping until null leaves only the services a test
		// itself starts.
		while (shadowOf(app).getNextStartedService() != null) {
			// the Application's own check at start is not run here
		}
		// The server runs on its stock data unless a test restarts it on its own folder.
		server = LocalServer.start();
	}

	@After
	public void tearDown() {
		// One test stops the server and sets it to null, so tearDown has nothing to stop then.
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the service the app started last, as the system does, until it stops itself. */
	private void runStartedService(Class<? extends IntentService> cls) throws Exception {
		// The service must be the one the app queued last; a different class fails before it runs.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		IntentService service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
		// An IntentService works on a background thread, so the test polls: 400 tries of 25 ms is
		// at most 10 seconds.
		for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(25);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Results posted back to the main thread are delivered here, before the caller checks the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String status(CheckUpdateActivity a) {
		return ((TextView) a.findViewById(R.id.update_status)).getText().toString();
	}

	private int moreSettingsBadge() {
		PreferenceActivity more = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		// The check_update preference's widget layout is the badge: new_icon_preference after a
		// newer version is found, 0 otherwise.
		return more.findPreference("check_update").getWidgetLayoutResource();
	}

	@Test
	public void updateCheckFindsNewerVersionMarksMoreSettingsAndOffersStore() throws Exception {
		CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
		// The activity queues the check itself and shows "checking" until the service has run.
		assertEquals(app.getString(R.string.check_update_checking), status(check));
		runStartedService(CheckUpdateService.class);

		assertEquals(app.getString(R.string.check_update_new_version), status(check));
		// The stock data's version file gives version code 2, which is stored as the last seen
		// version.
		assertEquals(2, LockPreferences.getPreferences(app).getInt("pref_update_last_version", 0));
		assertEquals(R.layout.new_icon_preference, moreSettingsBadge());
		check.findViewById(R.id.update_store).performClick();
		assertEquals("market://details?id=com.hi.applock", shadowOf(app).getNextStartedActivity().getDataString());
	}

	/** A data folder for the replacement server holding only the given files of its stock data. */
	static File stockData(String... paths) throws IOException {
		// A new temporary folder each call, so tests don't share server data.
		File data = Files.createTempDirectory("server").toFile();
		for (String path : paths) {
			File copy = new File(data, path);
			copy.getParentFile().mkdirs();
			// Each path is copied from stubs/server/data at the same relative place; a path
			// missing there throws.
			Files.copy(new File("stubs/server/data", path).toPath(), copy.toPath());
		}
		return data;
	}

	/** The replacement server with a version file for versionCode, its items' images taken from the stock data. */
	private void serveVersion(int versionCode, String items) throws Exception {
		// The running server is stopped before one starts on the new folder.
		server.stop();
		File data = stockData("hi/update/item0.png");
		try (FileWriter w = new FileWriter(new File(data, "hi/update/version.txt"))) {
			// E.g. serveVersion(1, "") writes {"version_code":1,"items":[]}.
			w.write("{\"version_code\":" + versionCode + ",\"items\":[" + items + "]}");
		}
		server = LocalServer.start(data);
	}

	@Test
	public void updateCheckAgainstSameVersionSaysNewest() throws Exception {
		// Version code 1 is not newer for the check, so it reports newest and hides the store
		// button.
		serveVersion(1, "");
		CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
		runStartedService(CheckUpdateService.class);

		assertEquals(app.getString(R.string.check_update_newest), status(check));
		assertEquals(View.GONE, check.findViewById(R.id.update_store).getVisibility());
		assertEquals(0, moreSettingsBadge());
	}

	@Test
	public void updateWizardShowsWhatIsNewInThisVersionThenTheNotes() throws Exception {
		// Two items: the first points at the copied image, the second at an image the folder does
		// not have.
		serveVersion(1, "{\"title\":\"Online themes\",\"image\":\"{server}/hi/update/item0.png\"},"
				+ "{\"title\":\"Lost\",\"image\":\"{server}/hi/update/missing.png\"}");
		CheckUpdateService.start(app, false, true, false, null);
		runStartedService(CheckUpdateService.class);

		UpdateWizardActivity wizard = Robolectric.buildActivity(UpdateWizardActivity.class).setup().get();
		List<View> pages = ReflectionHelpers.getField(wizard, "pages");
		// the item, the item without its picture, the notes, the closing blank page
		assertEquals(4, ((ViewPager) wizard.findViewById(R.id.viewpage)).getAdapter().getCount());
		// Three indicator dots for four pages: the closing blank page gets none.
		assertEquals(3, ((ViewGroup) wizard.findViewById(R.id.indicator_panel)).getChildCount());
		assertEquals("Online themes", ((TextView) pages.get(0).findViewById(R.id.title)).getText().toString());
		View notes = pages.get(2);
		// The third page holds the notes, which start with "What's new:".
		assertTrue(((TextView) notes.findViewById(R.id.update_info)).getText().toString().startsWith("What's new:"));
	}

	@Test
	public void updateCheckWithoutServerSaysSoAndKeepsNoMark() throws Exception {
		server.stop();
		// Set to null so tearDown does not stop it a second time.
		server = null;
		CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
		runStartedService(CheckUpdateService.class);

		assertEquals(app.getString(R.string.check_update_failed), status(check));
		// A failed check stores no version.
		assertFalse(LockPreferences.getPreferences(app).contains("pref_update_last_version"));
	}

	@Test
	public void automaticCheckRespectsTheSettingAndAsksAtMostTwiceADay() throws Exception {
		// With auto_check_update off, the automatic check records nothing.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_check_update", false).commit();
		CheckUpdateService.start(app, true, false, false, null);
		runStartedService(CheckUpdateService.class);
		assertFalse(LockPreferences.getPreferences(app).contains("pref_update_last_version"));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_check_update", true).commit();
		CheckUpdateService.start(app, true, false, false, null);
		runStartedService(CheckUpdateService.class);
		assertEquals(2, LockPreferences.getPreferences(app).getInt("pref_update_last_version", 0));
		// A successful automatic check also queues the info center service.
		assertEquals(InfoCenterConfigService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Removing the stored version does not let a third automatic check through the same day:
		// it records nothing and queues no service.
		LockPreferences.getPreferences(app).edit().remove("pref_update_last_version").commit();
		CheckUpdateService.start(app, true, false, false, null);
		runStartedService(CheckUpdateService.class);
		assertFalse(LockPreferences.getPreferences(app).contains("pref_update_last_version"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** The PIN screen as the engine starts it for a locked app. */
	private PinActivity lockScreen() {
		// This class's setUp stores no PIN, so the lock screen sets one here.
		SettingsManager.getInstance(app).setPassword("1234");
		ActivityStartupHandler.blockActivity(app, 0, false, false, "com.example.mail", "com.example.mail.Main", false, false, 1, null);
		return Robolectric.buildActivity(PinActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void infoCenterMessageShowsInPinMenuMarkedUntilOpened() throws Exception {
		CheckUpdateService.start(app, true, false, false, null);
		runStartedService(CheckUpdateService.class);
		// The update check queues the info center service, which downloads the message and its
		// image.
		runStartedService(InfoCenterConfigService.class);
		assertTrue(new File(InfoCenterConfigService.getImagePath()).exists());

		PinActivity pin = lockScreen();
		View menuButton = pin.findViewById(R.id.lock_menu);
		assertTrue(menuButton.isSelected());
		menuButton.performClick();
		// The popup window is read from the private popupWindow field of the screen's lockMenu.
		PopupWindow popup = ReflectionHelpers.getField(pin.lockMenu, "popupWindow");
		View item = popup.getContentView().findViewById(R.id.info_center);
		// The info center entry shows as selected while its message is unread.
		assertTrue(item.findViewById(R.id.lockview_menu_info_center).isSelected());
		item.performClick();

		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals("A new theme", ((TextView) message.findViewById(R.id.custom_title)).getText().toString());
		assertFalse(InfoCenterConfigService.hasNewInfo(app));
		// After opening, a new lock screen's menu button is no longer selected.
		assertFalse(lockScreen().findViewById(R.id.lock_menu).isSelected());

		// the same message again is not news
		InfoCenterConfigService.requestConfigUpdate(app, 1);
		runStartedService(InfoCenterConfigService.class);
		assertFalse(InfoCenterConfigService.hasNewInfo(app));
	}

	@Test
	public void infoCenterImageThatFailedIsFetchedNextTime() throws Exception {
		try {
			// Before any download, reading the config throws FileNotFoundException.
			InfoCenterConfigService.readConfigFile();
			fail();
		} catch (FileNotFoundException expected) {
			// none downloaded yet
		}
		server.stop();
		// The first fetch finds the message but not its image; after a restart on the stock data,
		// the second fetch must get the image.
		server = LocalServer.start(stockData("hi/message_notify/message_config.txt")); // the message without its image
		InfoCenterConfigService.requestConfigUpdate(app, 0);
		runStartedService(InfoCenterConfigService.class);
		server.stop();
		server = LocalServer.start();
		InfoCenterConfigService.requestConfigUpdate(app, 1);
		runStartedService(InfoCenterConfigService.class);
		// A non-empty file shows the image was fetched on the second request.
		assertTrue(new File(InfoCenterConfigService.getImagePath()).length() > 0);
	}

	@Test
	public void translatorCodeIsRefused() throws Exception {
		String code = "translator@example.com";
		// An account named like the code is added to the shadow AccountManager.
		shadowOf(AccountManager.get(app)).addAccount(new Account(code, "com.google"));
		PreferenceActivity more = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		Preference thanks = more.findPreference("thanks_for_translate");
		// The click listener is called directly rather than through the preference screen.
		thanks.getOnPreferenceClickListener().onPreferenceClick(thanks);
		// Cancel on the first dialog leads to the dialog asking for the code.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		Dialog codeDialog = ShadowDialog.getLatestDialog();
		((EditText) ((FrameLayout) codeDialog.findViewById(R.id.custom)).getChildAt(0)).setText(code);
		codeDialog.findViewById(R.id.btn_ok).performClick();

		// The result is written off the main thread, so the test polls for the key: up to 400
		// tries of 25 ms.
		for (int i = 0; i < 400 && !app.getSharedPreferences("translator_config", 0).contains("pref_translator_ver"); i++) {
			Thread.sleep(25);
		}
		assertEquals(1, app.getSharedPreferences("translator_config", 0).getInt("pref_translator_ver", 0));
		// The stored version is 1 but the translator id stays empty, so the code was refused.
		assertEquals("", TranslatorConfig.getTranslatorId(app));
	}
}
