/*
 * Shows a PIN keypad that unlocks when the typed digits hash to a stored main or profile password.
 * markContentReady looks up the views, collects the ten digit buttons (shuffled when the random
 * keyboard setting is on) and themes them. It must run before the key handlers, which use
 * passwordText, clearButton and numberButtons. Number appends a digit and, with autoCheckPass on,
 * checks after each tap; with it off, Back does the check. Inherited fields such as lockedPackage,
 * mProfileExtur, mProfileId and mIsHomeLock choose which passwords are tried and what success
 * does: goToHomeScreen broadcasts the unlocked package and finishes, and a profile match on this
 * app's own package opens ProfileActivity.
 */
package com.hi.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.LockScreenStyle;
import com.hi.applock.support.BitmapLoader;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.infocenter.InfoCenterConfigService;
import com.hi.applock.lock.LockActivity;
import com.hi.applock.theme.ThemeTabActivity;
import com.hi.applock.tool.profile.ProfileActivity;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.ui.DigitalClock;
import com.hi.applock.ui.LockViewMenu;
import com.hi.util.ByteEncoder;
import com.hi.util.HashUtil;
import com.hi.util.LocalException;
import com.hi.util.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinActivity extends LockActivity {
	
	private ImageView appIcon;
	private View appIconCover;
	private TextView appText;
	private TextView titleText;
	private TextView messageText;
	private TextView passwordText;
	/**
	 * Digit buttons in the order applyTheme labels them: the button at index i gets tag and text
	 * i, so shuffling this list is what randomises the keypad.
	 */
	private List numberButtons = new ArrayList();
	private LinearLayout titleLayout;
	private TableLayout tableLayout;
	private View titleLine;
	private ImageView lockMenuButton;

	private LinearLayout rootLayout;

	private ThemeManager themeApplier;
	private ImageButton clearButton;
	private boolean randomKeyboard;
	private View topLayout;
	private View bottomLayout;
	private ImageView themeNewButton;
	LockViewMenu lockMenu;
	/**
	 * Starts true and is reread from the auto_check_pass preference (default true) at the end of
	 * markContentReady. True makes Number check after each digit; false leaves the check to Back.
	 */
	private boolean autoCheckPass = true;
	
	/**
	 * Fills the app info block from the intent, and a null intent hides the block. For a profile
	 * lock that is not the lock view, it shows the profile's name and the built-in icon for ids 1
	 * to 3; any other id keeps the layout's icon. Otherwise it loads the icon and label of the
	 * package in the lockedPackagName extra. An empty extra leaves the views as they are, and a
	 * lookup failure or out-of-memory error hides the block.
	 */
	private void initAppInfo(Intent intent) {
		if (intent == null) {
			findViewById(R.id.app_info).setVisibility(View.GONE);
			return;
		}
		
		appIcon = (ImageView) findViewById(R.id.app_icon);
		appIconCover = findViewById(R.id.app_icon_cover);
		appText = (TextView) findViewById(R.id.app_text);
		
		if (mProfileExtur && !mProfileLockView) {
			ProfilePreferences prefs = ProfilePreferences.getInstance(PinActivity.this);
			appText.setText(prefs.getName(mProfileId));
			if (mProfileId == 1) {
				appIcon.setImageResource(R.drawable.profile_1);
			} else if (mProfileId == 2) {
				appIcon.setImageResource(R.drawable.profile_2);
			} else if (mProfileId == 3) {
				appIcon.setImageResource(R.drawable.profile_3);
			}
		} else {
			String pkg = intent.getStringExtra("lockedPackagName");
			if (!TextUtils.isEmpty(pkg)) {
				try {
					ApplicationInfo ai = getPackageManager().getApplicationInfo(pkg, 0);
					Drawable icon = ai.loadIcon(getPackageManager());
					CharSequence label = ai.loadLabel(getPackageManager());
					appIcon.setImageDrawable(icon);
					appText.setText(label);
				}
				catch (Exception e) {
					findViewById(R.id.app_info).setVisibility(View.GONE);
				} catch (OutOfMemoryError e) {
					findViewById(R.id.app_info).setVisibility(View.GONE);
					// If sending the event throws, the EasyTracker context is set to this activity
					// and the event is sent once more.
					try {
						Tracker.trackEvent("Error", "oom_in_initAppInfo");
					} catch (Exception e1) {
						EasyTracker.getInstance().setContext(this);
						Tracker.trackEvent("Error", "oom_in_initAppInfo");
					}
				}
			}
		}
	}

	// Opens the theme picker from the lock screen
	static void openThemeTab(PinActivity activity) {
		activity.mIsThemeLaunch = true;
		Intent intent = new Intent(activity, ThemeTabActivity.class);
		// These extras tell ThemeTabActivity it was opened from the PIN screen, whether this is
		// the home lock, and which package is locked.
		intent.putExtra("extra_intent_from_pinview", true);
		intent.putExtra("extra_intent_from_pinview_homelock", activity.mIsHomeLock);
		intent.putExtra("extra_intent_from_pinview_pkg", activity.lockedPackage);
		activity.startActivity(intent);
		Tracker.trackEvent("ThemeIcon", "clickThemeIcon_pinAct");
	}
	
	/**
	 * Does nothing while titleLayout is null. Landscape hides the title block and portrait shows
	 * it, both from markContentReady and from onConfigurationChanged.
	 */
	private void setTitleLayoutVisible(boolean visible) {
		if (visible) {
			if (titleLayout != null) {
				titleLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (titleLayout != null) {
				titleLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void openProfile(int id) {
		Intent intent = new Intent(PinActivity.this, ProfileActivity.class);
		intent.putExtra("key_id", id);
		startActivity(intent);
	}
	
	private void setupThemeButton() {
		themeNewButton = (ImageView) findViewById(R.id.theme_new);
		if (themeNewButton != null) {
			// Profile locks and a locked com.android.vending hide the theme button, but the click
			// listener is attached either way. lockedPackage must be non-null here.
			if (mProfileExtur || lockedPackage.equals("com.android.vending")) {
				themeNewButton.setVisibility(View.GONE);
			}
			themeNewButton.setOnClickListener(new PinThemeClickListener(PinActivity.this));
		}
	}
	
	/**
	 * Copies colours, backgrounds and key images from the current LockScreenStyle onto the views
	 * found in markContentReady, so themeApplier and those view fields must be set first. With no
	 * style, nothing is changed and the layout's own look stays.
	 */
	private void applyTheme() {
		LockScreenStyle theme = themeApplier.dialogStyle;
		if (theme == null)
			return;
		themeApplier.applyBackground(rootLayout, theme.rootBackground);
		themeApplier.applyBackground(titleLine, theme.titleLineBackground);
		themeApplier.applyBackground(messageText, theme.messageBackground);
		messageText.setTextColor(theme.messageTextColor);
		titleText.setTextColor(theme.titleTextColor);
		appText.setTextColor(theme.appTextColor);
		themeApplier.applyBackground(appIconCover, theme.appIconCoverBackground);
		passwordText.setTextColor(theme.passwordTextColor);
		passwordText.setHintTextColor(theme.passwordHintColor);
		themeApplier.applyBackground(passwordText, theme.passwordBackground);
		themeApplier.applyBackground(topLayout, theme.topBackground);
		themeApplier.applyBackground(bottomLayout, theme.bottomBackground);
		if (themeNewButton != null) {
			boolean themeUpdated = LockPreferences.getPreferences(this).getBoolean("theme_new_update_notice", false);
			if (themeUpdated) {
				themeApplier.applyImage(themeNewButton, theme.themeNewUpdateIcon);
			} else {
				themeApplier.applyImage(themeNewButton, theme.themeNewIcon);
			}
		}
		
		// The title background is skipped for the dark theme package.
		if (!ThemeManager.getCurrentTheme().equals("com.hi.applock.theme.dark")) { 
			themeApplier.applyBackground(titleLayout, theme.titleBackground);
		}
		
		// A negative keypadPadding keeps the layout's own side padding.
		if (theme.keypadPadding >= 0) {
			tableLayout.setPadding(theme.keypadPadding, 0, theme.keypadPadding, 0);
		}

		if (theme.centerAppInfo) {
			LinearLayout appInfo = (LinearLayout) findViewById(R.id.app_info);
			appInfo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			appText.setVisibility(View.GONE);
			messageText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}

		// Labels keys by list position, not by view id. Example: if shuffling put the num7 view at
		// index 0, that view gets tag and text "0", and tapping it appends "0" in Number.
		for (int i = 0; i < 10; i++) {
			Button b = (Button) numberButtons.get(i); 
			b.setTag(i
					+ "");
			// Image keys carry no text; digit i is drawn by digitImageIds[i], so that array needs
			// at least ten entries.
			if (!theme.imageKeys) {
				b.setText(i
						+ "");
				b.setTextColor(theme.keyTextColor);
				
				themeApplier.applyBackground(b, theme.keyBackground);
			} else {
				b.setText("");
				themeApplier.applyBackground(b, theme.digitImageIds[i]);
			}
		}
		if (!theme.imageKeys) {
			themeApplier.applyImage(clearButton, theme.clearIcon);
			themeApplier.applyBackground(clearButton, theme.keyBackground);
			Button back = (Button) findViewById(R.id.back);
			back.setTextColor(theme.keyTextColor);
			themeApplier.applyBackground(back, theme.keyBackground);
		} else {
			clearButton.setImageResource(R.drawable.transparent);
			themeApplier.applyBackground(clearButton, theme.clearKeyBackground);
			Button back = (Button) findViewById(R.id.back);
			back.setText("");
			themeApplier.applyBackground(back, theme.backKeyBackground);
		}

		// When the home lock uses this app's own theme, the clear and back keys and the text-mode
		// digit keys are reset to keyBackground. With the wallpaper setting on, the top and bottom
		// go transparent and the root shows the device wallpaper; a failure there is ignored.
		if (mIsHomeLock&&TextUtils.equals(ThemeManager.getCurrentTheme(), getPackageName())) {
			themeApplier.applyBackground(clearButton, theme.keyBackground);
			
			if (SettingsManager.getInstance(this).isHomeLockWallpaper()) {
				try {
					topLayout.setBackgroundResource(R.drawable.transparent);
					bottomLayout.setBackgroundResource(R.drawable.transparent);
					Drawable wallpaper = BitmapLoader.getWallpaperDrawable(PinActivity.this, 250);
					rootLayout.setBackgroundDrawable(wallpaper);
				} catch (Exception e) {
				}
			}
			
			themeApplier.applyBackground(findViewById(R.id.back), theme.keyBackground);
			for (int i = 0; i < 10; i++) {
				Button b = (Button) numberButtons.get(i); 
				b.setTag(i
						+ "");
				if (!theme.imageKeys) {
					b.setText(i
							+ "");
					b.setTextColor(theme.keyTextColor);
					
					themeApplier.applyBackground(b, theme.keyBackground);
				} else {
					b.setText("");
					themeApplier.applyBackground(b, theme.digitImageIds[i]);
				}
			}

			return;
		}
	}

	/**
	 * Compares HashUtil.hash of the trimmed input with the stored main password. A null stored
	 * value logs a Flurry error event and fails, and empty input fails. Because Number calls this
	 * after every digit, a PIN of 1234 matches the moment the fourth digit is typed.
	 */
	private boolean checkSavedPassword() {
		String password = SettingsManager.getInstance(PinActivity.this).getPassword();
		if (password == null) {
			Map<String, String> kvMap = new HashMap<String, String>(); 
			kvMap.put("PinActivityError", "null_savedPwd");
			FlurryAgent.logEvent("Param_Error_pinAct", kvMap);
			return false;
		}

		if (TextUtils.isEmpty(passwordText.getText()))
			return false;

		String hash = HashUtil.hash(passwordText.getText().toString().trim());
		if (hash.equals(password))
			return true;
		else
			return false;
	}

	/**
	 * Checks the input against profile passwords through isPasswordMatch, and empty input returns
	 * false. A profile lock tries only mProfileId; otherwise profiles 1, 2 and 3 are tried in that
	 * order and the first match wins. When the locked package is this app, the matched profile's
	 * ProfileActivity is opened. It returns true without finishing; callers do that.
	 */
	private boolean checkProfilePassword() {
		if (!TextUtils.isEmpty(passwordText.getText())) {
			if (mProfileExtur) {
				boolean valid = isPasswordMatch(mProfileId);
				if (valid) {
					if (lockedPackage.equals(getPackageName())) {
						openProfile(mProfileId);
					}
					return true;
				}
			} else {
				boolean valid = isPasswordMatch(1);
				if (valid) {
					if (lockedPackage.equals(getPackageName())) {
						openProfile(1);
					}
					return true;
				} else {
					valid = isPasswordMatch(2);
					if (valid) {
						if (lockedPackage.equals(getPackageName())) {
							openProfile(2);
						}
						return true;
					} else {
						valid = isPasswordMatch(3);
						if (valid) {
							if (lockedPackage.equals(getPackageName())) {
								openProfile(3);
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Handler for the back key, which checks only when autoCheckPass is off. With it on, a correct
	 * PIN has already unlocked in Number, so this shows the wrong-password toast and clears. For
	 * this app's own package, a profile lock finishes through finishAsPassed without the
	 * broadcast, while other locks accept the main or any profile password.
	 */
	public void Back(View v) {
		if (!autoCheckPass) {
			if (lockedPackage.equals(getPackageName())) {
				if (mProfileExtur) {
					if (checkProfilePassword()) {
						finishAsPassed();
						return;
					}
				} else if (checkSavedPassword() || checkProfilePassword()) {
					goToHomeScreen();
					return;
				}
			} else if (mProfileExtur) {
				if (checkProfilePassword()) {
					goToHomeScreen();
					return;
				}
			} else if (checkSavedPassword()) {
				goToHomeScreen();
				return;
			}
		}

		// Any unmatched check ends here: toast, empty field, and the clear key disabled until the
		// next digit.
		Toast.makeText(PinActivity.this, R.string.tip_input_wrong_pwd, Toast.LENGTH_SHORT).show();
		passwordText.setText("");
		clearButton.setEnabled(false);
	}

	/**
	 * Empties the input; the clear key stays disabled until Number enables it again.
	 */
	public void Clear(View v) {
		passwordText.setText("");
		clearButton.setEnabled(false);
	}

	/**
	 * Shows the password-recovery dialog. If pref_lock_question is absent from the default
	 * preferences, only a tip dialog is shown. Otherwise the question comes from that preference
	 * or, for a profile lock, from index 0 of the profile's security questions. It is decoded with
	 * ByteEncoder and shown in the question_text_ask string. The buttons are set after show(), and
	 * SecurityAnswerClickListener handles the answer.
	 */
	public void Forget(View v) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PinActivity.this);
		String question = prefs.getString("pref_lock_question", null);
		CustomAlertDialog dialog = new CustomAlertDialog(PinActivity.this);

		if (question == null) {
			dialog.setTitle(R.string.tip);
			dialog.setMessage(R.string.set_pwd_question_dlgmsg);
			dialog.setOkButton(R.string.confirm, new DismissDialogListener(PinActivity.this, dialog));
			dialog.show();
		} else {
			dialog.setTitle(R.string.question_dialog_title);
			View qview = inflater.inflate(R.layout.dlg_confirm_question, null,
					false);
			if (qview != null) {
				dialog.setCustomView(qview);
				String encodedQuestion = null;
				String suffix = null;
				if (mProfileExtur) {
					String[] questions = ProfilePreferences.getInstance(PinActivity.this).getSecurityQuestions(mProfileId);
					encodedQuestion = questions[0];
					if (encodedQuestion == null) {
						// suffix records which store lacked the question in the logged event.
						suffix = "_profile";
					}
				} else {
					encodedQuestion = PreferenceManager.getDefaultSharedPreferences(PinActivity.this).getString("pref_lock_question", null);
					if (encodedQuestion == null) {
						suffix = "_main";
					}
				}
				TextView text = (TextView) qview.findViewById(R.id.question_text);
				if (encodedQuestion != null) {
					try {
						text.setText(getString(R.string.question_text_ask,
								new String(ByteEncoder.decode(encodedQuestion))));
					} catch (LocalException ex) {
						// A decode failure dismisses the dialog.
						ex.printStackTrace();
						dialog.dismiss();
					}
				} else {
					Map<String, String> kvMap = new HashMap<String, String>(); 
					kvMap.put("PinActivityError", "null_question"+suffix);
					FlurryAgent.logEvent("Param_Error_pinAct", kvMap);
				}
			}

			dialog.show();
			dialog.setCancelButton(R.string.cancel, new CancelDialogListener(PinActivity.this, dialog));
			dialog.setOkButton(R.string.confirm, new SecurityAnswerClickListener(PinActivity.this, dialog));
		}
	}

	/**
	 * Digit key handler. It appends the button's tag, set by applyTheme, so the digit entered
	 * follows the label even on a shuffled keypad. With autoCheckPass on, it then checks in the
	 * same order as Back. For this app's own package, a profile lock finishes directly while
	 * others try the main password and then the profile passwords. For other packages, a profile
	 * lock tries its profile, and otherwise only the main password counts.
	 */
	public void Number(View v) {
		if (v instanceof Button) {
			passwordText.setText(passwordText.getText() + ((Button) v).getTag().toString());
			clearButton.setEnabled(true);
			
			if (autoCheckPass) {
				if (lockedPackage.equals(getPackageName())) {
					if (mProfileExtur) {
						if (checkProfilePassword()) {
							finishAsPassed();
							return;
						}
					} else {
						if (checkSavedPassword()) {
							goToHomeScreen();
							return;
						}
						
						if (checkProfilePassword()) {
							goToHomeScreen();
							return;
						}
					}
				} else {
					if (mProfileExtur) {
						if (checkProfilePassword()) {
							goToHomeScreen();
							return;
						}
					} else {
						if (checkSavedPassword()) {
							goToHomeScreen();
						}
					}
				}
			}
			
		}
	}

	/**
	 * Unlock path for a main-password match. A non-empty lockedPackage is broadcast with the
	 * passed action, the package and extraBundle; an empty one or any exception only logs a Flurry
	 * error event. finishAsPassed runs in every case, so a failed broadcast still closes the
	 * screen.
	 */
	protected void goToHomeScreen() {
		try {
			if (lockedPackage.length() > 0) {
				sendBroadcast(new Intent("com.topfunapp.applock.passed").putExtra("com.topfunapp.applock.extra.package", lockedPackage) 
						.putExtra("extra_bundle_data", extraBundle));
			} else {
				Map<String, String> kvMap = new HashMap<String, String>(); 
				kvMap.put("PinActivityError", "err_packageName");
				FlurryAgent.logEvent("Param_Error_pinAct", kvMap);
			}
		} catch (Exception e) {
			Map<String, String> kvMap = new HashMap<String, String>(); 
			kvMap.put("PinActivityError", "exception_testPassed");
			FlurryAgent.logEvent("Param_Error_pinAct", kvMap);
		}
		finishAsPassed();
	}

	/**
	 * Wires up the screen once its layout is set, and the order matters. Views are found first,
	 * the digit list is built and shuffled before applyTheme labels it, themeApplier is fetched
	 * right before applyTheme, and autoCheckPass is read last.
	 */
	@Override
	public final void markContentReady() {
		topLayout = findViewById(R.id.top_layout);
		bottomLayout = findViewById(R.id.bottom_layout);

		rootLayout = (LinearLayout) findViewById(R.id.root);
		
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		tableLayout = (TableLayout) findViewById(R.id.table_layout);
		titleLine = findViewById(R.id.titleline);
		lockMenuButton = (ImageView) findViewById(R.id.lock_menu);
		titleText = (TextView) findViewById(R.id.title);
		passwordText = (TextView) findViewById(R.id.password);
		messageText = (TextView) findViewById(R.id.message);

		clearButton = (ImageButton) findViewById(R.id.clear);
		// Disabled until the first digit, since the field starts empty.
		clearButton.setEnabled(false);

		titleText.setText(R.string.lock_view_title);
		messageText.setText(R.string.default_pincode_msg);

		SettingsManager sm = SettingsManager.getInstance(PinActivity.this);
		randomKeyboard = sm.isRandomKeyboard();

		// Clearing keeps the list at ten entries when this runs again from onNewIntent.
		if (numberButtons == null) {
			numberButtons = new ArrayList();
		} else {
			numberButtons.clear();
		}
		Button num0 = (Button) findViewById(R.id.num0);
		Button num1 = (Button) findViewById(R.id.num1);
		Button num2 = (Button) findViewById(R.id.num2);
		Button num3 = (Button) findViewById(R.id.num3);
		Button num4 = (Button) findViewById(R.id.num4);
		Button num5 = (Button) findViewById(R.id.num5);
		Button num6 = (Button) findViewById(R.id.num6);
		Button num7 = (Button) findViewById(R.id.num7);
		Button num8 = (Button) findViewById(R.id.num8);
		Button num9 = (Button) findViewById(R.id.num9);
		numberButtons.add(num0);
		numberButtons.add(num1);
		numberButtons.add(num2);
		numberButtons.add(num3);
		numberButtons.add(num4);
		numberButtons.add(num5);
		numberButtons.add(num6);
		numberButtons.add(num7);
		numberButtons.add(num8);
		numberButtons.add(num9);

		if (randomKeyboard) {
			Collections.shuffle(numberButtons);
		}
		if (lockMenuButton != null) {
			// The lock menu button is shown selected when InfoCenterConfigService reports new
			// info.
			if (InfoCenterConfigService.hasNewInfo(PinActivity.this)) {
				lockMenuButton.setSelected(true);
			}
			lockMenuButton.setOnClickListener(new PinButtonClickListener(this));
		}
		if (lockMenu != null) {
			lockMenu.setLockedPackage(lockedPackage);
		}
		setupThemeButton();
		initAppInfo(getIntent());
		LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		// Home lock replaces the app info and message with a clock view. It shows the date
		// (year-month-day, two spaces, short weekday name) and the next alarm text when the system
		// has one.
		if (mIsHomeLock) {
			findViewById(R.id.app_info).setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			timeLayout.setVisibility(View.VISIBLE);
			View timeView = inflater.inflate(R.layout.home_lock_time_layout,
					null);
			timeLayout.addView(timeView);
			TextView dateText = (TextView) timeView.findViewById(R.id.date);
			TextView alarmText = (TextView) timeView.findViewById(R.id.nextAlarm);
			String next = Settings.System.getString(getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
			if (!TextUtils.isEmpty(next)) {
				if (alarmText != null)
					alarmText.setText(next);
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  EEE");
			Date curDate = new Date();
			String dateStr = formatter.format(curDate);

			dateText.setText(dateStr);

			// Without wallpaper, the clock texts use 0xff33b5e5. The alarm text gets 0x80ffffff &
			// 0xff33b5e5 = 0x8033b5e5, the same colour at alpha 0x80.
			if (!sm.isHomeLockWallpaper()) {
				dateText.setTextColor(0xff33b5e5);
				alarmText.setTextColor(0x80ffffff&0xff33b5e5);
				DigitalClock timeText = (DigitalClock) timeView.findViewById(R.id.time);
				timeText.setTextColor(0xff33b5e5);
			}
		} else {
			timeLayout.setVisibility(View.GONE);
		}

		TextView pwdText = (TextView) findViewById(R.id.password);
		// Profile locks use index 2 of the profile's security questions as the input hint. Others
		// use pref_lock_hint only when it is not empty and keep the layout hint otherwise.
		if (mProfileExtur) {
			String[] questions = ProfilePreferences.getInstance(PinActivity.this).getSecurityQuestions(mProfileId);
			pwdText.setHint(questions[2]);
		} else {
			String hint = PreferenceManager.getDefaultSharedPreferences(PinActivity.this).getString("pref_lock_hint", "");
			if (!hint.equals(""))
				pwdText.setHint(hint);
		}

		themeApplier = ThemeManager.getInstance(PinActivity.this, ThemePreferences.getInstance(PinActivity.this).getApplyPackageName());
		applyTheme();

		// Orientations other than landscape or portrait leave the title block as the layout set
		// it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setTitleLayoutVisible(false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setTitleLayoutVisible(true);
		}
		autoCheckPass = PreferenceManager.getDefaultSharedPreferences(PinActivity.this).getBoolean("auto_check_pass", true);
	}

	/**
	 * Tests the input against the stored hash for profile id, using the same trimmed HashUtil
	 * comparison as checkSavedPassword. A null stored password never matches. Subclasses may
	 * override it to turn profile passwords off.
	 */
	protected boolean isPasswordMatch(int id) {
		String password = ProfilePreferences.getInstance(PinActivity.this).getPassword(id);
		if (password != null) {
			String hash = HashUtil.hash(passwordText.getText().toString().trim());
			if (hash.equals(password)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Repeats markContentReady's orientation rule when the system delivers the change instead
		// of recreating the activity.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setTitleLayoutVisible(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setTitleLayoutVisible(true);
		}
	}

	/**
	 * requestWindowFeature has to come before any content is set, and the layout id is chosen
	 * before super.onCreate so it is in place when the base class runs. lockMenu exists only after
	 * this method's last line, which is why markContentReady tests it for null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isDarkTheme()) {
			setLayoutResId(R.layout.activity_pin_old);
		} else {
			setLayoutResId(R.layout.activity_pin);
		}
		super.onCreate(savedInstanceState);
		lockMenu = new LockViewMenu(PinActivity.this, lockedPackage, new PinCallback(this));
	}

	/**
	 * Drops view backgrounds so their drawables can be freed, except on API 15
	 * (ICE_CREAM_SANDWICH_MR1), where it returns first. Any exception, such as a null field when
	 * markContentReady never ran, is caught and printed so destruction goes on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		int osVersion = android.os.Build.VERSION.SDK_INT;
		try {
			//GC gets clean the background
			if (osVersion == android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				return;
			}
			rootLayout.setBackgroundDrawable(null);
			titleLine.setBackgroundDrawable(null);
			messageText.setBackgroundDrawable(null);
			appIconCover.setBackgroundDrawable(null);
			passwordText.setBackgroundDrawable(null);
			titleLayout.setBackgroundDrawable(null);

			for (int i = 0; i < 10; i++) {
				Button b = (Button) numberButtons.get(i); 
				b.setBackgroundDrawable(null);
			}

			clearButton.setBackgroundDrawable(null);

			findViewById(R.id.back).setBackgroundDrawable(null);
			if (topLayout != null) {
				topLayout.setBackgroundDrawable(null);
			}
			if (bottomLayout != null) {
				bottomLayout.setBackgroundDrawable(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Before content exists, the activity_pin layout is set and the full setup runs.
		// Afterwards, only the app info and theme button are refreshed from the new intent.
		if (!mContentSet) {
			setContentView(R.layout.activity_pin);
			markContentReady();
		} else {
			initAppInfo(intent);
			setupThemeButton();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// lockMenu comes from onCreate and must be non-null here.
		lockMenu.dismissMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Starts Flurry and Google Analytics sessions and logs a lock view; onStop ends both sessions.
	 * A stored key_user_appid adds one more event to each tracker.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		EasyTracker.getInstance().activityStart(this);
		Tracker.trackEvent("Lock", "PinLock");
		Tracker.trackView("PinActivity");
		
		//BulkbuyUser
		String key = PreferenceManager.getDefaultSharedPreferences(this).getString("key_user_appid" , null);
		if (key != null) {
			FlurryAgent.logEvent("bulkBuyUser_all_inPinActivity");
			Tracker.trackEvent("BulkBuyUser", "bulkBuyUser_all_inPinActivity");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the activity closes the lock menu. lockMenu must already exist, as it
		// must in onPause.
		lockMenu.dismissMenu();
		return super.onTouchEvent(event);
	}

}
