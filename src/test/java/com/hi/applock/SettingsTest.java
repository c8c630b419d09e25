/*
 * Drives the settings screens under Robolectric and checks what each preference change causes:
 * services started or stopped, values mirrored into LockPreferences, alarms scheduled, dialogs
 * shown and activities launched. setUp clears the LockPreferences and SettingsManager singletons
 * through reflection, so every test starts from fresh state, and then creates SettingsManager
 * before any screen opens. The helpers share one pattern. A screen is opened through its full
 * lifecycle, a preference's click listener is invoked directly, and results are read back from the
 * Robolectric shadows of the application, the activity or the latest dialog rather than from the
 * screens.
 */
package com.hi.applock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hi.applock.lock.LockTypePrefs;
import com.hi.applock.pattern.ChooseLockPattern;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.setting.HomeLockSettingActivity;
import com.hi.applock.setting.MainLockMoreSettingActivity;
import com.hi.applock.setting.MoreSettingActivity;
import com.hi.applock.setting.PasswordSettingActivity;
import com.hi.applock.setting.ServiceAntiSettingActivity;
import com.hi.applock.setting.ServiceNotifiSettingActivity;
import com.hi.applock.wizard.PasswordQActivity;
import com.hi.applock.wizard.WizardActivity;
import com.hi.util.DebugLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;

	@Before
	public void setUp() {
		// Both singletons live in static fields that outlast a single test in the same JVM.
		// Nulling "instance" makes the next getInstance rebuild from this test's application, so
		// stored values from an earlier test do not leak in.
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		SettingsManager.getInstance(app); // as MainActivity does before its tabs
	}

	private static <T extends PreferenceActivity> T open(Class<T> screen) {
		// setup() runs create, start, postCreate, resume and visible, so the returned screen has
		// already built its preference hierarchy and attached its listeners.
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void click(PreferenceActivity screen, String key) {
		Preference p = screen.findPreference(key);
		// Only the screen's own click handler runs here, without Preference.performClick. A key
		// with no preference or no click listener ends in a NullPointerException.
		p.getOnPreferenceClickListener().onPreferenceClick(p);
	}

	private Intent nextStarted() {
		// getNextStartedActivity consumes the intent it returns, so successive calls walk the
		// started activities in order and give null once none are left.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void tapOk() {
		// Only the most recently created dialog is reached, so this must follow directly after the
		// action that shows the dialog being confirmed.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void settingsTabSwitchesTheServiceAndTheRelockRuleReachesTheEngine() {
		SettingsActivity settings = open(SettingsActivity.class);
		((CheckBoxPreference) settings.findPreference("service_enabled")).setChecked(false);
		// Unchecking service_enabled stops LogObserverService and stores the flag as off; the stop
		// request is read from the application shadow's queue of stopped services.
		assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(LockPreferences.isServiceEnabled(app));
		// Clearing the queue leaves only the start caused by checking the box again for the next
		// getNextStartedService.
		shadowOf(app).clearStartedServices();
		((CheckBoxPreference) settings.findPreference("service_enabled")).setChecked(true);
		assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(LockPreferences.isServiceEnabled(app));

		// the running service is told to reload (reloadpref) and then reads the mirrored rule
		shadowOf(app).clearStartedServices();
		((ListPreference) settings.findPreference("relock_timeout")).setValue("5");
		assertEquals("com.hi.applock.reloadpref", shadowOf(app).getNextStartedService().getAction());
		// The list value is a string, and loadSettings returns it as an int: "5" gives 5, and the
		// negative "-11" is kept as -11.
		assertEquals(5, LockPreferences.getInstance(app).loadSettings().relockTimeout);
		((ListPreference) settings.findPreference("relock_timeout")).setValue("-11");
		assertEquals(-11, LockPreferences.getInstance(app).loadSettings().relockTimeout);

		// automatic update checks are a daily alarm to the update service
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		((CheckBoxPreference) settings.findPreference("auto_check_update")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("auto_check_update")).setChecked(true);
		// Turning the box off first makes the following setChecked(true) a real change of the
		// stored value, so the handler runs even if the box started checked; the alarm it
		// schedules repeats every AlarmManager.INTERVAL_DAY.
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
		((CheckBoxPreference) settings.findPreference("auto_check_update")).setChecked(false);
		// Turning it off cancels that alarm, so the shadow has no scheduled alarm left.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void entriesOpenTheirScreens() {
		SettingsActivity settings = open(SettingsActivity.class);
		// keys and screens are parallel arrays: clicking keys[i] must start screens[i].
		String[] keys = { "password_setting", "mainlock_more", "home_lock", "service_notification", "anti_uninstall", "more" };
		Class<?>[] screens = { PasswordSettingActivity.class, MainLockMoreSettingActivity.class, HomeLockSettingActivity.class,
				ServiceNotifiSettingActivity.class, ServiceAntiSettingActivity.class, MoreSettingActivity.class };
		for (int i = 0; i < keys.length; i++) {
			click(settings, keys[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
			// Each target screen is also built through setup, so a screen that fails while
			// starting fails this test.
			open(screens[i].asSubclass(PreferenceActivity.class));
		}
	}

	@Test
	public void passwordScreenResetsThePinAndSwitchesToPattern() {
		// Built, then destroyed, and kept only for the closing check that it has no
		// type_pattern_pwd_setting preference.
		PasswordSettingActivity closed = Robolectric.buildActivity(PasswordSettingActivity.class).setup().destroy().get();
		PasswordSettingActivity screen = open(PasswordSettingActivity.class);
		click(screen, "password");
		Intent wizard = nextStarted();
		assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
		// The wizard learns through the is_reset_pwd extra that it is resetting the password.
		assertTrue(wizard.getBooleanExtra("is_reset_pwd", false));

		((CheckBoxPreference) screen.findPreference("pattern_lock")).setChecked(true);
		// Checking pattern_lock stores lock type 2 and unchecks number_lock, so only one of the
		// two boxes is ever on. The ChooseLockPattern request is started for a result from the
		// screen itself and is read from the screen's shadow.
		assertEquals(2, LockTypePrefs.getLockType(app));
		assertFalse(((CheckBoxPreference) screen.findPreference("number_lock")).isChecked());
		assertEquals(ChooseLockPattern.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertNull(closed.findPreference("type_pattern_pwd_setting"));
	}

	@Test
	public void securityQuestionPromptsWhenNoneIsSet() {
		MainLockMoreSettingActivity screen = open(MainLockMoreSettingActivity.class);
		click(screen, "pwd_question");
		// setUp stores no security question, so the click first shows a dialog. Confirming it
		// opens PasswordQActivity with is_reset_question set.
		tapOk();
		Intent question = nextStarted();
		assertEquals(PasswordQActivity.class.getName(), question.getComponent().getClassName());
		assertTrue(question.getBooleanExtra("is_reset_question", false));
	}

	@Test
	public void chosenHomeAppIsTheOneTheHomeActivityStarts() {
		// Two home apps answering ACTION_MAIN with CATEGORY_HOME are registered, each labelled
		// with its package name, so the selector rows can be told apart.
		for (String pkg : new String[] { "com.example.home1", "com.example.home2" }) {
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = pkg;
			ri.activityInfo.name = pkg + ".Home";
			ri.activityInfo.nonLocalizedLabel = pkg;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), ri);
		}
		HomeLockSettingActivity screen = open(HomeLockSettingActivity.class);
		click(screen, "home_selector");
		FrameLayout custom = (FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.custom);
		// The selector dialog puts a LinearLayout with one row per home app as the first child of
		// its custom frame. Two registered apps give two rows, and row 1 is the second app.
		LinearLayout rows = (LinearLayout) custom.getChildAt(0);
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(1).performClick();
		// Picking a row stores that app's package name under home_selector in the default shared
		// preferences.
		assertEquals("com.example.home2", PreferenceManager.getDefaultSharedPreferences(app).getString("home_selector", null));

		Robolectric.buildActivity(AppLockHomeActivity.class).setup();
		// AppLockHomeActivity forwards to the stored home app by starting an activity in its
		// package.
		assertEquals("com.example.home2", nextStarted().getComponent().getPackageName());

		// a chosen home app that is gone gives way to the first one
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_selector", "com.example.gone").commit();
		// The forwarding activity finishes itself after starting its target.
		assertTrue(Robolectric.buildActivity(AppLockHomeActivity.class).setup().get().isFinishing());
		assertEquals("com.example.home1", nextStarted().getComponent().getPackageName());
	}

	@Test
	public void notificationDesignAndAnEmptyTaskManagerListAreStored() {
		// Seeds a non-empty list naming a package that is not installed, so the confirmation below
		// has an entry to erase.
		LockPreferences.getPreferences(app).edit().putString("pref_lock_tasker_app_list", "com.example.gone;").commit();
		ServiceNotifiSettingActivity screen = open(ServiceNotifiSettingActivity.class);
		((ListPreference) screen.findPreference("notification_design")).setValue("2");
		// Setting "2" makes the summary entry 2 of the notification_list array.
		assertEquals(app.getResources().getStringArray(R.array.notification_list)[2],
				screen.findPreference("notification_design").getSummary());
		Intent shown = null;
		// Every started service is drained and only the last is kept, since opening the screen and
		// changing the design can each start one; the last one carries the new design.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			shown = i;
		// The design index reaches the service as the int extra "item", along with show=true.
		assertEquals(2, shown.getIntExtra("item", -1));
		assertTrue(shown.getBooleanExtra("show", false));

		click(screen, "lock_task_manager");
		tapOk();
		// Confirming the dialog stores an empty string rather than removing the key, so reading
		// with a null default yields "".
		assertEquals("", LockPreferences.getPreferences(app).getString("pref_lock_tasker_app_list", null));
	}

	@Test
	public void deviceAdminAsksTheSystemToAddTheAdmin() {
		// The add-admin request is recorded on the SettingsActivity's shadow, not on the
		// ServiceAntiSettingActivity screen, so SettingsActivity must already be open before the
		// box is checked.
		SettingsActivity settings = open(SettingsActivity.class);
		ServiceAntiSettingActivity screen = open(ServiceAntiSettingActivity.class);
		((CheckBoxPreference) screen.findPreference("device_admin")).setChecked(true);
		Intent add = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.getAction());
		// The request names AppLockAdminReceiver within this app as the admin component.
		assertEquals(new ComponentName(app, AppLockAdminReceiver.class),
				add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
	}

	@Test
	public void debugLogSentFromMoreSettingsDecryptsToWhatWasLogged() throws Exception {
		// The directory comes from DebugLog's private static logDirectory and is created first, so
		// writeLog can put debug.log there.
		File dir = new File((String) ReflectionHelpers.getStaticField(DebugLog.class, "logDirectory"));
		dir.mkdirs();
		for (int i = 0; i < 100; i++) {
			DebugLog.writeLog("lock screen shown for com.example.mail, try " + i);
		}
		MoreSettingActivity more = open(MoreSettingActivity.class);
		((CheckBoxPreference) more.findPreference("help_to_debug")).setChecked(false);
		// With the box off, the click shows a dialog. Confirming it starts an activity whose
		// EXTRA_STREAM is a file URI of the encrypted log.
		click(more, "help_to_debug");
		tapOk();
		Uri sent = nextStarted().getParcelableExtra(Intent.EXTRA_STREAM);
		byte[] key = "YOUR_16_BYTE_KEY".getBytes();
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		// The attachment is decrypted with AES/CBC/PKCS5Padding, using the same bytes as key and
		// IV, and must equal debug.log byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(dir, "debug.log").toPath()), c.doFinal(Files.readAllBytes(new File(sent.getPath()).toPath())));
	}
}
