/*
 * Tests the premium settings screen, whose features depend on the premium key app being installed.
 * installKey installs the key package and a resolver for its KEY_INTENT action, and the tests open
 * PremiumSettingActivity before and after that. click runs the preference's hidden
 * performClick(PreferenceScreen) by reflection, so listeners react as to a tap. Covered are hiding
 * the launcher icon and opening the app by dialling '#' plus the PIN, the shuffled keypad, and the
 * bulk-buy alert on a licence error. LicenseChecker.sCachedGpJson is static, so tearDown resets
 * it.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.license.LicenseChecker;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.setting.PremiumSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
	/**
	 * The main activity's enabled setting is what hiding the icon changes.
	 */
	private static final ComponentName MAIN = new ComponentName("com.hi.applock", "com.hi.applock.MainActivity");

	private Application app;

	@Before
	public void setUp() {
		// Only these two singletons are cleared here; the PIN lock screens built through
		// PinLockTest.lockScreen read the fresh SettingsManager.
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		SettingsManager.getInstance(app).setPassword("1234");
	}

	@After
	public void tearDown() {
		// The static cache outlives each test; resetting it keeps the licence JSON of one test
		// from reaching the next.
		LicenseChecker.sCachedGpJson = "";
	}

	private static PremiumSettingActivity open() {
		return Robolectric.buildActivity(PremiumSettingActivity.class).setup().get();
	}

	private static void click(PremiumSettingActivity screen, String key) {
		// performClick(PreferenceScreen) is not public, so it is called by reflection with the
		// screen's root preference screen.
		ReflectionHelpers.callInstanceMethod(screen.findPreference(key), "performClick",
				ClassParameter.from(PreferenceScreen.class, screen.getPreferenceScreen()));
	}

	/** The user buys the premium key: its app is installed. */
	static void installKey(Application app) {
		PackageInfo key = new PackageInfo();
		key.packageName = "com.hi.applock.key";
		// Both the installed package and a resolvable KEY_INTENT are set up, so the key counts as
		// present by either check.
		shadowOf(app.getPackageManager()).installPackage(key);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.hi.applock.KEY_INTENT"), new ResolveInfo());
	}

	/** The digit keys' labels, in the layout's order 1 to 9, then 0. */
	private static String labels(Activity pin) {
		String labels = "";
		for (int id : KEYS) {
			// Concatenates the labels in KEYS order; with the plain keypad this gives
			// "1234567890".
			labels += ((Button) pin.findViewById(id)).getText();
		}
		return labels;
	}

	private static final int[] KEYS = { R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7,
			R.id.num8, R.id.num9, R.id.num0 };

	private int mainState() {
		return app.getPackageManager().getComponentEnabledSetting(MAIN);
	}

	@Test
	public void hidingTheIconNeedsTheKeyAndThenDiallingThePinOpensTheApp() {
		PremiumSettingActivity screen = open();
		// Without the key, ticking hidden opens the key dialog on its first page and leaves the
		// box unticked and the main activity enabled.
		click(screen, "hidden");
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		ViewPager pager = (ViewPager) dialog.getContentView().findViewById(R.id.viewpage);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(((CheckBoxPreference) screen.findPreference("hidden")).isChecked());
		assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mainState());
		// OK in the key dialog opens the store page of the key package.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("market://details?id=com.hi.applock.key",
				shadowOf(app).getNextStartedActivity().getDataString());

		installKey(app);
		// A new screen is opened so the key installed above is seen.
		screen = open();
		click(screen, "hidden");
		assertTrue(((CheckBoxPreference) screen.findPreference("hidden")).isChecked());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mainState());

		// An ordered outgoing-call broadcast with result data "#1234" is '#' followed by the PIN;
		// the main activity starts though its component stays disabled.
		app.sendOrderedBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"), null, null, null,
				Activity.RESULT_OK, "#1234", null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mainState());
	}

	@Test
	public void theRandomKeypadShufflesTheLockScreensDigitsAndTheirLabelsTypeThePin() {
		assertEquals("1234567890", labels(PinLockTest.lockScreen(app, PinLockTest.APP, false)));
		installKey(app);
		// The random keypad can only be switched on once the key is installed.
		click(open(), "randomKeyboard");
		assertTrue(SettingsManager.getInstance(app).isRandomKeyboard());

		PinActivity pin = PinLockTest.lockScreen(app, PinLockTest.APP, false);
		String labels = labels(pin);
		// The check can fail if the shuffle happens to give the layout order.
		assertNotEquals("1234567890", labels);
		char[] digits = labels.toCharArray();
		Arrays.sort(digits);
		// Sorting the labels checks they are a permutation of all ten digits, each once.
		assertEquals("0123456789", new String(digits));
		for (char digit : "1234".toCharArray()) {
			// Each PIN digit is pressed on the key whose label shows it; e.g. if labels start "7",
			// pressing '7' clicks R.id.num1. The label, not the key's id, decides the digit.
			pin.findViewById(KEYS[labels.indexOf(digit)]).performClick();
		}
		assertTrue(pin.isFinishing());
	}

	@Test
	public void aLicenceErrorShowsTheBulkBuyAlert() {
		// A stored app id and key plus a cached JSON with corp_enable 0 make ticking fake_error
		// show the bulk-buy alert and leave the box unticked.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("key_user_appid", "corp").putString("key_user_key", "k").commit();
		LicenseChecker.sCachedGpJson = "{\"corp_enable\":0}";
		PremiumSettingActivity screen = open();
		click(screen, "fake_error");
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.bulkbuy_alert_content),
				((TextView) dialog.findViewById(R.id.prompt)).getText().toString());
		assertFalse(((CheckBoxPreference) screen.findPreference("fake_error")).isChecked());
	}
}
