/*
 * Tests for the PIN setup wizard and the security question screen. WizardActivity takes the PIN
 * twice. On a match it stores HashUtil.hash of the PIN, in the default preferences under
 * "password", or in ProfilePreferences for a profile, and then starts PasswordQActivity. That
 * screen stores the question and answer ByteEncoder-encoded and the hint as plain text. Extras
 * choose the other flows: is_reset_pwd, key_type_profile with key_profile_id, and
 * is_reset_question. The first test follows the whole path from MainActivity to a lock screen that
 * accepts both the PIN and the answer.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hi.applock.tool.profile.ProfileActivity;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.wizard.PasswordQActivity;
import com.hi.applock.wizard.WizardActivity;
import com.hi.util.ByteEncoder;
import com.hi.util.HashUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		PinLockTest.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private static void enter(Activity a, String pin) {
		PinLockTest.type(a, pin);
		// In these screens the view with id back submits what was typed, which is what moves the
		// wizard on a step.
		a.findViewById(R.id.back).performClick();
	}

	private PasswordQActivity nextQuestionScreen() {
		// The question screen is built from the intent that was actually started, so its extras
		// carry over.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PasswordQActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PasswordQActivity.class, next).setup().get();
	}

	private static void save(PasswordQActivity q, String question, String answer, String hint) {
		((EditText) q.findViewById(R.id.question_input)).setText(question);
		((EditText) q.findViewById(R.id.answer_input)).setText(answer);
		((EditText) q.findViewById(R.id.pwd_hint_input)).setText(hint);
		q.findViewById(R.id.save).performClick();
	}

	@Test
	public void firstRunSetsPinAndQuestionThenTheLockScreenTakesThem() {
		StartApp.disableSandboxActivityFlag();
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent wizard = shadowOf(app).getNextStartedActivity();
		assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
		WizardActivity w = Robolectric.buildActivity(WizardActivity.class, wizard).setup().get();
		enter(w, "1234");
		// The first entry only opens the confirm step; nothing is stored until a matching second
		// entry.
		assertFalse(WizardActivity.hasPin(app));
		enter(w, "1234");
		// Only the hash is stored, never the typed digits.
		assertEquals(HashUtil.hash("1234"), prefs.getString("password", null));
		assertTrue(WizardActivity.hasPin(app));
		assertTrue(w.isFinishing());

		PasswordQActivity q = nextQuestionScreen();
		save(q, "First pet?", "rex", "pet");
		// The question and answer are stored ByteEncoder-encoded, while the hint stays as typed.
		assertEquals(ByteEncoder.encode("First pet?".getBytes()), prefs.getString("pref_lock_question", null));
		assertEquals(ByteEncoder.encode("rex".getBytes()), prefs.getString("pref_lock_answer", null));
		assertEquals("pet", prefs.getString("pref_lock_hint", null));
		assertTrue(q.isFinishing());
		// Saving the question ends the first setup.
		assertFalse(WizardActivity.isFirstSetup(app));

		// A lock screen for any package now accepts the wizard's PIN.
		PinActivity lock = PinLockTest.lockScreen(app, "com.example.mail", false);
		PinLockTest.type(lock, "1234");
		assertTrue(lock.isFinishing());
		lock = PinLockTest.lockScreen(app, "com.example.mail", false);
		// The right answer on a fresh lock screen opens the wizard again to reset the PIN.
		PinLockTest.answer(lock, "rex");
		Intent reset = shadowOf(app).getNextStartedActivity();
		assertEquals(WizardActivity.class.getName(), reset.getComponent().getClassName());
	}

	@Test
	public void mismatchStartsOverAndStoresNothing() {
		WizardActivity w = Robolectric.buildActivity(WizardActivity.class).setup().get();
		enter(w, "1234");
		enter(w, "4321");
		// A mismatch shows the input_pincode_diff toast, stores nothing and returns the title to
		// the first prompt. The screen stays open and starts nothing.
		assertEquals(w.getString(R.string.input_pincode_diff), ShadowToast.getTextOfLatestToast());
		assertFalse(WizardActivity.hasPin(app));
		assertEquals(w.getString(R.string.first_set_pincode_title),
				((TextView) w.findViewById(R.id.title)).getText().toString());
		assertFalse(w.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void pinShorterThanFourDigitsIsRefused() {
		WizardActivity w = Robolectric.buildActivity(WizardActivity.class).setup().get();
		enter(w, "123");
		// Three digits are refused with a toast, and the wizard stays on its first step.
		assertEquals(w.getString(R.string.pincode_enter_less_length), ShadowToast.getTextOfLatestToast());
		assertEquals(w.getString(R.string.first_set_pincode_title),
				((TextView) w.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void resetStoresTheNewPinAndFinishes() {
		SettingsManager.getInstance(app).setPassword("1111");
		Intent i = new Intent(app, WizardActivity.class).putExtra("is_reset_pwd", true);
		WizardActivity w = Robolectric.buildActivity(WizardActivity.class, i).setup().get();
		enter(w, "2222");
		enter(w, "2222");
		// In reset mode the new hash replaces the old one.
		assertEquals(HashUtil.hash("2222"), SettingsManager.getInstance(app).getPassword());
		// The success toast shows the new PIN itself.
		assertEquals(w.getString(R.string.reset_pincode_sessuce_tip, "2222"), ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
		// A reset never leads on to the question screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void profileGetsItsOwnPinAndQuestion() {
		Intent i = new Intent(app, WizardActivity.class).putExtra("key_type_profile", true).putExtra("key_profile_id", 2);
		WizardActivity w = Robolectric.buildActivity(WizardActivity.class, i).setup().get();
		enter(w, "5678");
		enter(w, "5678");
		ProfilePreferences pp = ProfilePreferences.getInstance(app);
		// The profile's hash goes to ProfilePreferences under id 2, and the main PIN stays unset.
		assertEquals(HashUtil.hash("5678"), pp.getPassword(2));
		assertFalse(WizardActivity.hasPin(app));

		save(nextQuestionScreen(), "Town?", "oslo", "");
		// Index 1 of the profile's security questions holds the encoded answer, and the main
		// answer key stays unset.
		assertEquals(ByteEncoder.encode("oslo".getBytes()), pp.getSecurityQuestions(2)[1]);
		assertNull(prefs.getString("pref_lock_answer", null));
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// After its question, a profile returns to ProfileActivity, with its id passed as key_id.
		assertEquals(2, profile.getIntExtra("key_id", 0));
	}

	@Test
	public void questionNeedsQuestionAndAnswerAndFromSettingsLeavesSetupAlone() {
		Intent i = new Intent(app, PasswordQActivity.class).putExtra("is_reset_question", true);
		PasswordQActivity q = Robolectric.buildActivity(PasswordQActivity.class, i).setup().get();
		// An answer of only spaces counts as empty. The tip_answer_input_null toast is shown and
		// nothing is stored.
		save(q, "Town?", "  ", "");
		assertEquals(q.getString(R.string.tip_answer_input_null), ShadowToast.getTextOfLatestToast());
		assertNull(prefs.getString("pref_lock_question", null));
		assertFalse(q.isFinishing());
		save(q, "Town?", "oslo", "");
		assertEquals(ByteEncoder.encode("Town?".getBytes()), prefs.getString("pref_lock_question", null));
		assertTrue(q.isFinishing());
		// Saving from settings, with is_reset_question set, leaves the first-setup state
		// unchanged.
		assertTrue(WizardActivity.isFirstSetup(app));
	}
}
