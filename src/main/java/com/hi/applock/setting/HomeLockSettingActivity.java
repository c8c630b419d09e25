/*
 * Settings screen for the home-button lock. Besides wiring listeners to its preferences, it offers
 * a dialog listing the installed home apps. Each row's tag carries its package name, and ItemClick
 * reads it back to store the choice under "home_selector", show the app's label in that
 * preference's summary and close the dialog. onCreate also records whether the system lock screen
 * is secure.
 */
package com.hi.applock.setting;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.AppLockHomeActivity;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.util.Tracker;

public class HomeLockSettingActivity extends PreferenceActivity {
	
	private LayoutInflater inflater;
	/**
	 * Holds the home-selector dialog while it is open so ItemClick can dismiss it. It is cleared
	 * in onDestroy.
	 */
	CustomAlertDialog dialog;
	
	/**
	 * Starts true and stays true if the secure-lock query cannot run.
	 */
	boolean keyguardSecure = true;
	
	// 根据包名获取应用名称，失败时返回null
	private String getAppLabel(String packageName) {

		ApplicationInfo info;
		String appName = null;
		// Any failure, such as an unknown package name, is printed and yields null instead of a
		// label.
		try {
			info = getPackageManager().getApplicationInfo(packageName, 0);
			appName = info.loadLabel(getPackageManager()).toString();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return appName;
	}
	
	public void ItemClick(View view) {
		
		String packageName = (String)view.getTag();
		
		String appName = getAppLabel(packageName);
		
		// The summary changes only when a label was found, and any error while setting it is
		// ignored. Whether the choice is stored depends only on the tag.
		if (appName != null) {
			try{
			findPreference("home_selector").setSummary(getString(R.string.home_selector_summary, appName));
			}catch(Exception e){}
		}
		
		
		if (packageName != null) {
			// commit writes synchronously, so the choice is saved before the dialog closes.
			PreferenceManager.getDefaultSharedPreferences(this)
					.edit()
					.putString("home_selector",packageName)
					.commit();
		}
		
		dialog.dismiss();
	}
	
	/**
	 * Lists the home apps; a row's tag is its package name and its click calls ItemClick.
	 */
	final void showHomeSelectorDialog() {
		dialog = new CustomAlertDialog(this);
		dialog.setTitle(R.string.home_selector_title);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		PackageManager pm = getPackageManager();
		for (Object o : AppLockHomeActivity.getHomeApps(this)) {
			ResolveInfo info = (ResolveInfo) o;
			// Inflated with the list as parent but not attached, so it gets the list's layout
			// params; addView below attaches it.
			View row = inflater.inflate(R.layout.app_list_item, list, false);
			((ImageView) row.findViewById(R.id.icon)).setImageDrawable(info.loadIcon(pm));
			((TextView) row.findViewById(R.id.appName)).setText(info.loadLabel(pm));
			// The check mark in the shared row layout is hidden in this list.
			row.findViewById(R.id.mark).setVisibility(View.GONE);
			row.setTag(info.activityInfo.packageName);
			list.addView(row);
		}
		dialog.setCustomView(list);
		dialog.show();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.home_lock);
        this.inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    	
    	TextView leftTitle = (TextView)findViewById(android.R.id.title);
    	if (leftTitle != null) {
    		leftTitle.setText(R.string.home_lock_title);
    	}
        
        CheckBoxPreference homelockCheckBoxPref = (CheckBoxPreference)findPreference("home_lock_enable");
        homelockCheckBoxPref.setOnPreferenceClickListener(new HomeLockClickListener(this));
        
        findPreference("disable_sys_home_lock").setOnPreferenceClickListener(new HomeLockSettingsListener(this));
        findPreference("home_selector").setOnPreferenceClickListener(new HomeSelectorClickListener(this));
        
        // 判断系统是否设置了安全锁屏
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Older platform levels lack isKeyguardSecure. The NoSuchMethodError is caught, so
        // keyguardSecure keeps its default of true and the summary is left unchanged.
        try{
            keyguardSecure = keyguardManager.isKeyguardSecure();
        }catch(NoSuchMethodError e){}
        if(!keyguardSecure){
            findPreference("disable_sys_home_lock").setSummary(R.string.disable_sys_home_lock_summary_ok);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog = null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        // activityStart here pairs with activityStop in onStop.
        EasyTracker.getInstance().activityStart(this);
        Tracker.trackEvent("UIView", "HomeLockSettingActivity");
        Tracker.trackView("HomeLockSettingActivity");
    }
	
	@Override
	protected void onStop() {
		super.onStop();
        EasyTracker.getInstance().activityStop(this);
	}
}
