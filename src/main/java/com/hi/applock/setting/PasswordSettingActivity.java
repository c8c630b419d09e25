/*
 * Password settings that switch between number lock and pattern lock. The two checkboxes act as a
 * pair. When one is turned on, the shared-preference listener unchecks the other, shows only that
 * type's category, saves the lock type, rebinds the click listeners and replaces the lock overlay.
 * The listener is registered in onCreate and removed in onDestroy. Choosing pattern with no stored
 * pattern opens the pattern chooser with request code 1. onActivityResult falls back to number
 * lock unless that request ends with RESULT_OK.
 */
package com.hi.applock.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.TopmostLockOverlay;
import com.hi.applock.lock.LockTypePrefs;
import com.hi.applock.pattern.ChooseLockPattern;
import com.hi.applock.pattern.PatternUtils;
import com.hi.util.Tracker;

import java.util.HashMap;
import java.util.Map;

public class PasswordSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	private PreferenceCategory numberCategory, patternCategory;
	
	CheckBoxPreference numberLock, patternLock;
	
	/**
	 * The null checks matter. While a category is removed from the screen its entries cannot be
	 * found, so only the visible category gets listeners, and this method runs again after each
	 * swap.
	 */
	private void bindListeners() {
    	// 重置解锁密码
    	Preference preference = findPreference("password");
		if (preference != null){
			preference.setOnPreferenceClickListener(new ResetPasswordPreferenceListener(this));
		}
		
		// 重置解锁图案
    	Preference patternPref = findPreference("change_pattern");
		if (patternPref != null){
			patternPref.setOnPreferenceClickListener(new PatternLaunchListener(this));
		}
		
		if (numberLock != null) {
    		numberLock.setOnPreferenceClickListener(new NumberLockModeListener(this));
    	}
		
		if (patternLock != null) {
			patternLock.setOnPreferenceClickListener(new PatternLockModeListener(this));
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	
    	// Any other outcome, including cancelling the chooser, reverts to number lock. setChecked
    	// persists the value, which can in turn trigger the number branch of the listener below.
    	if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
    		patternLock.setChecked(false);
    		numberLock.setChecked(true);
    	}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.password_settings);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    	
    	TextView leftTitle = (TextView)findViewById(android.R.id.title);
		
    	if (leftTitle != null) {
    		leftTitle.setText(R.string.password_setting_view_title);
    	}
		
        numberLock = (CheckBoxPreference)findPreference("number_lock");
        patternLock = (CheckBoxPreference)findPreference("pattern_lock");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            PreferenceCategory catScreenCategory = (PreferenceCategory)findPreference("pwd_setting_category");
            catScreenCategory.setLayoutResource(R.layout.preference_category_layout);
        }
        
        // 数字密码类目
        numberCategory = (PreferenceCategory)findPreference("type_num_pwd_setting");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            numberCategory.setLayoutResource(R.layout.preference_category_layout);
        }
		
        // 图案密码类目
		patternCategory = (PreferenceCategory)findPreference("type_pattern_pwd_setting");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            patternCategory.setLayoutResource(R.layout.preference_category_layout);
        }
        
        // 如果使用图案密码，则移除数字密码类目，否则移除图案密码类目
        String lockType = null;
        // Only the category for the active type stays on screen. The checkbox state comes from the
        // stored preference.
        if (patternLock.isChecked()) {
        	lockType = "pattern";
        	getPreferenceScreen().removePreference(numberCategory);
        } else {
        	lockType = "number";
        	getPreferenceScreen().removePreference(patternCategory);
        }
        // Logs the active lock type as an event parameter once per creation.
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockType",lockType);
        FlurryAgent.logEvent("Param_LockType", params);
        
        // 绑定各项点击监听
        bindListeners();
        
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered only after the listeners are bound; unregistered in onDestroy.
        pref.registerOnSharedPreferenceChangeListener(this);
    }
    
        
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Each branch reacts only when its checkbox turns on, and turning one off does nothing
		// here. Lock type 1 means number and 2 means pattern.
		if(key.equals("number_lock") && sharedPreferences.getBoolean(key, true))
		{
			patternLock.setChecked(false);
			getPreferenceScreen().removePreference(patternCategory);
            getPreferenceScreen().addPreference(numberCategory);
			LockTypePrefs.setLockType(this, 1);
			bindListeners();
			
			// The current overlay is dismissed and a new one is shown, then its password is
			// cleared.
			TopmostLockOverlay.dismiss();
			TopmostLockOverlay overlay = TopmostLockOverlay.show(this);
			overlay.clearPassword();
		}
		if(key.equals("pattern_lock") && sharedPreferences.getBoolean(key, false))
		{
			numberLock.setChecked(false);
			getPreferenceScreen().removePreference(numberCategory);
			getPreferenceScreen().addPreference(patternCategory);
			LockTypePrefs.setLockType(this, 2);
			bindListeners();
			
			TopmostLockOverlay.dismiss();
			TopmostLockOverlay overlay = TopmostLockOverlay.show(this);
			overlay.clearPassword();
		
		// Request code 1 ties the chooser's result to the check in onActivityResult.
		if (!PatternUtils.hasPattern()) {
			// 尚未设置解锁图案时，立即打开图案设置界面
	    	Intent intent = new Intent(this, ChooseLockPattern.class);
	    	startActivityForResult(intent, 1);
		}
		}
		
	}
	
	@Override
    protected void onStart() {
        super.onStart();     
        EasyTracker.getInstance().activityStart(this);
        Tracker.trackEvent("UIView", "PasswordSettingActivity");
        Tracker.trackView("PasswordSettingActivity");
    }
	
	@Override
	protected void onStop() {
        super.onStop();     
        EasyTracker.getInstance().activityStop(this); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the listener does not outlive the activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}
   
}
