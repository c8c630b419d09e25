/*
 * Robolectric tests of the PIN lock screen as the lock engine starts it. Each test clears the
 * cached preference and theme singletons, stores the main PIN 1234, and has
 * ActivityStartupHandler.blockActivity queue a lock intent, which lockScreen turns into a live
 * PinActivity. The helpers type digits by clicking tagged keys, look for the "passed" broadcast
 * for a package, and walk the forgot-password dialog. The tests cover right and wrong PINs,
 * security-question answers, the lock menu, a profile lock, the fake-crash mode and the home
 * lock's clock and keyguard. lockScreen, type and answer are static so other test classes reuse
 * them.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.infocenter.InfoCenterConfigService;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.ui.DigitalClock;
import com.hi.applock.wizard.WizardActivity;
import com.hi.util.ByteEncoder;
import com.hi.util.HashUtil;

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

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

	/**
	 * Not the app's own package, so the screen behaves as the lock of another app; tests that need
	 * the own-app lock pass app.getPackageName() instead.
	 */
	static final String APP = "com.example.mail";

	Application app;

	@Before
	public void setUp() {
		// Runs before the first getInstance of the test, so settings such as fake_error from an
		// earlier test can't carry over in a cached instance.
		resetSingletons();
		app = RuntimeEnvironment.getApplication();
		SettingsManager.getInstance(app).setPassword("1234");
	}

	/** Drops the singletons the lock screens keep, so each test starts from fresh settings. */
	static void resetSingletons() {
		for (Class<?> c : new Class<?>[] { SettingsManager.class, LockPreferences.class, ProfilePreferences.class,
				ThemePreferences.class, ThemeManager.class }) {
			// Each listed class keeps its singleton in a static field named instance; nulling it
			// leaves the next access to build a new one from the current preferences.
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
	}

	/** The lock screen the engine starts for app (lock type 1). */
	static PinActivity lockScreen(Application app, String pkg, boolean homeLock) {
		// Only queues an intent in the shadow application: profile id 0, pkg and pkg + ".Main" as
		// the locked activity, the homeLock flag and lock type 1. Nothing runs until the test
		// builds the activity from it.
		ActivityStartupHandler.blockActivity(app, 0, false, false, pkg, pkg + ".Main", false, homeLock, 1, null);
		Intent started = shadowOf(app).getNextStartedActivity();
		// Lock type 1 must lead to PinActivity; any other screen fails here before the cast-free
		// build below.
		assertEquals(PinActivity.class.getName(), started.getComponent().getClassName());
		// setup() runs create, start and resume so the keypad views exist when the tests click
		// them.
		return Robolectric.buildActivity(PinActivity.class, started).setup().get();
	}

	static void type(Activity a, String digits) {
		for (char c : digits.toCharArray()) {
			// Keys are found by a tag holding the digit character, searched under R.id.root, so
			// the keys' order in the layout does not matter.
			a.findViewById(R.id.root).findViewWithTag(String.valueOf(c)).performClick();
		}
	}

	private boolean passedSentFor(String pkg) {
		// Broadcasts sent from the click are only recorded once the main looper runs, so it is
		// drained before the scan.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Both the action and the package extra must match, so a passed broadcast for a
			// different package does not count.
			if ("com.topfunapp.applock.passed".equals(i.getAction())
					&& pkg.equals(i.getStringExtra("com.topfunapp.applock.extra.package"))) {
				return true;
			}
		}
		return false;
	}

	/** Forget, type answer into the question dialog and confirm; returns the dialog. */
	static CustomAlertDialog answer(Activity a, String answer) {
		View forget = a.findViewById(R.id.forget_pwd);
		assertEquals(View.VISIBLE, forget.getVisibility());
		forget.performClick();
		// The forget click must show its dialog at once, since the latest shown dialog is taken as
		// the question dialog.
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.getContentView().findViewById(R.id.answer_input)).setText(answer);
		dialog.findViewById(R.id.btn_ok).performClick();
		return dialog;
	}

	private void storeQuestion(String question, String answer) {
		// The question and answer are stored encoded with ByteEncoder under the keys the lock
		// screen reads; commit() writes at once, so the values exist before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("pref_lock_question", ByteEncoder.encode(question.getBytes()))
				.putString("pref_lock_answer", ByteEncoder.encode(answer.getBytes())).commit();
	}

	@Test
	public void rightPinUnlocksTheLockedApp() {
		PinActivity a = lockScreen(app, APP, false);
		// No key is pressed after the fourth digit: the matching PIN alone finishes the screen.
		type(a, "1234");
		assertTrue(passedSentFor(APP));
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPinSaysSoAndStaysOpen() {
		PinActivity a = lockScreen(app, APP, false);
		type(a, "9999");
		// With a wrong PIN, pressing back is what brings the wrong-password toast and empties the
		// password field.
		a.findViewById(R.id.back).performClick();
		assertEquals(a.getString(R.string.tip_input_wrong_pwd), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) a.findViewById(R.id.password)).getText().toString());
		assertFalse(a.isFinishing());
		assertFalse(passedSentFor(APP));
	}

	@Test
	public void forgotWithRightAnswerOpensTheResetWizard() {
		storeQuestion("First pet?", "rex");
		PinActivity a = lockScreen(app, APP, false);
		a.findViewById(R.id.forget_pwd).performClick();
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		TextView question = (TextView) dialog.getContentView().findViewById(R.id.question_text);
		assertEquals("First pet?", question.getText().toString());
		((EditText) dialog.getContentView().findViewById(R.id.answer_input)).setText(" rex ");
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent wizard = shadowOf(app).getNextStartedActivity();
		assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
		// The is_reset_pwd extra marks the wizard as a PIN reset rather than first setup.
		assertTrue(wizard.getBooleanExtra("is_reset_pwd", false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgotWithWrongAnswerOpensNothing() {
		storeQuestion("First pet?", "rex");
		PinActivity a = lockScreen(app, APP, false);
		answer(a, "max");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(a.getString(R.string.wrong_answer_input), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void forgotWithoutQuestionOnlyTellsHowToSetOne() {
		PinActivity a = lockScreen(app, APP, false);
		a.findViewById(R.id.forget_pwd).performClick();
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		// With no stored question the dialog has no content view, only the prompt text telling how
		// to set one.
		assertNull(dialog.getContentView());
		assertEquals(a.getString(R.string.set_pwd_question_dlgmsg),
				((TextView) dialog.findViewById(R.id.prompt)).getText().toString());
	}

	@Test
	public void menuMarksMessagesReadAndOffersForgotOnTheOwnLockOnly() {
		storeQuestion("First pet?", "rex");
		// The new-info flag makes the menu button show as selected before anything is opened.
		LockPreferences.getPreferences(app).edit().putBoolean("pref_information_center_new", true).commit();
		PinActivity other = lockScreen(app, APP, false);
		assertTrue(other.findViewById(R.id.lock_menu).isSelected());
		other.findViewById(R.id.lock_menu).performClick();
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		// On another app's lock the set_secure_password entry is hidden, so forgot is offered only
		// on the app's own lock.
		assertEquals(View.GONE, menu.findViewById(R.id.set_secure_password).getVisibility());
		menu.findViewById(R.id.info_center).performClick();
		// Opening the info center entry clears the new-info flag.
		assertFalse(InfoCenterConfigService.hasNewInfo(app));

		// The same singletons serve the second lock screen, so the stored question is still there.
		PinActivity own = lockScreen(app, app.getPackageName(), false);
		own.findViewById(R.id.lock_menu).performClick();
		menu = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.premium_intro).getVisibility());
		menu.findViewById(R.id.set_secure_password).performClick();
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("First pet?", ((TextView) dialog.getContentView().findViewById(R.id.question_text)).getText().toString());
	}

	@Test
	public void emptyAnswerDoesNotResetAProfileWithoutQuestion() {
		storeQuestion("First pet?", "rex");
		// Profile 1 gets its own PIN, stored hashed, while the global question and answer stay
		// set.
		ProfilePreferences.getInstance(app).setPassword(1, HashUtil.hash("5555"));
		// Profile id 1 with an empty activity name; the started intent is taken straight from the
		// shadow application.
		ActivityStartupHandler.blockActivity(app, 1, true, false, APP, "", false, false, 1, null);
		PinActivity a = Robolectric.buildActivity(PinActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// An empty answer against the stored "rex" starts nothing and keeps the screen open; the
		// profile PIN 5555 still unlocks afterwards.
		answer(a, "");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(a.isFinishing());
		type(a, "5555");
		assertTrue(a.isFinishing());
	}

	@Test
	public void fakeCrashHidesTheKeypadUntilOkIsLongPressed() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("fake_error", true).commit();
		// setUp already built SettingsManager without fake_error, so it is cleared again for the
		// new preference to be seen.
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		PinActivity a = lockScreen(app, APP, false);
		AlertDialog crash = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message is formatted with the locked package name; e.g. APP fills the string's
		// placeholder.
		assertEquals(a.getString(R.string.lock_view_fake_msg, APP), shadowOf(crash).getMessage().toString());
		// No num1 key exists while the fake crash is showing; the keypad is only set up after the
		// long press.
		assertNull(a.findViewById(R.id.num1));
		// A long press on OK, not a click, closes the crash dialog and reveals the keypad.
		crash.getButton(AlertDialog.BUTTON_POSITIVE).performLongClick();
		assertFalse(crash.isShowing());
		type(a, "1234");
		assertTrue(passedSentFor(APP));
	}

	@Test
	public void homeLockShowsATickingClock() {
		// Home lock on the app's own package: the clock replaces the locked app's info.
		PinActivity a = lockScreen(app, app.getPackageName(), true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.time_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.app_info).getVisibility());
		DigitalClock clock = (DigitalClock) a.findViewById(R.id.time);
		assertFalse(clock.getText().toString().isEmpty());
		// Clearing the text and advancing the looper by one second proves the clock refills itself
		// on a scheduled tick rather than only at creation.
		clock.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(clock.getText().toString().isEmpty());
	}

	@Test
	public void homeLockReenablesTheKeyguardEvenAfterANewIntentMadeItAnAppLock() {
		// homeLock is true here; the activity built from this intent disables the keyguard.
		ActivityStartupHandler.blockActivity(app, 0, false, false, APP, APP + ".Main", false, true, 1, null);
		ActivityController<PinActivity> home = Robolectric.buildActivity(PinActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE))
				.newKeyguardLock("test");
		// A fresh KeyguardLock shows the shadow keyguard state the home lock left behind.
		assertFalse(shadowOf(keyguard).isEnabled());
		// The second intent is for the same package with homeLock false; delivered through
		// newIntent, it turns the screen into an app lock before it is destroyed, and the keyguard
		// must still come back.
		ActivityStartupHandler.blockActivity(app, 0, false, false, APP, APP + ".Main", false, false, 1, null);
		home.newIntent(shadowOf(app).getNextStartedActivity()).pause().stop().destroy();
		assertTrue(shadowOf(keyguard).isEnabled());
	}
}
