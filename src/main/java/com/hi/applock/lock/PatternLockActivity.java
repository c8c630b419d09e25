/*
 * Pattern-drawing version of the lock screen. Before the base onCreate inflates anything, it picks
 * a layout by orientation and theme. Its markContentReady override then binds the views, sets up
 * the pattern view, menu and theme button, applies the skin and, for a home lock, adds a clock.
 * Helper classes such as the pattern callback, the clear runnable and the dialog and click
 * listeners call back into it through static methods. The same binding runs again after a
 * configuration change or a late inflation in onNewIntent, and onDestroy releases backgrounds and
 * bitmaps.
 */
package com.hi.applock.lock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.SettingsManager;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.infocenter.InfoCenterConfigService;
import com.hi.applock.pattern.LinearLayoutWithDefaultTouchRecepient;
import com.hi.applock.pattern.LockPatternView;
import com.hi.applock.pattern.PatternDisplayMode;
import com.hi.applock.pattern.PatternListener;
import com.hi.applock.pattern.PatternUtils;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.support.BitmapLoader;
import com.hi.applock.theme.ThemeTabActivity;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.LockScreenStyle;
import com.hi.applock.ui.DigitalClock;
import com.hi.applock.ui.LockViewMenu;
import com.hi.util.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PatternLockActivity extends LockActivity {
	/**
	 * The number of times that the user has unsuccessfully tried to unlock the
	 * phone.
	 */
	private int wrongAttempts;

	private TextView headerText;
	private TextView footerText;
	/**
	 * Package-visible so helper classes and scheduleClearPattern can reach it; it is reassigned on
	 * every markContentReady.
	 */
	LockPatternView patternView;
	private LinearLayoutWithDefaultTouchRecepient topLayout;

	private ImageView themeNewButton;

	private View topLayoutView;
	private View bottomLayoutView;
	private ThemeManager skinManager;

	private ImageView appIcon;

	private View appIconCover;
	private TextView appText;

	private View titleLayout;
	private View titleLine;
	private TextView titleText;
	private ImageView menuButton;

	LockViewMenu lockMenu;

	/**
	 * Kept from onCreate so markContentReady can tell a first launch from a restore.
	 */
	private Bundle savedState;

	/**
	 * One shared instance, so removeCallbacks in scheduleClearPattern can cancel a pending clear.
	 */
	Runnable clearErrorRunnable = new PatternClearRunnable(this);

	private PatternListener patternListener = new PatternLockCallback(this);

	/**
	 * A null intent hides the app-info row. An empty package name leaves the row as the layout
	 * made it. A failed lookup, including an Error, also hides the row. The view fields are
	 * assigned even when empty because applySkin uses them.
	 */
	private void bindAppInfo(Intent intent) {
		if (null == intent) {
			findViewById(R.id.app_info).setVisibility(View.GONE);
		} else {
			appIcon = (ImageView) findViewById(R.id.app_icon);
			appIconCover = findViewById(R.id.app_icon_cover);
			appText = (TextView) findViewById(R.id.app_text);
			String lockedPackagName = intent.getStringExtra("lockedPackagName");
			if (!TextUtils.isEmpty(lockedPackagName)) {
				try {
					ApplicationInfo appInfo = getPackageManager().getApplicationInfo(lockedPackagName, 0);
					Drawable icon = appInfo.loadIcon(getPackageManager());
					CharSequence label = appInfo.loadLabel(getPackageManager());
					appIcon.setImageDrawable(icon);
					appText.setText(label);
				} catch (Exception | Error e) {
					findViewById(R.id.app_info).setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * A missing drawing cache throws inside the try and is ignored; the background is cleared
	 * either way.
	 */
	private static void recycleView(View view) {
		try {
			view.getDrawingCache().recycle();
		} catch (Exception e) {

		}
		view.setBackgroundDrawable(null);
	}

	static void showStatus(PatternLockActivity activity, UnlockStatus status) {
		activity.updateStatus(status);
	}

	/**
	 * Both unlock states clear the footer and re-enable input, and the wrong state also turns on
	 * the pattern's wrong display mode. LockedOut only clears and disables the pattern view when
	 * one is bound.
	 */
	private void updateStatus(UnlockStatus status) {
		switch (status) {
		case NeedToUnlock:
			headerText.setText(R.string.lockpattern_need_to_unlock_c);

			footerText.setText("");

			patternView.setEnabled(true);
			patternView.enableInput();
			break;
		case NeedToUnlockWrong:
			headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
			footerText.setText("");
			patternView.setDisplayMode(PatternDisplayMode.Wrong);
			patternView.setEnabled(true);
			patternView.enableInput();
			break;
		case LockedOut:
			if (patternView != null) {
				patternView.clearPattern();
				patternView.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	// clears the wrong pattern two seconds later
	static void scheduleClearPattern(PatternLockActivity activity) {
		// Removing first restarts the 2000 ms timer rather than stacking clears: a wrong pattern
		// at 0 s and another at 1.5 s gives one clear at 3.5 s.
		activity.patternView.removeCallbacks(activity.clearErrorRunnable);
		activity.patternView.postDelayed(activity.clearErrorRunnable, 2000L);
	}

	// asks the user to confirm that the pattern was forgotten
	static void showForgetDialog(PatternLockActivity activity) {
		CustomAlertDialog dialog = new CustomAlertDialog(activity);
		dialog.setCustomTitle(R.string.tip);
		dialog.setMessage(R.string.lockpattern_forget_dialog_msg);
		dialog.setCancelButton(R.string.cancel, new PatternLockDismissListener(activity, dialog));
		dialog.setOkButton(R.string.confirm, new PatternLockConfirmListener(activity, dialog));
		dialog.show();
	}

	static void openThemePicker(PatternLockActivity activity) {
		// The flag is set before starting the picker so the base onPause does not relock while the
		// picker is in front; the home-lock flag and locked package travel with the intent.
		activity.mIsThemeLaunch = true;
		Intent intent = new Intent(activity, ThemeTabActivity.class);
		intent.putExtra("extra_intent_from_pinview", true);
		intent.putExtra("extra_intent_from_pinview_homelock", activity.mIsHomeLock);
		intent.putExtra("extra_intent_from_pinview_pkg", activity.lockedPackage);
		activity.startActivity(intent);
		Tracker.trackEvent("ThemeIcon", "clickThemeIcon_patternAct");
	}

	/**
	 * The button is hidden in profile mode or when the locked package is "com.android.vending".
	 * The click listener is attached even when hidden, and lockedPackage must not be null here.
	 */
	private void setupThemeButton() {
		themeNewButton = (ImageView) findViewById(R.id.theme_new);

		if (null != themeNewButton) {
			if (mProfileExtur || lockedPackage.equals("com.android.vending")) {
				themeNewButton.setVisibility(View.GONE);
			}
			themeNewButton.setOnClickListener(new PatternThemeClickListener(this));
		}

	}

	/**
	 * Nothing is styled when the theme has no dialog style. A failure on the top or bottom panel
	 * is tracked and styling goes on.
	 */
	private void applySkin() {

		LockScreenStyle skin = skinManager.dialogStyle;

		if (skin == null) {
			return;
		}
		patternView.setRenderEnabled(true);
		try {
			skinManager.applyBackground(topLayoutView, skin.topBackground);
			skinManager.applyBackground(bottomLayoutView, skin.bottomBackground);
		} catch (Exception e) {
			Tracker.trackEvent("Error", "e_loadSkin_setBackground");
		}

		skinManager.applyBackground(titleLine, skin.titleLineBackground);
		skinManager.applyBackground(appIconCover, skin.appIconCoverBackground);
		skinManager.applyBackground(headerText, skin.messageBackground);

		headerText.setTextColor(skin.messageTextColor);
		titleText.setTextColor(skin.titleTextColor);
		appText.setTextColor(skin.appTextColor);

		if (null != themeNewButton) {
			// The preference chooses the update-notice icon over the normal theme icon.
			boolean newVersion = LockPreferences.getPreferences(PatternLockActivity.this)
					.getBoolean("theme_new_update_notice", false);
			if (newVersion) {
				skinManager.applyBackground(themeNewButton, skin.themeNewUpdateIcon);
			} else {
				skinManager.applyBackground(themeNewButton, skin.themeNewIcon);
			}
		}

		// For a home lock with the app's own theme and the wallpaper setting on, the wallpaper
		// goes behind transparent panels; with the setting off, no root background is applied.
		// Every other case uses the skin's root background.
		if (mIsHomeLock) {
			if (TextUtils.equals(ThemeManager.getCurrentTheme(), getPackageName())) {
				if (SettingsManager.getInstance(this).isHomeLockWallpaper()) {
					topLayout.setBackgroundDrawable(
							BitmapLoader.getWallpaperDrawable(PatternLockActivity.this, 250));
					try {
						topLayoutView.setBackgroundResource(R.drawable.transparent);
						bottomLayoutView.setBackgroundResource(R.drawable.transparent);

					} catch (Exception e) {
						Tracker.trackEvent("Error", "e_loadSkin_setBackground");
					}
				}
			} else {
				skinManager.applyBackground(topLayout, skin.rootBackground);
			}

		} else {
			skinManager.applyBackground(topLayout, skin.rootBackground);
		}

		if (skin.centerAppInfo) {
			LinearLayout appInfo = (LinearLayout) findViewById(R.id.app_info);
			appInfo.setGravity(Gravity.CENTER);
			appText.setVisibility(View.GONE);
			headerText.setGravity(Gravity.CENTER);
		}

		// The dark theme keeps the layout's own title background.
		if (!ThemeManager.getCurrentTheme().equals("com.hi.applock.theme.dark")) {
			skinManager.applyBackground(titleLayout, skin.titleBackground);
		}

	}

	@Override
	public final void markContentReady() {
		// The base call comes first so mContentReady is true before views are bound.
		super.markContentReady();

		bindAppInfo(getIntent());

		titleLayout = findViewById(R.id.title_layout);
		titleLine = findViewById(R.id.titleline);
		menuButton = (ImageView) findViewById(R.id.lock_menu);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.lock_view_title);

		headerText = (TextView) findViewById(R.id.headerText);
		patternView = (LockPatternView) findViewById(R.id.lockPattern);
		footerText = (TextView) findViewById(R.id.footerText);

		topLayout = (LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout);
		// Touches anywhere on the top layout are forwarded to the pattern view.
		topLayout.setDefaultTouchRecepient(patternView);

		topLayoutView = findViewById(R.id.top_layout);
		bottomLayoutView = findViewById(R.id.bottom_layout);

		// Vibration defaults to off and the visible line to on; stealth mode is the inverse of the
		// visible-line setting.
		boolean pattern_vibrate = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vibrate_pattern",
				false);
		patternView.setTactileFeedbackEnabled(pattern_vibrate);

		boolean visible_line = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("visible_line", true);
		patternView.setInStealthMode(!visible_line);

		// register the pattern listener so that we can respond to the user
		// entering a pattern.
		patternView.setOnPatternListener(patternListener);
		updateStatus(UnlockStatus.NeedToUnlock);

		// On a restore the wrong-attempt count is read back; on a fresh start with no stored
		// pattern, the screen finishes at once as passed.
		if (savedState != null) {
			wrongAttempts = savedState.getInt("num_wrong_attempts");
		} else {
			// on first launch, if no lock pattern is set, then finish as
			// passed.
			if (!PatternUtils.hasPattern()) {
				finishAsPassed();
			}
		}

		if (null != menuButton) {
			// The selected state marks that new info-center content is waiting.
			if (InfoCenterConfigService.hasNewInfo(PatternLockActivity.this)) {
				menuButton.setSelected(true);
			}
			menuButton.setOnClickListener(new PatternMenuClickListener(this));
		}

		// When called from onCreate, lockMenu is still null. The package is then passed to its
		// constructor instead.
		if (null != lockMenu) {
			lockMenu.setLockedPackage(lockedPackage);
		}
		setupThemeButton();

		// The skin manager is rebuilt from the applied theme each time, before applySkin reads its
		// style.
		skinManager = ThemeManager.getInstance(this, ThemePreferences.getInstance(this).getApplyPackageName());

		applySkin();

		LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time_layout);

		// A home lock swaps the app row and header for a clock: the next-alarm line is filled only
		// when the system value is non-empty, and the date uses "yyyy-MM-dd  EEE". Fixed colours
		// are applied only when no wallpaper is shown.
		if (mIsHomeLock) {
			findViewById(R.id.app_info).setVisibility(View.GONE);
			headerText.setVisibility(View.INVISIBLE);
			timeLayout.setVisibility(View.VISIBLE);

			View timelockview = inflater.inflate(R.layout.home_lock_time_layout, null);
			timeLayout.addView(timelockview);

			TextView datetv = (TextView) timelockview.findViewById(R.id.date);
			TextView nextAlarmtv = (TextView) timelockview.findViewById(R.id.nextAlarm);
			String nextAlarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
			if (!TextUtils.isEmpty(nextAlarm) && null != nextAlarmtv) {
				nextAlarmtv.setText(nextAlarm);
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  EEE");

			String datetime = formatter.format(new Date());

			datetv.setText(datetime);
			if (!SettingsManager.getInstance(this).isHomeLockWallpaper()) {
				datetv.setTextColor(0xff33b5e5);
				nextAlarmtv.setTextColor(0x8033b5e5);
				DigitalClock clock = ((DigitalClock) timelockview.findViewById(R.id.time));
				clock.setTextColor(0xff33b5e5);
			}
		} else {
			timeLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * lockMenu is created in onCreate, so this works only after onCreate has run.
	 */
	public final void hideSecurePassword() {
		lockMenu.hideSecurePassword();

	}

	/**
	 * Broadcasts a passed unlock for a non-empty package, then finishes as passed even if reading
	 * the extra threw. It does not override the base class's private method of the same name, so
	 * calls made inside the base class still run that one.
	 */
	public void goToHomeScreen() {
		try {
			String gotPkg = getIntent().getStringExtra("lockedPackagName");
			if (gotPkg.length() > 0) {
				sendBroadcast(new Intent("com.topfunapp.applock.passed")
						.putExtra("com.topfunapp.applock.extra.package", gotPkg)
						.putExtra("extra_bundle_data", extraBundle));
			}

		} catch (Exception e) {
			Tracker.trackEvent("Error", "e_testPassed");
		}
		finishAsPassed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Works only after content is first ready. Landscape uses its own layout; portrait chooses
		// by theme; other orientations keep the current views. Each new layout is rebound through
		// markContentReady, and a failed inflation is only tracked.
		if (mContentReady) {
			try {
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setContentView(R.layout.activity_lock_pattern_lands);
					markContentReady();
				} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

					if (isDarkTheme()) {
						setContentView(R.layout.activity_lock_pattern_old);
					} else {
						setContentView(R.layout.activity_lock_pattern);

					}

					markContentReady();
				}
			} catch (OutOfMemoryError e) {
				Tracker.trackEvent("Error", "oom_onConfigurationChanged");
			} catch (Exception e) {
				Tracker.trackEvent("Error", "InflateException_onConfigurationChanged");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both the window feature and the layout id must be set before super.onCreate, because
		// setContentView happens inside it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLayoutResId(R.layout.activity_lock_pattern_lands);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (isDarkTheme()) {
				setLayoutResId(R.layout.activity_lock_pattern_old);
			} else {
				setLayoutResId(R.layout.activity_lock_pattern);
			}

		}
		super.onCreate(savedInstanceState);

		savedState = savedInstanceState;
		// Built after super.onCreate so lockedPackage has already been read from the intent.
		lockMenu = new LockViewMenu(this, lockedPackage, new LockScreenCallback(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		boolean release = true;
		// On ICE_CREAM_SANDWICH_MR1 the views and bitmaps are left as they are.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			release = false;
		}
		if (release) {
			// Any null view throws, and the exception skips the rest of the releases.
			try {
				recycleView(topLayout);

				titleLine.setBackgroundDrawable(null);
				headerText.setBackgroundDrawable(null);
				appIconCover.setBackgroundDrawable(null);
				titleLayout.setBackgroundDrawable(null);
				patternView.releaseBitmaps();
				if (topLayoutView != null)
					recycleView(topLayoutView);
				if (bottomLayoutView != null)
					recycleView(bottomLayoutView);
			} catch (Exception e) {

			}
		}
		// Asks the runtime to run garbage collection after the views are released.
		System.gc();

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		setIntent(intent);
		// When content was never set, the portrait layout for the current theme is inflated and
		// bound now; otherwise only the app info and theme button are refreshed for the new
		// intent. The base call above has already re-read the extras.
		if (!mContentSet) {
			if (isDarkTheme()) {
				setContentView(R.layout.activity_lock_pattern_old);
			} else {
				setContentView(R.layout.activity_lock_pattern);
			}
			markContentReady();
		} else {
			bindAppInfo(intent);
			setupThemeButton();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The menu is dismissed after the base relock logic has run.
		lockMenu.dismissMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in markContentReady from the same key.
		outState.putInt("num_wrong_attempts", wrongAttempts);
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false stops the search key from starting a search.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts analytics tracking for this screen, paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
		Tracker.trackEvent("Lock", "PatternLock");
		Tracker.trackView("PatternLockActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the menu before normal handling.
		lockMenu.dismissMenu();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

}
