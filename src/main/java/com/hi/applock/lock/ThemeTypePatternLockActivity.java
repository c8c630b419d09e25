/*
 * Pattern lock screen on a fixed layout: markContentReady finds the title, header, footer and
 * pattern views, applies the vibrate and visible_line preferences and attaches a
 * ThemeTypePatternListener. updateStatus lets other classes set the displayed state, and
 * clearErrorLater posts ThemeTypePatternClearRunnable to wipe a wrong pattern. goToHomeScreen
 * broadcasts the package from the intent and finishes as passed. The wrong attempt count survives
 * recreation through the saved state bundle.
 */
package com.hi.applock.lock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.pattern.LinearLayoutWithDefaultTouchRecepient;
import com.hi.applock.pattern.LockPatternView;
import com.hi.applock.pattern.PatternDisplayMode;
import com.hi.applock.pattern.PatternListener;
import com.hi.applock.pattern.PatternUtils;

public  class ThemeTypePatternLockActivity extends LockActivity  {

	/**
	 * Bundle kept from onCreate; markContentReady reads the wrong attempt count from it, and null
	 * means a fresh start.
	 */
	private Bundle savedState;

	
    private View titleLayout;
    private View titleLine;
    private ImageView forgetPwdView;
    private TextView titleView;

    private TextView headerText;
    private TextView footerText;
    private LinearLayoutWithDefaultTouchRecepient touchLayout;
    LockPatternView lockPatternView;
    private ImageView appIconView;
    private View appIconCover;
    private TextView appTextView;

    /**
     * Restored from and saved under num_wrong_attempts.
     */
    private int wrongAttempts;

    /**
     * One shared instance, so removeCallbacks can cancel a pending clear.
     */
    Runnable clearPatternRunnable = new ThemeTypePatternClearRunnable(this);

    /**
     * Shows the locked app's icon and label from the intent's package; a null intent or an unknown
     * package hides the app info block, and an empty package leaves it unchanged.
     */
    private void updateAppInfo(Intent intent) {
        if (intent == null) {
            findViewById(R.id.app_info).setVisibility(View.GONE);
            return;
        }
        appIconView = (ImageView) findViewById(R.id.app_icon);
        appIconCover = findViewById(R.id.app_icon_cover);
        appTextView = (TextView) findViewById(R.id.app_text);
        String pkg = intent.getStringExtra("lockedPackagName");
        String str= "LOCK PACKAGE NAME IS:" + pkg;
        if (!TextUtils.isEmpty(pkg)) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkg, 0);
                Drawable icon = appInfo.loadIcon(getPackageManager());
                CharSequence appName = appInfo.loadLabel(getPackageManager());
                appIconView.setImageDrawable(icon);
                appTextView.setText(appName);
            } catch (Exception e) {
                findViewById(R.id.app_info).setVisibility(View.GONE);
            }
        }
    }

    static void updateStatus(ThemeTypePatternLockActivity activity, PatternLockState state) {
        activity.updatePatternState(state);
    }

    /**
     * NeedToUnlock and NeedToUnlockWrong set the header, empty the footer and re-enable input, the
     * wrong one also switching the display to Wrong; LockedOut clears and disables the pattern
     * view.
     */
    private void updatePatternState(PatternLockState state) {
        switch (state) {
            case NeedToUnlock:
                headerText.setText(R.string.lockpattern_need_to_unlock_c);
                footerText.setText("");
                lockPatternView.setEnabled(true);
                lockPatternView.enableInput();
                return;
            case NeedToUnlockWrong:
                headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
                footerText.setText("");
                lockPatternView.setDisplayMode(PatternDisplayMode.Wrong);
                lockPatternView.setEnabled(true);
                lockPatternView.enableInput();
                return;
            case LockedOut:
                // Only LockedOut guards against a null view; the other states need
                // markContentReady to have run.
                if (lockPatternView != null) {
                    lockPatternView.clearPattern();
                    lockPatternView.setEnabled(false);
                }
                return;
            default:
                return;
        }
    }

    // Clears the wrong pattern after two seconds.
    static void clearErrorLater(ThemeTypePatternLockActivity activity) {
        // Removing first keeps only one clear pending, so a later wrong pattern restarts the full
        // two-second wait.
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
        activity.lockPatternView.postDelayed(activity.clearPatternRunnable, 2000L);
    }

    /**
     * Created with this activity and attached to lockPatternView in markContentReady.
     */
    private PatternListener patternListener = new ThemeTypePatternListener(this);

    

   
    @Override
	public final void markContentReady() {
        // Here the base step runs first, unlike the PIN screen, which calls it last.
        super.markContentReady();
        updateAppInfo(getIntent());
        titleLayout = findViewById(R.id.title_layout);
        titleLine = findViewById(R.id.titleline);
        forgetPwdView = (ImageView) findViewById(R.id.forget_pwd);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.lock_view_title);
        headerText = (TextView) findViewById(R.id.headerText);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        footerText = (TextView) findViewById(R.id.footerText);
        touchLayout = (LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout);
        // Touches anywhere in the top layout are forwarded to the pattern view.
        touchLayout.setDefaultTouchRecepient(lockPatternView);
        
        // vibrate_pattern defaults to off; visible_line defaults to on, and turning it off puts
        // the view in stealth mode.
        boolean setVibrate=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vibrate_pattern",false);
        lockPatternView.setTactileFeedbackEnabled(setVibrate);
        
        boolean visible_line=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("visible_line",true);
        lockPatternView.setInStealthMode(!visible_line);
        
        lockPatternView.setOnPatternListener(patternListener);
        // Every rebuild starts in the NeedToUnlock state.
        updatePatternState(PatternLockState.NeedToUnlock);
        // The forget action is offered only when this app itself is locked.
        if (lockedPackage.equals(getPackageName())) {
            forgetPwdView.setVisibility(View.VISIBLE);
            forgetPwdView.setOnClickListener(new PatternForgotListener(this));
        }

        // After recreation the saved count is restored; on a fresh start with no stored pattern
        // the screen finishes as passed at once.
        if (savedState != null) {
            wrongAttempts = savedState.getInt("num_wrong_attempts");
        } else if (!PatternUtils.hasPattern()) {
            finishAsPassed();
        }
    }


	

	/**
	 * Unlike the PIN screen this reads the package from the intent extra; a missing extra throws
	 * on length(), is ignored, and the screen still finishes as passed without a broadcast.
	 */
	public final void goToHomeScreen() {
		try {
			String packName = getIntent().getStringExtra("lockedPackagName");
	        if (packName.length() > 0) {
				Intent intent = new Intent("com.topfunapp.applock.passed");
				intent.putExtra("com.topfunapp.applock.extra.package", packName);
				intent.putExtra("extra_bundle_data", extraBundle);
				sendBroadcast(intent);
			}
		} catch (Exception e) {
		
		}
		finishAsPassed();
	}
    


	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate, and the saved state is kept for the
        // wrong-attempt restore in markContentReady.
        setLayoutResId(R.layout.activity_theme_type_lock);
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    

    @Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String str= "PIN NEW INTENT AND PKG IS:" + intent.getStringExtra("lockedPackagName");
		// With content in place only the app info is refreshed; otherwise the layout is set and
		// built.
		if (mContentSet) {
			updateAppInfo(intent);
		} else {
			setContentView(R.layout.activity_theme_type_lock);
			markContentReady();
		}
	}

    

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key markContentReady reads back after recreation.
        outState.putInt("num_wrong_attempts", wrongAttempts);
    }
   
    

   
}
