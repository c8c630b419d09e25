/*
 * Robolectric tests that drive the anti-theft feature end to end. SMS commands are built as raw
 * GSM PDUs and broadcast as received, and the checks look at replies caught by the shadow SMS
 * manager, started services, stored preferences and dialogs. Before each test, setUp resets the
 * singletons, sets the PIN to 1234, stores a trusted number and turns anti-theft on; awaitSms
 * waits for replies sent from background threads.
 */
package com.hi.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.hi.applock.antitheft.location.LocationService;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.premium.PremiumPreview;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.setting.AntiTheftSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {
	/**
	 * Sender of every command SMS; command replies are expected back at this number.
	 */
	private static final String OWNER = "+15550001";
	/**
	 * Stored as the security number; the SIM change alert goes here.
	 */
	private static final String TRUSTED = "+15550002";

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// the geocoder points at a closed port on this machine: nothing answers, nothing waits
		System.setProperty("applock.geocoder", "http://127.0.0.1:1");
		// Without this reset, the static singletons would keep a prior test's preferences and
		// settings against the fresh application.
		ReflectionHelpers.setStaticField(LockPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Marks the device as able to send SMS.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		// The PIN that command messages must carry after the '#'.
		SettingsManager.getInstance(app).setPassword("1234");
		// So awaitSms sees only messages this test sends.
		sms().clearLastSentMultipartTextMessageParams();
		// Robolectric has no SMS service to name the SIM that sends: the default manager gets one
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		// Anti-theft starts on with TRUSTED as the security number; a test that needs it off
		// removes these keys.
		prefs.edit().putBoolean("enable_anti_theft", true).putString("key_security_number", TRUSTED).commit();
		// SkyAppLockApplication's SMS receiver takes messages from holders of BROADCAST_SMS, as the phone is
		shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
	}

	/** A GSM SMS-DELIVER PDU from the given number carrying text (7-bit alphabet). */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The leading '+' is dropped; the international type byte below stands for it.
		String digits = from.substring(1);
		o.write(0); // no service centre
		o.write(4); // SMS-DELIVER
		// The address length counts digits, not bytes.
		o.write(digits.length());
		// 0x91 marks an international number in the ISDN numbering plan.
		o.write(0x91);
		for (int i = 0; i < digits.length(); i += 2) {
			// Digits go in pairs with the second one in the high nibble, and F pads an odd last
			// digit: 15550001 becomes 51 55 00 10.
			int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			o.write(hi << 4 | (digits.charAt(i) - '0'));
		}
		// Protocol identifier 0 and data coding 0, the default 7-bit alphabet.
		o.write(0);
		o.write(0);
		// Seven-byte service centre timestamp.
		o.write(new byte[] { 0x42, 0x10, 0x10, 0, 0, 0, 0 }, 0, 7);
		// For 7-bit data the length counts characters, not bytes.
		o.write(text.length());
		int acc = 0, bits = 0;
		// Each character's seven bits are stacked above the bits already held, low bits first, and
		// each full byte is written out; letters, digits and '#' have the same codes in ASCII and
		// this alphabet. E.g. for "LO": 0x4C, then 0x4F shifted by 7, gives 0x27CC, which writes
		// CC and leaves 27 for the last byte.
		for (char c : text.toCharArray()) {
			acc |= c << bits;
			bits += 7;
			while (bits >= 8) {
				o.write(acc & 0xFF);
				acc >>>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) o.write(acc);
		return o.toByteArray();
	}

	private void receiveSms(String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// One PDU per message; format 3gpp makes receivers parse it as GSM.
		sms.putExtra("pdus", new Object[] { pdu(OWNER, text) });
		sms.putExtra("format", "3gpp");
		// Sent ordered, as the system sends SMS_RECEIVED; idling the main looper runs the
		// receivers before this returns.
		app.sendOrderedBroadcast(sms, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/** Idles the main looper until a background thread has sent an SMS (or gives up). */
	private ShadowSmsManager.TextMultipartParams awaitSms() throws InterruptedException {
		// Polls up to 200 times at 20 ms, about four seconds, idling the main looper so posted
		// work can run; returns null if nothing was sent.
		for (int i = 0; i < 200 && sms().getLastSentMultipartTextMessageParams() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return sms().getLastSentMultipartTextMessageParams();
	}

	@Test
	public void locaSmsIsAnsweredWithTheLocation() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// An enabled GPS provider gives LocationService a source for the simulated fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		receiveSms("LOCA#1234");
		Intent started = shadowOf(app).getNextStartedService();
		// Skips other services the command started until LocationService's intent appears.
		while (started != null && !LocationService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		assertNotNull(started);
		// The shadow only records the start, so the service is built and started by hand with that
		// intent.
		Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8566);
		fix.setLongitude(2.3522);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		ShadowSmsManager.TextMultipartParams reply = awaitSms();
		assertNotNull(reply);
		assertEquals(OWNER, reply.getDestinationAddress());
		// A reply may be split into parts, so they are joined before the coordinates are searched
		// for.
		String text = String.join("", reply.getParts());
		assertTrue(text, text.contains("48.8566") && text.contains("2.3522"));
	}

	@Test
	public void lockNeedsTheRightPinAndStartsTheHomeLock() {
		SharedPreferences tasks = LockPreferences.getPreferences(app);
		tasks.edit().putBoolean("key_tool_tasker_time1", true).commit();
		// With the wrong PIN, home lock stays off and the tasker flag set above is left as it is.
		receiveSms("LOCK#9999");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(SettingsManager.getInstance(app).isHomeLockEnabled());
		assertTrue(tasks.getBoolean("key_tool_tasker_time1", false));

		// The right PIN turns home lock on, clears key_tool_tasker_time1, enables the service and
		// broadcasts the homeself action.
		receiveSms("LOCK#1234");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(SettingsManager.getInstance(app).isHomeLockEnabled());
		assertFalse(tasks.getBoolean("key_tool_tasker_time1", true));
		assertTrue(SettingsManager.getInstance(app).isServiceEnabled());
		boolean homeSelf = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			homeSelf |= "com.hi.applock.homeself".equals(i.getAction());
		}
		assertTrue(homeSelf);
	}

	@Test
	public void econnSmsTurnsWifiOn() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// Checked straight after the command; receiveSms has already idled the looper, so the
		// change is visible here.
		receiveSms("ECONN#1234");
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void changedSimAfterBootSendsOneSmsToTheTrustedNumber() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The current SIM serial differs from the stored one, which is the change that must
		// trigger the alert.
		shadowOf(tm).setSimSerialNumber("8901-OTHER");
		prefs.edit().putString("key_sim_serial_number", "8901-OWNER").commit();

		app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing is sent right after boot; the alert comes only after a minute of idling.
		assertNull(sms().getLastSentMultipartTextMessageParams());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

		// awaitSms covers a send made from a background thread after the delay.
		ShadowSmsManager.TextMultipartParams sent = awaitSms();
		assertNotNull(sent);
		assertEquals(TRUSTED, sent.getDestinationAddress());
		assertEquals(app.getString(R.string.sim_change_message), String.join("", sent.getParts()));
	}

	private static void click(Preference pref, PreferenceScreen screen) {
		// performClick with a screen argument is not public, so it is called through reflection.
		ReflectionHelpers.callInstanceMethod(pref, "performClick",
				ClassParameter.from(PreferenceScreen.class, screen));
	}

	@Test
	public void turningAntiTheftOnNeedsPremiumAndStoresNumberAndSim() {
		prefs.edit().remove("enable_anti_theft").remove("key_security_number").commit();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("8901-OWNER");

		AntiTheftSettingActivity screen = Robolectric.buildActivity(AntiTheftSettingActivity.class).setup().get();
		// Without the key package, the switch opens a PremiumPreview dialog and the setting stays
		// off.
		click(screen.findPreference("enable_anti_theft"), screen.getPreferenceScreen());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((CustomAlertDialog) dialog).getContentView() instanceof PremiumPreview);
		assertFalse(prefs.getBoolean("enable_anti_theft", false));
		dialog.dismiss();

		PackageInfo key = new PackageInfo();
		key.packageName = "com.hi.applock.key";
		// With the key package installed and its intent resolvable, the same click opens the guide
		// dialog instead.
		shadowOf(app.getPackageManager()).installPackage(key);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.hi.applock.KEY_INTENT"), new ResolveInfo());
		screen = Robolectric.buildActivity(AntiTheftSettingActivity.class).setup().get();
		click(screen.findPreference("enable_anti_theft"), screen.getPreferenceScreen());
		CustomAlertDialog guide = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		((EditText) guide.getContentView().findViewById(R.id.edittext)).setText(TRUSTED);
		// Confirming stores the flag, the typed number and the current SIM serial.
		guide.findViewById(R.id.btn_ok).performClick();

		assertTrue(prefs.getBoolean("enable_anti_theft", false));
		assertEquals(TRUSTED, prefs.getString("key_security_number", ""));
		assertEquals("8901-OWNER", prefs.getString("key_sim_serial_number", ""));
	}
}
