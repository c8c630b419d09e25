/*
 * PIN lock screen whose keypad comes from the applied theme: markContentReady asks the theme
 * manager for a style, builds the PIN view with ViewLoader, puts it in the root layout and wires
 * the digit, clear, back, forget, menu and theme icon views it finds there by tag. The view fields
 * it fills are shared with the package's listener classes and dropped again in onDestroy. Typed
 * input can be checked against the saved main hash with checkSavedPassword or against profile
 * hashes with checkProfilePasswords, both through HashUtil. goToHomeScreen broadcasts the passed
 * package and finishes. If the themed view cannot be built, the lock is handed to
 * ActivityStartupHandler and this screen finishes.
 */
package com.hi.applock.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.ActivityStartupHandler;
import com.hi.applock.R;
import com.hi.applock.SettingsManager;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme.ThemeTabActivity;
import com.hi.applock.theme2.LockScreenStyle;
import com.hi.applock.theme2.ViewLoader;
import com.hi.applock.tool.profile.ProfileActivity;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.ui.DigitalClock;
import com.hi.util.HashUtil;
import com.hi.util.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeTypeNumLockActivity extends LockActivity {

    
    private TextView titleView;
    private TextView messageView;
    /**
     * Theme-built PIN view; null until markContentReady builds it and again after onDestroy, and
     * updateAppInfo and setupThemeSkinIcon do nothing useful without it.
     */
    private View pinView;

    private LinearLayout rootLayout;
    /**
     * Read by checkSavedPassword and matchesProfilePassword, which need it set, so checks must
     * come after markContentReady found a view tagged password.
     */
    TextView passwordField;
    private View appInfoView;
    private ImageView appIconView;
    private TextView appTextView;
    private ImageView forgetPwdView;
    private ImageView lockMenuView;
    private ImageView themeSkinIconView;
    private Context themeContext;
    
    private boolean randomKeyboard;
    
    /**
     * Holds the ten digit views so that index i is the view tagged with digit i; onDestroy walks
     * exactly ten entries.
     */
    private List numberButtons = new ArrayList();
    
    /**
     * Theme manager for the applied theme package; setupThemeSkinIcon also uses it to put images
     * on the theme icon.
     */
    com.hi.applock.theme2.ThemeManager themeSkinManager;
    
    View clearButton;
    private View backButton;
    
    /**
     * Refreshed from the auto_check_pass preference, default true, on each markContentReady.
     */
    boolean autoCheckPass = true;
    /**
     * Each listener is created with this activity and shared by every view it is set on, so
     * rebuilding the PIN view reuses the same instances.
     */
    private View.OnClickListener menuClickListener = new com.hi.applock.lock.NumLockMenuClickListener(this);
    private View.OnClickListener clearClickListener = new com.hi.applock.lock.NumLockClearListener(this);
    private View.OnClickListener digitClickListener = new com.hi.applock.lock.NumLockDigitListener(this);
    /**
     * The view tagged back is wired to NumLockSubmitListener.
     */
    private View.OnClickListener backClickListener = new com.hi.applock.lock.NumLockSubmitListener(this);
    View.OnClickListener forgetClickListener = new com.hi.applock.lock.NumLockForgotQuestionListener(this);

    /**
     * Created in onCreate once super.onCreate returns; onPause and onTouchEvent dismiss it without
     * a null check, so it must exist by then.
     */
    com.hi.applock.ui.LockViewMenu lockMenu;

    /**
     * Fills the app info block of pinView for the locked target: a profile gets its stored name
     * and one of three fixed icons, an app gets its icon and label from the package manager.
     */
    private void updateAppInfo(Intent intent) {
        // Without a PIN view the content is built instead; markContentReady only calls back here
        // once pinView is set, so this cannot loop.
        if (pinView == null) {
            markContentReady();
            return;
        }
        appInfoView = pinView.findViewWithTag("app_info");
        // With no intent, only the info block is hidden.
        if (intent == null) {
            if (appInfoView != null) {
                appInfoView.setVisibility(View.GONE);
            }
            return;
        }
        appIconView = (ImageView) pinView.findViewWithTag("app_icon");
        appTextView = (TextView) pinView.findViewWithTag("app_text");
        // For a profile lock outside the profile lock view the profile name is shown; ids 1 to 3
        // pick an icon and any other id keeps the current image.
        if (mProfileExtur && !mProfileLockView) {
            ProfilePreferences profilePrefs = ProfilePreferences.getInstance(this);
            appTextView.setText(profilePrefs.getName(mProfileId));
            if (mProfileId == 1) {
                appIconView.setImageDrawable(getResources().getDrawable(
                        R.drawable.profile_1));
                return;
            } else if (mProfileId == 2) {
                appIconView.setImageDrawable(getResources().getDrawable(
                        R.drawable.profile_2));
                return;
            } else if (mProfileId == 3) {
                appIconView.setImageDrawable(getResources().getDrawable(
                        R.drawable.profile_3));
                return;
            } else {
                return;
            }
        }
        String pkg = intent.getStringExtra("lockedPackagName");
        String str="LOCK PACKAGE NAME IS:" + pkg;
        // An empty or missing package leaves the views as they are.
        if (!TextUtils.isEmpty(pkg)) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkg, 0);
                Drawable icon = appInfo.loadIcon(getPackageManager());
                CharSequence appName = appInfo.loadLabel(getPackageManager());
                appIconView.setImageDrawable(icon);
                appTextView.setText(appName);
            } catch (Exception e) {
                if (appInfoView != null) {
                    appInfoView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // It must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setLayoutResId(R.layout.activity_theme_type_lock);
        super.onCreate(savedInstanceState);
        lockMenu = new com.hi.applock.ui.LockViewMenu(this, lockedPackage, new NumLockMenuActionListener(this));
    }

    /**
     * Releases a view's drawing cache bitmap and drops its background; a null cache throws inside
     * the try and is ignored, so only the background step always runs.
     */
    private static void recycleView(View view) {
        try {
            view.getDrawingCache().recycle();
        } catch (Exception e) {
        	
            
        }
        view.setBackgroundDrawable(null);
    }

    /**
     * True only when the profile has a stored password and the trimmed input hashes to it with
     * HashUtil.hash; a profile without a password never matches.
     */
    private boolean matchesProfilePassword(int id) {
        String pass = ProfilePreferences.getInstance(this).getPassword(id);
        return pass != null
                && HashUtil.hash(passwordField.getText().toString().trim()).equals(pass);
    }

    /**
     * Starts ProfileActivity with the profile id under key_id.
     */
    final void openProfile(int id) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("key_id", id);
        startActivity(intent);
    }

    // Checks the typed PIN against the profile passwords; when the app itself is locked, the matching profile is opened.
    static boolean checkProfilePasswords(ThemeTypeNumLockActivity activity) {
        boolean matched = true;
        // Empty input never matches.
        if (!TextUtils.isEmpty(activity.passwordField.getText())) {
            // A profile lock accepts only its own profile's password; otherwise profiles 1, 2 and
            // 3 are tried in that order and the first match wins, so if the input fits profile 2
            // but not 1, profile 2 is opened when this app is the locked package.
            if (activity.mProfileExtur) {
                if (activity.matchesProfilePassword(activity.mProfileId)) {
                    // For any other locked package a match only returns true and opens nothing.
                    if (activity.lockedPackage.equals(activity.getPackageName())) {
                        activity.openProfile(activity.mProfileId);
                    }
                    return matched;
                }
            } else {
                if (activity.matchesProfilePassword(1)) {
                    if (activity.lockedPackage.equals(activity.getPackageName())) {
                        activity.openProfile(1);
                    }
                    return matched;
                }
                if (activity.matchesProfilePassword(2)) {
                    if (activity.lockedPackage.equals(activity.getPackageName())) {
                        activity.openProfile(2);
                    }
                    return matched;
                }
                if (activity.matchesProfilePassword(3)) {
                    if (activity.lockedPackage.equals(activity.getPackageName())) {
                        activity.openProfile(3);
                    }
                    return matched;
                }
            }
        }
        return false;
    }

    /**
     * Flags mIsThemeLaunch before starting ThemeTabActivity with the pinview origin flag, the
     * home-lock flag and the locked package, then records a ThemeIcon event.
     */
    static void openThemeTab(ThemeTypeNumLockActivity activity) {
        activity.mIsThemeLaunch = true;
        Intent intent = new Intent(activity, ThemeTabActivity.class);
        intent.putExtra("extra_intent_from_pinview", true);
        intent.putExtra("extra_intent_from_pinview_homelock", activity.mIsHomeLock);
        intent.putExtra("extra_intent_from_pinview_pkg", activity.lockedPackage);
        activity.startActivity(intent);
        Tracker.trackEvent("ThemeIcon", "clickThemeIcon_viewTypeTheme");
    }

    /**
     * Detaches the PIN view and drops backgrounds and references of its parts before
     * super.onDestroy; on ICE_CREAM_SANDWICH_MR1 only the detach and the pinView reset run.
     */
    @Override
    protected void onDestroy() {
        // A failure here is reported as an event and skips the rest of the teardown, but
        // super.onDestroy still runs.
        try {
            rootLayout.removeAllViews();
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Failures in this block, such as a view the theme did not provide, are ignored so
                // that pinView is still set to null.
                try {
                    forgetPwdView.setImageDrawable(null);
                    forgetPwdView.setBackgroundDrawable(null);
                    forgetPwdView = null;
                    messageView.setBackgroundDrawable(null);
                    messageView = null;
                    passwordField.setBackgroundDrawable(null);
                    passwordField = null;
                    for (int i = 0; i < 10; i++) {
                        ((View) numberButtons.get(i)).setBackgroundDrawable(null);
                    }
                    clearButton.setBackgroundDrawable(null);
                    clearButton = null;
                    backButton.setBackgroundDrawable(null);
                    backButton = null;
                    pinView.setBackgroundDrawable(null);
                    recycleView(pinView.findViewWithTag("root"));
                    View topView = pinView.findViewWithTag("top_part");
                    View bottomView = pinView.findViewWithTag("bottom_part");
                    // Top and bottom parts may be absent from the view, hence the null checks.
                    if (topView != null) {
                        recycleView(topView);
                    }
                    if (bottomView != null) {
                        recycleView(bottomView);
                    }
                } catch (Exception e) {
                 
                }
            }
            pinView = null;
        } catch (Exception e) {
            try {
                // If tracking throws, the tracker is given this activity as context and the event
                // is sent again.
                Tracker.trackEvent("Error", "RuntimeException_in_viewTheme_onDestroy");
            } catch (Exception e2) {
                EasyTracker.getInstance().setContext(this);
                Tracker.trackEvent("Error", "RuntimeException_in_viewTheme_onDestroy");
            }
        }
        super.onDestroy();
    }

    /**
     * A reused activity refreshes the app info and theme icon for the new intent when content is
     * in place; otherwise it sets the layout and builds the PIN view from scratch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String str= "PIN NEW INTENT AND PKG IS:" + intent.getStringExtra("lockedPackagName");
        if (mContentSet) {
            updateAppInfo(intent);
            setupThemeSkinIcon();           
        } else {
            setContentView(R.layout.activity_theme_type_lock);
            markContentReady();
        }
    }

    /**
     * Closes the lock menu so it does not stay open over a paused screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        lockMenu.dismissMenu();
    }

    /**
     * Any touch that reaches the activity closes the menu before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lockMenu.dismissMenu();
        return super.onTouchEvent(event);
    }

    
    /**
     * Sets up the optional theme icon on pinView: hidden for profile locks and for one fixed
     * package, given the theme's new or new-update image, and wired to NumLockThemeClickListener.
     */
    private void setupThemeSkinIcon() {
        if (pinView != null) {
            themeSkinIconView = (ImageView) pinView.findViewWithTag("theme_skin_icon");
            if (themeSkinIconView != null) {
                // Hiding does not skip the rest, so a hidden icon still gets its image and
                // listener.
                if (mProfileExtur || lockedPackage.equals("com.android.vending")) {
                    themeSkinIconView.setVisibility(View.GONE);
                }
                // Images need both a theme context and a manager; without them the icon keeps the
                // image it already has.
                if (!(themeContext == null || themeSkinManager == null)) {
                    // The theme_new_update_notice flag, default false, picks themeNewUpdateIcon
                    // over themeNewIcon.
                    if (LockPreferences.getPreferences(this).getBoolean("theme_new_update_notice", false)) {
                    	themeSkinManager.applyImage(themeSkinIconView, themeSkinManager.dialogStyle.themeNewUpdateIcon);
                    } else {
                    	themeSkinManager.applyImage(themeSkinIconView, themeSkinManager.dialogStyle.themeNewIcon);
                    }
                }
                themeSkinIconView.setOnClickListener(new com.hi.applock.lock.NumLockThemeClickListener(this));
            }
        }
    }
    

    
    /**
     * Rebuilds numberButtons from the views tagged 0 to 9 and gives all ten the same digit
     * listener.
     */
    private void setupNumberButtons() {
        // Clearing keeps exactly ten entries when markContentReady runs again, as it does on each
        // handled configuration change.
        if (numberButtons == null) {
            numberButtons = new ArrayList();
        } else {
            numberButtons.clear();
        }
        View button0 = pinView.findViewWithTag("0");
        View button1 = pinView.findViewWithTag("1");
        View button2 = pinView.findViewWithTag("2");
        View button3 = pinView.findViewWithTag("3");
        View button4 = pinView.findViewWithTag("4");
        View button5 = pinView.findViewWithTag("5");
        View button6 = pinView.findViewWithTag("6");
        View button7 = pinView.findViewWithTag("7");
        View button8 = pinView.findViewWithTag("8");
        View button9 = pinView.findViewWithTag("9");

        numberButtons.add(button0);
        numberButtons.add(button1);
        numberButtons.add(button2);
        numberButtons.add(button3);
        numberButtons.add(button4);
        numberButtons.add(button5);
        numberButtons.add(button6);
        numberButtons.add(button7);
        numberButtons.add(button8);
        numberButtons.add(button9);

        for (int i = 0; i < 10; i++) {
            ((View) numberButtons.get(i)).setOnClickListener(digitClickListener);
        }
    }

    
    /**
     * Builds the themed PIN screen, then lets LockActivity finish its part through
     * super.markContentReady, which runs after both the success and failure paths.
     */
    @Override
    public final void markContentReady() {
        // Looked up again on every run, since configuration changes call this method again.
        rootLayout =(LinearLayout) findViewById(R.id.root);
        // This setting is what reaches ViewLoader as the randomKeyboard flag.
        randomKeyboard = SettingsManager.getInstance(this).isRandomKeyboard();
        
        autoCheckPass = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "auto_check_pass", true);
        // The theme package chosen in ThemePreferences selects which ThemeManager instance
        // supplies the style and context.
        String dexPackage = ThemePreferences.getInstance(this).getApplyPackageName();
        themeSkinManager = com.hi.applock.theme2.ThemeManager.getInstance(this, dexPackage);
        themeContext = themeSkinManager.getContext();
        LockScreenStyle dialogStyle = themeSkinManager.dialogStyle;
        // With no dialog style no PIN view is built and only super.markContentReady runs.
        if (dialogStyle != null) {
            try {
                // ViewLoader builds the view from the theme's layout and style in the theme
                // context; the last argument is passed as null.
                pinView = ViewLoader.createView(this, themeSkinManager.getContext(),
                        dialogStyle.pinViewLayout, dialogStyle.pinViewStyle,
                        randomKeyboard, null);
            } catch (Exception ex) {
                try {
                    Tracker.trackEvent("Error", "Exception_in_viewTheme_initPinUI");
                } catch (Exception e2) {
                    EasyTracker.getInstance().setContext(this);
                    Tracker.trackEvent("Error", "Exception_in_viewTheme_initPinUI");
                }
                // When the themed view cannot be built, the lock goes to ActivityStartupHandler
                // with lock type 1 and the same profile flags, package and extras, and this screen
                // finishes as passed.
                ActivityStartupHandler.blockActivityWithLockType(this, mProfileId,
                        mProfileExtur,
                        mProfileLockView,
                        lockedPackage, "", false, mIsGoHome, 1, false, extraBundle);
                finishAsPassed();
            } catch (Error er) {
                try {
                    Tracker.trackEvent("Error", "Error_in_viewTheme_initPinUI");
                } catch (Exception e3) {
                    EasyTracker.getInstance().setContext(this);
                    Tracker.trackEvent("Error", "Error_in_viewTheme_initPinUI");
                }
                ActivityStartupHandler.blockActivityWithLockType(this, mProfileId,
                        mProfileExtur,
                        mProfileLockView,
                        lockedPackage, "", false, mIsGoHome, 1, false, extraBundle);
                finishAsPassed();
            }
            // Only a built view is attached; it replaces whatever the root layout holds, so a
            // rerun swaps the old view out.
            if (pinView != null) {
                rootLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rootLayout.addView(pinView, params);
                // Views are located by tag inside pinView; title, message, forget and menu may be
                // absent, but clear and back must exist.
                titleView = (TextView) pinView.findViewWithTag("title");
                passwordField = (TextView) pinView.findViewWithTag("password");
                messageView = (TextView) pinView.findViewWithTag("message");
                forgetPwdView = (ImageView) pinView.findViewWithTag("forget_pwd");
                if (forgetPwdView != null) {
                    forgetPwdView.setOnClickListener(forgetClickListener);
                }
                lockMenuView = (ImageView) pinView.findViewWithTag("lock_menu");
                if (lockMenuView != null) {
                    lockMenuView.setOnClickListener(menuClickListener);
                    lockMenuView.setVisibility(View.VISIBLE);
                }
                clearButton = pinView.findViewWithTag("clear");
                clearButton.setEnabled(false);
                clearButton.setOnClickListener(clearClickListener);
                backButton = pinView.findViewWithTag("back");
                backButton.setOnClickListener(backClickListener);
                if (titleView != null) {
                    titleView.setText(getResources().getString(R.string.lock_view_title));
                }
                if (messageView != null) {
                    messageView.setText(getResources().getString(R.string.default_pincode_msg));
                }
                // When this app itself is locked, the forget view is shown only if the theme has
                // no menu view.
                if (lockedPackage.equals(getPackageName())) {
                    if (!(forgetPwdView == null || lockMenuView != null)) {
                        forgetPwdView.setVisibility(View.VISIBLE);
                    }
                }
                if (passwordField != null) {
                    // Profile locks use element 2 of the profile's security question data as hint;
                    // otherwise a non-empty pref_lock_hint replaces the layout hint.
                    if (mProfileExtur) {
                        String hint = ProfilePreferences.getInstance(this).getSecurityQuestions(mProfileId)[2];
                        passwordField.setHint(hint);
                    } else {
                        String hint = PreferenceManager.getDefaultSharedPreferences(this)
                                .getString("pref_lock_hint", "");
                        if (!hint.equals("")) {
                            passwordField.setHint(hint);
                        }
                    }
                }
                // App info and theme icon rely on the views found above, so they are set up after
                // them.
                updateAppInfo(getIntent());
                setupThemeSkinIcon();
                LinearLayout layout = (LinearLayout) pinView.findViewWithTag("time_layout");
                // The time block appears only for the home lock, where app info and message are
                // hidden and a date, clock and next alarm are shown instead; any other lock hides
                // the block.
                if (layout != null) {
                    if (mIsHomeLock) {
                        pinView.findViewWithTag("app_info").setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        View view = inflater.inflate(getResources().getLayout(
                                R.layout.home_lock_time_layout), null);
                        layout.addView(view);
                        TextView date = (TextView) view.findViewById(R.id.date);
                        TextView alarm = (TextView) view.findViewById(R.id.nextAlarm);
                        // An empty next-alarm setting leaves the alarm text as laid out.
                        String info = Settings.System.getString(getContentResolver(),
                                Settings.System.NEXT_ALARM_FORMATTED);
                        if (!TextUtils.isEmpty(info) && alarm != null) {
                            alarm.setText(info);
                        }
                        // The date uses the device default locale, with two spaces before the
                        // weekday.
                        date.setText(new SimpleDateFormat("yyyy-MM-dd  EEE").format(new Date()));
                        // Without the home-lock wallpaper the date, alarm and clock get fixed text
                        // colours.
                        if (!SettingsManager.getInstance(this).isHomeLockWallpaper()) {
                            date.setTextColor(-13388315);
                            alarm.setTextColor(-2144094747);
                            ((DigitalClock) view.findViewById(R.id.time)).setTextColor(-13388315);
                        }
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
                
                // The null check covers runs before onCreate has created lockMenu.
                if (lockMenu != null) {
                    lockMenu.setLockedPackage(lockedPackage);
                }
                boolean animated = dialogStyle.animated;
                // Digit buttons are wired last, once pinView is attached.
                setupNumberButtons();
            }
        }
        super.markContentReady();
    }

    
	/**
	 * Broadcasts the passed action with the package and the extra bundle, then always finishes. An
	 * empty or failing package name skips the broadcast and passes an error map to
	 * FlurryAgent.logEvent.
	 */
	protected final void goToHomeScreen() {
		try {
			String packName = lockedPackage;
			// A null lockedPackage throws here and is logged by the catch block as
			// exception_testPassed instead of broadcasting.
			if(packName.length()>0){
				Intent intent = new Intent("com.topfunapp.applock.passed");
				intent.putExtra("com.topfunapp.applock.extra.package", packName);
				intent.putExtra("extra_bundle_data", extraBundle);
				sendBroadcast(intent);
			}else{
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("PinActivityError", "err_packageName");
				FlurryAgent.logEvent("Param_Error_pinAct", params);
			}
		} catch (Exception e) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("PinActivityError", "exception_testPassed");
			FlurryAgent.logEvent("Param_Error_pinAct", params);
		}
		finishAsPassed();
	}
    
	
   /**
    * Checks the main password. It is true only when a saved hash exists and the trimmed non-empty
    * input hashes to it.
    */
   public final boolean checkSavedPassword() {
        boolean isMatch=false;
        String savedPass = SettingsManager.getInstance(this).getPassword();
        
        // A missing saved hash is logged to Flurry and the check fails.
        if(savedPass == null){
       	 Map<String, String> params = new HashMap<String, String>();
       	 params.put("PinActivityError", "null_savedPwd");
       	 FlurryAgent.logEvent("Param_Error_pinAct", params);
        }else {
       	 String typePass = passwordField.getText().toString();
       	 if(!TextUtils.isEmpty(typePass)){
       		 // Emptiness is tested on the raw text but hashing uses the trimmed text, so input of
       		 // spaces only passes the first test and is trimmed before hashing.
       		 if (HashUtil.hash(passwordField.getText().toString().trim()).equals(savedPass)) {
       			 isMatch=true;
       		 }
       		 
       	 }
        }
		return isMatch;
	}
   

    /**
     * Rebuilds the PIN view for the new configuration, but only once content was ready;
     * out-of-memory and other failures during the rebuild are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mContentReady) {
            try {
                markContentReady();
            } catch (OutOfMemoryError e) {
            	
            }catch (Exception e) {
            	
            }
        }
    }

    
  
}
