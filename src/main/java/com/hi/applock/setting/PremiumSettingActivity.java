/*
 * Premium settings screen with four checkboxes (hidden, fake error, random keyboard and disguise)
 * that take effect only when a key package is present or the user shared within the last 15 days.
 * onStart works out this entitlement and clears three of the features when it is missing.
 * onPreferenceClick checks it again on every click, then either shows a purchase prompt and
 * reverts the box, or applies the change to the notification icon and the MainActivity component.
 * The title icon opens a popup menu with three entries, and a shared-preference listener is held
 * from onCreate to onDestroy.
 */
package com.hi.applock.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.ComponentStateToggler;
import com.hi.applock.LogObserverService;
import com.hi.applock.R;
import com.hi.applock.SettingsManager;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.license.LicenseChecker;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.support.AppUtils;
import com.hi.util.Slog;
import com.hi.util.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 收费功能设置
 */
public class PremiumSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	CheckBoxPreference hiddenPref;
	CheckBoxPreference fakeErrorPref;
	CheckBoxPreference randomKeyboardPref;
	private CheckBoxPreference disguisePref;
	private LayoutInflater inflater;
	private Button confirmButton;
	/**
	 * hasKey and hasShared are recomputed in each onStart. onPreferenceClick reads hasKey but
	 * calls isSharedRecently afresh, so a share that expires while the screen is open is caught.
	 */
	private boolean hasKey = false;
	private boolean hasShared = false;
	/**
	 * Set by showPopupMenu, and dismissed by a touch on the activity and in onDestroy.
	 */
	PopupWindow popupMenu;
	private PremiumPrefChangeListener prefChangeListener;

	/**
	 * Shows the popup below the anchor view. An anchor that is null or not yet laid out (zero
	 * width or height) shows nothing. Each call builds a new PopupWindow and stores it in
	 * popupMenu.
	 */
	public final void showPopupMenu(Context context, View anchorView) {
		if (anchorView != null && anchorView.getHeight() != 0
				&& anchorView.getWidth() != 0) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuView = inflater.inflate(R.layout.premium_menu_layout,
					null, false);
			int width = context.getResources().getDimensionPixelOffset(
					R.dimen.premium_popup_menu_width);
			int height = context.getResources().getDimensionPixelOffset(
					R.dimen.premium_popup_menu_height);
			popupMenu = new PopupWindow(menuView, width, height);
			popupMenu.setOutsideTouchable(true);
			// The position is in window coordinates with top-left gravity: x is at the anchor's
			// left edge and y is 30 pixels below its bottom. For example, an anchor with bottom 96
			// puts the menu at y 126.
			popupMenu.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, anchorView.getLeft(), anchorView.getBottom()+30);
			popupMenu.update();
			final TextView intro = (TextView) menuView.findViewById(R.id.intro);
			final TextView rate = (TextView) menuView.findViewById(R.id.rate);
			final TextView share = (TextView) menuView.findViewById(R.id.share);
			// Each of the three entries gets its own listener, which holds this activity and the
			// passed context.
			intro.setOnClickListener(new PremiumIntroduceClickListener(this, context));
			rate.setOnClickListener(new PremiumKeyPurchaseListener(this, context));
			share.setOnClickListener(new PremiumShareClickListener(this, context));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and addPreferencesFromResource, because a window feature
		// can only be requested before content is added. setFeatureInt then installs custom_title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.profile_settings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		TextView title = (TextView) findViewById(android.R.id.title);
		if (title != null) {
			title.setText(R.string.pro_feature_setting_view_title);
		}
		ImageView iconOption = (ImageView) findViewById(android.R.id.icon);
		if (iconOption != null) {
			iconOption.setVisibility(View.VISIBLE);
			iconOption.setOnClickListener(new PremiumPopupToggleListener(this));
		}
		// These keys must exist in profile_settings as checkbox preferences; a missing one makes
		// the listener setup below throw.
		hiddenPref = (CheckBoxPreference) findPreference("hidden");
		fakeErrorPref = (CheckBoxPreference) findPreference("fake_error");
		randomKeyboardPref = (CheckBoxPreference) findPreference("randomKeyboard");
		disguisePref = (CheckBoxPreference) findPreference("disguise_feature");
		
		hiddenPref.setOnPreferenceClickListener(this);
		fakeErrorPref.setOnPreferenceClickListener(this);
		randomKeyboardPref.setOnPreferenceClickListener(this);
		disguisePref.setOnPreferenceClickListener(this);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.button_footer_view, null);

		// On platforms without setListFooter, the NoSuchMethodError is caught and the footer is
		// added to the list view directly.
		try {
			setListFooter(footer);
		} catch (NoSuchMethodError e) {
			getListView().addFooterView(footer);
		}
		confirmButton = (Button) footer.findViewById(R.id.confirm);
		Button cancelButton = (Button) footer.findViewById(R.id.cancel);
		// Only the confirm button is used, relabelled and restyled; the cancel button is hidden.
		confirmButton.setText(R.string.btn_full_feature);
		confirmButton
				.setBackgroundResource(R.drawable.button_proview_selector);
		confirmButton.setTextSize(16);
		cancelButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new PremiumKeyClickListener(this));
		if (inflater == null){
			 inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// SharedPreferences holds its listeners weakly, so this activity keeps the reference.
		prefChangeListener = new PremiumPrefChangeListener(this);
		preferences
				.registerOnSharedPreferenceChangeListener(prefChangeListener);
	}
	
	/**
	 * The preference listener is released and the popup window dismissed here, so neither outlives
	 * the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefChangeListener);
		if (popupMenu != null) {
			popupMenu.dismiss();
			popupMenu = null;
		}
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Records whether this click passes the entitlement gate, using the same test as each
		// branch below.
		if(!hasKey && !isSharedRecently(PremiumSettingActivity.this))
			Tracker.trackEvent("Premium_onPreferenceClick_chargeShareShow", "showCustomDialog");
		else
			Tracker.trackEvent("Premium_onPreferenceClick_chargeShareShow", "chargedOrShared");
		if (preference == hiddenPref) {
			Tracker.trackEvent("Premium_onPreferenceClick", "hide");
			// When not entitled, account status 2 gets the bulk-buy alert and any other status
			// gets the premium dialog with a per-feature code (0 here, then 1, 2 and 5 below). The
			// box is then unchecked and the stored setting cleared.
			if (!hasKey && !isSharedRecently(PremiumSettingActivity.this)) {
			    if (LicenseChecker.getAccountStatus(PremiumSettingActivity.this) == 2) {
			        LicenseChecker.showBulkBuyAlert(PremiumSettingActivity.this);
			      } else {
    				FlurryAgent.logEvent("pref_premium_showCustomDialog");
    				AppUtils.showPremiumFeatureDialog(PremiumSettingActivity.this, 0);
			      }
				hiddenPref.setChecked(false);
				SettingsManager.getInstance(PremiumSettingActivity.this).setHidden(false);
			} else {
				// The checkbox has normally saved its new value already, so this read (default
				// true when absent) usually equals isChecked. The check further down logs when it
				// does not.
				boolean oldHidden = preference.getSharedPreferences().getBoolean(
						"hidden", true);
				// The notification icon is shown exactly when the app is not hidden, both through
				// LogObserverService and in the stored show_notification_icon flag.
				LogObserverService.setShowNotificationIcon(PremiumSettingActivity.this,
						!oldHidden, -1);
				PreferenceManager
						.getDefaultSharedPreferences(PremiumSettingActivity.this)
						.edit().putBoolean("show_notification_icon", !oldHidden)
						.commit();
				FlurryAgent.logEvent("pref_premium_charged_or_shared");
				// Hiding disables the MainActivity component of com.hi.applock; unhiding enables
				// it again.
				if (hiddenPref.isChecked()) {
					ComponentStateToggler.disableComponents(
							PremiumSettingActivity.this, "com.hi.applock",
							"com.hi.applock.MainActivity");
				} else {
					ComponentStateToggler.enableComponents(
							PremiumSettingActivity.this, "com.hi.applock",
							"com.hi.applock.MainActivity");
				}
				if (oldHidden != hiddenPref.isChecked())
					Slog.log("hi_ProfileSettingActivity",
							"hide preference error");
			}
		}
		if (preference == fakeErrorPref) {
			Tracker.trackEvent("Premium_onPreferenceClick", "fake");
			if (!hasKey && !isSharedRecently(PremiumSettingActivity.this)) {
              if (LicenseChecker.getAccountStatus(PremiumSettingActivity.this) == 2) {
                LicenseChecker.showBulkBuyAlert(PremiumSettingActivity.this);
              } else {
                FlurryAgent.logEvent("pref_premium_showCustomDialog");
                AppUtils.showPremiumFeatureDialog(PremiumSettingActivity.this, 1);
              }
				SettingsManager.getInstance(PremiumSettingActivity.this).setFakeError(false);
				fakeErrorPref.setChecked(false);
			} else {
				// When entitled, nothing more is done here, and the checkbox keeps its toggled
				// value.
				FlurryAgent.logEvent("pref_premium_charged_or_shared");
			}
		}
		if (preference == randomKeyboardPref) {
			Tracker.trackEvent("Premium_onPreferenceClick", "random");
			if (!hasKey && !isSharedRecently(PremiumSettingActivity.this)) {
              if (LicenseChecker.getAccountStatus(PremiumSettingActivity.this) == 2) {
                LicenseChecker.showBulkBuyAlert(PremiumSettingActivity.this);
              } else {
                FlurryAgent.logEvent("pref_premium_showCustomDialog");
                AppUtils.showPremiumFeatureDialog(PremiumSettingActivity.this, 2);
              }
				SettingsManager.getInstance(PremiumSettingActivity.this).clearRandomKeyboard(
						false);
				randomKeyboardPref.setChecked(false);
			} else {
				FlurryAgent.logEvent("pref_premium_charged_or_shared");
			}
		}
		if (preference == disguisePref) {
			Tracker.trackEvent("Premium_onPreferenceClick", "disguise");
			if (!hasKey && !isSharedRecently(PremiumSettingActivity.this)) {
              if (LicenseChecker.getAccountStatus(PremiumSettingActivity.this) == 2) {
                LicenseChecker.showBulkBuyAlert(PremiumSettingActivity.this);
              } else {
                FlurryAgent.logEvent("pref_premium_showCustomDialog");
                AppUtils.showPremiumFeatureDialog(PremiumSettingActivity.this, 5);
              }
				PreferenceManager
						.getDefaultSharedPreferences(PremiumSettingActivity.this)
						.edit().putBoolean("show_notification_icon", false)
						.commit();
				disguisePref.setChecked(false);
			} else {
				// Enabling disguise needs the separate com.hi.applock.disguise package. With that
				// package installed, the notification icon is turned off and MainActivity is
				// disabled.
				if (disguisePref.isChecked()) {
					if (AppUtils.isPackageInstalled(PremiumSettingActivity.this, "com.hi.applock.disguise")) {
						LogObserverService.setShowNotificationIcon(PremiumSettingActivity.this,
								false, -1);
						PreferenceManager
								.getDefaultSharedPreferences(PremiumSettingActivity.this)
								.edit()
								.putBoolean("show_notification_icon", false)
								.commit();
						ComponentStateToggler.disableComponents(PremiumSettingActivity.this,
								"com.hi.applock", "com.hi.applock.MainActivity");
					} else {
						// Without that package, the box is unchecked and a tip dialog is shown;
						// its OK button goes to DisguiseConfirmListener and its later button to
						// PremiumDialogDismissListener.
						disguisePref.setChecked(false);
						final CustomAlertDialog disguiseDialog = new CustomAlertDialog(
								PremiumSettingActivity.this);
						disguiseDialog.setCustomTitle(R.string.tip);
						disguiseDialog.setMessage(R.string.disguise_dialog_msg);
						disguiseDialog.setOkButton(R.string.play_store, new DisguiseConfirmListener(this, disguiseDialog));
						disguiseDialog.setCancelButton(R.string.rate_dialog_btn_later, new PremiumDialogDismissListener(this, disguiseDialog));
						disguiseDialog.show();
					}
				} else {
					// Turning disguise off shows the notification icon again and re-enables
					// MainActivity.
					LogObserverService.setShowNotificationIcon(PremiumSettingActivity.this,
							true, -1);
					PreferenceManager
							.getDefaultSharedPreferences(PremiumSettingActivity.this)
							.edit().putBoolean("show_notification_icon", true)
							.commit();
					ComponentStateToggler.enableComponents(PremiumSettingActivity.this,
							"com.hi.applock", "com.hi.applock.MainActivity");
				}
			}
		}
		// Always returns true, so the click counts as handled for every preference.
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session that onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		hasKey = AppUtils.isPremiumRestricted(this, "com.hi.applock.key",
				"com.hi.applock.KEY_INTENT");
		hasShared = isSharedRecently(PremiumSettingActivity.this);
		// Without a key or a recent share, the hidden, fake-error and random-keyboard settings are
		// cleared on every start; disguise is left as it is.
		if (!hasKey && !hasShared) {
			SettingsManager.getInstance(PremiumSettingActivity.this).setHidden(false);
			hiddenPref.setChecked(false);
			SettingsManager.getInstance(PremiumSettingActivity.this).setFakeError(false);
			fakeErrorPref.setChecked(false);
			SettingsManager.getInstance(PremiumSettingActivity.this).clearRandomKeyboard(
					false);
			randomKeyboardPref.setChecked(false);
		} else {
			if (confirmButton != null)
				confirmButton.setText(R.string.premium_feature_btn);
		}
		// A key wins over a share when both hold. With neither, the reported value stays unknow.
		String ShareOrCharge = "unknow"; 
		if(hasKey)
			ShareOrCharge = "charge";
		else if(hasShared)
			ShareOrCharge = "share";
		Map<String, String> paramsCharge = new HashMap<String, String>();
		paramsCharge.put("ShareOrCharge", ShareOrCharge);
		FlurryAgent.logEvent("Param_PremiumSetting_actOnStart", paramsCharge); 
		EasyTracker.getInstance().activityStart(this);
		Tracker.trackEvent("UIView", "PremiumSettingActivity");
		Tracker.trackView("PremiumSettingActivity");
		Tracker.trackEvent("Premium_onStart", ShareOrCharge);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes an open popup before normal handling runs.
		if(popupMenu!=null && popupMenu.isShowing())
			popupMenu.dismiss();
		return super.onTouchEvent(event);
	}
	
	/**
	 * Returns true only if pref_last_share_time in LockPreferences is positive and less than 15
	 * days (1,296,000,000 ms) old. RemoteControlSettingActivity and SwitchLockSettingActivity also
	 * call it.
	 */
	public static boolean isSharedRecently(Context context) {
		SharedPreferences preferences = LockPreferences.getPreferences(context);
		long lastShareTime = preferences.getLong("pref_last_share_time", 0);
		boolean isShareBefore = lastShareTime > 0;
		// A share 10 days ago gives 864,000,000, which is below 1,296,000,000, so the result is
		// true. A share 16 days ago gives 1,382,400,000, so the result is false. Never shared
		// (stored 0) is false. A stored time later than now makes the difference negative, so it
		// counts as recent.
		boolean isShareRecently = isShareBefore
				&& System.currentTimeMillis() - lastShareTime < 15 * 24 * 60
						* 60 * 1000;
		return isShareRecently;
	}
}
