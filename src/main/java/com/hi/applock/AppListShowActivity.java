/*
 * Shows a sectioned list of lockable items and saves each lock toggle to SettingsManager as it
 * happens. onCreate probes a fixed set of system packages to build the basic entries, starts
 * InstalledAppsLoader, and puts the basic and normal lists into two titled sections of one
 * composite adapter. The static allApps and appsByPackage maps are shared through static getters,
 * cleared when an instance is created and emptied again in onDestroy. ItemClick flips one entry,
 * rewrites all basic lock options and the included-package list, then starts the log observer. The
 * activity registers itself as a theme listener in onCreate and removes itself in onDestroy.
 */
package com.hi.applock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.flurry.android.FlurryAgent;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeChangeListener;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.ThemeStyle;
import com.hi.applock.support.AppUtils;
import com.hi.applock.support.ServiceUtils;
import com.hi.util.Slog;
import com.hi.util.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppListShowActivity extends Activity implements ThemeChangeListener{
	private ThemeManager themeManager;
	private ArrayList basicApps;
	public static boolean isActive = false;
	/**
	 * Static, so it outlives the activity; it stays null until the first onCreate, and later
	 * instances empty it instead of replacing it.
	 */
	static HashMap allApps;

    /**
     * Maps package name to entry; onCreate adds only the messages, contacts and market basic
     * entries here.
     */
    private static HashMap appsByPackage;
	
    /**
     * Returns null if no instance has run onCreate yet.
     */
    public static HashMap getAllApps() {
    	return allApps;
    }
    
	private Toast toast;
	private ListView appListView;
	private AppListAdapter basicAdapter;
	private AppListAdapter normalAdapter;
	/**
	 * Holds the basic and normal sections, in that order, and is set as the list's adapter in
	 * onCreate.
	 */
	CompositeAdapter adapterGroup = new AppListTitleAdapter(this);
	/**
	 * ItemClick builds the saved included-package list from this list only.
	 */
	ArrayList checkedApps;
	ArrayList normalApps;
	TextView loadingNumView;

	public int loadProgress = 0;


	public static HashMap getAppsByPackage() {
		return appsByPackage;
	}
	
	/**
	 * Needs appListView and loadingNumView already looked up, so it must run after setContentView;
	 * with no button style nothing is themed.
	 */
	private void applyTheme(){
		ThemeStyle buttonStyle = themeManager.buttonStyle;
		if(buttonStyle != null){
			themeManager.applyBackground(
					loadingNumView, buttonStyle.background);
			themeManager.applyBackground(((View) appListView.getParent()),
					buttonStyle.background);
			themeManager.applyDivider(
					appListView, buttonStyle.divider);
		}
	}
	
	public void ItemClick(View view) {
		AppEntry app = (AppEntry) view.getTag();
		CheckBox mark = (CheckBox) view.findViewById(R.id.mark);
		// The row's tag carries its AppEntry; the flag is flipped on that object and the checkbox
		// is set to match it.
		app.locked = !app.locked;
		mark.setChecked(app.locked);
		
		/*
		 * save basic 
		 */
		for(AppEntry appEntry: (ArrayList<AppEntry>)basicApps) {
			// Every basic entry is written, not just the clicked one, so after any click the
			// stored options match the in-memory flags.
			SettingsManager.getInstance(this).setLockOption(
					appEntry.className,
					appEntry.locked);
		}
		
		/*
		 * save applications
		 */
		ArrayList locked = new ArrayList();
		// The included list is rebuilt from scratch: with three checked entries of which two are
		// locked, exactly those two package names are passed as the whole array.
		for(AppEntry appEntry: (ArrayList<AppEntry>)checkedApps) {
			if(appEntry.locked) {
			    locked.add(appEntry.packageName);
			}
		}
		SettingsManager.getInstance(this).setIncludedApps((String[])locked.toArray(new String[0]));

		/*
		 * start log observer
		 */
		ServiceUtils.startLogObserver(this);
		
		String message = app.appLabel + " is " + (app.locked? "locked" : "unlocked");
		
		// The one Toast made in onCreate is reused, given new text on each tap.
		toast.setText(message);
		toast.show();
		// Only lock actions are logged to Flurry, with the app label as a parameter.
		if(app.locked) {
			Map params = new HashMap();
			params.put("lockedAppsLabel", app.appLabel);
			FlurryAgent.logEvent("Param_lock_app_profile0", params);
		}
	}
	
	/**
	 * Rows get the item background only when the current theme has a button style.
	 */
	protected final void applyItemTheme(View view) {
		ThemeStyle buttonStyle = themeManager.buttonStyle;
		if(buttonStyle != null){
			themeManager.applyBackground(
					view, buttonStyle.itemBackground);
		}
	}

	@Override
	public final void onThemeChanged(String themeName) {
		themeManager = ThemeManager.getInstance(this, themeName);
		applyTheme();
		// Refreshing the composite adapter makes the list rebuild its rows under the new theme
		// manager.
		adapterGroup.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		toast = Toast.makeText(AppListShowActivity.this, "", Toast.LENGTH_SHORT);

		PackageManager pm = getPackageManager();
		basicApps = new ArrayList();
		checkedApps = new ArrayList();
		normalApps = new ArrayList();
		
		// Clearing instead of replacing keeps any reference already taken through the static
		// getters pointing at the live map.
		if (allApps != null) {
			allApps.clear();
		}	
		else {
			allApps = new HashMap();
		}	
		
		if (appsByPackage != null) {
			appsByPackage.clear();
		}	
		else {
			appsByPackage = new HashMap();
		}	
		
		// each entry is added only if its package is installed
		try {
			boolean lockMessages = SettingsManager.getInstance(AppListShowActivity.this).isLockMessages();
			// getApplicationIcon throws when the package is absent, which jumps to the catch and
			// leaves the entry out; Error is caught too, so no failure in these probes stops
			// onCreate.
			pm.getApplicationIcon("com.android.mms");
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_msg), 
					"lock_messages", "com.android.mms", getString(R.string.app_list_msg_desc), lockMessages, false);
			basicApps.add(appEntry);	
			appsByPackage.put(appEntry.packageName, appEntry);
		} catch (Exception e) {
		} catch (Error e) {
		}
		
		try {	
			boolean lockContacts = SettingsManager.getInstance(AppListShowActivity.this).isLockContacts();
			pm.getApplicationIcon("com.android.contacts"); 
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_contact), 
					"lock_contacts", "com.android.contacts", getString(R.string.app_list_contact_desc), lockContacts, false);
			basicApps.add(appEntry);
			appsByPackage.put(appEntry.packageName, appEntry);
		} catch (Exception e) {
		} catch (Error e) {
		}
		try {	
			boolean lockCalls = SettingsManager.getInstance(AppListShowActivity.this).isLockCalls();
			// Probes the phone package, but the entry carries the package name string as written
			// and is not added to appsByPackage.
			pm.getApplicationIcon("com.android.phone"); 
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_call), 
					"lock_calls", 
					"incomeing_call_package_name", 
					getString(R.string.app_list_call_desc), lockCalls, false);
			basicApps.add(appEntry);
		} catch (Exception e) {
		} catch (Error e) {
		}
		try {
			boolean lockMarket = SettingsManager.getInstance(AppListShowActivity.this).isLockMarket();
			pm.getApplicationIcon("com.android.vending"); 
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_market), 
					"lock_market", "com.android.vending", getString(R.string.app_list_market_desc), lockMarket, false);
			basicApps.add(appEntry);
			appsByPackage.put(appEntry.packageName, appEntry);
		} catch (Exception e) {
		} catch (Error e) {			
		}
		try {
			boolean lockInstaller =SettingsManager.getInstance(AppListShowActivity.this).isLockInstaller();
			pm.getApplicationIcon("com.android.packageinstaller"); 
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_installer), 
					"lock_installer", "com.android.packageinstaller", getString(R.string.app_list_installer_desc),
					lockInstaller, false);
			basicApps.add(appEntry);
		} catch (Exception e) {			
		} catch (Error e) {	
		}
		try {	
			boolean lockSettings = SettingsManager.getInstance(AppListShowActivity.this).isLockSettings();
			pm.getApplicationIcon("com.android.settings"); 
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_settings), 
					"lock_settings", "com.android.settings", getString(R.string.app_list_settings_desc),
					lockSettings, false);
			basicApps.add(appEntry);
		} catch (Exception e) {			
		} catch (Error e) {	
		}
		
		//lock controlpanel
		try {	
			boolean lockControlpanel = SettingsManager.getInstance(AppListShowActivity.this).isLockControlPanel();
			pm.getApplicationIcon("com.sec.android.app.controlpanel"); 
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_cotrolpanel), 
					"lock_controlpanel", "com.sec.android.app.controlpanel", getString(R.string.app_list_cotrolpanel_desc),
					lockControlpanel, false);
			basicApps.add(appEntry);
		} catch (Exception e) {			
		} catch (Error e) {	
		}
		
		//lock sidekick
		try {	
			boolean lockSidekick = SettingsManager.getInstance(AppListShowActivity.this).isLockSidekick();
			pm.getApplicationIcon("com.android.sidekick");  
			AppEntry appEntry = new AppEntry(getString(R.string.app_list_sidekick), 
					"lock_sidekick", "com.android.sidekick", getString(R.string.app_list_sidekick_desc), lockSidekick, false);
			basicApps.add(appEntry);
		} catch (Exception e) {		
		} catch (Error e) {	
		}
		
		// Views are looked up only after all basic entries exist, and before the loader, adapters
		// and theme code that use them.
		setContentView(R.layout.applist_activity);
		appListView = (ListView) findViewById(R.id.appList);
		loadingNumView = (TextView) findViewById(R.id.loadingNum);
		
		// InstalledAppsLoader gets this activity and is started with execute(); the adapters below
		// are attached right after it starts.
		new InstalledAppsLoader(this).execute();

		String name;
		
		// Both sections are built with true as the third argument; the basic section is added
		// first, so it is listed above the normal one.
		basicAdapter = new AppListAdapter(this, basicApps, true);
		name = getString(R.string.app_list_type_basic);
		adapterGroup.addSection(name, basicAdapter);
		
		normalAdapter = new AppListAdapter(this, normalApps, true);
		name = getString(R.string.app_list_type_normal);
		adapterGroup.addSection(name, normalAdapter);
		
		appListView.setAdapter(adapterGroup);
		
		// The theme comes from the package name saved in ThemePreferences; registering as a
		// listener lets onThemeChanged swap the manager later.
		themeManager = ThemeManager.getInstance(AppListShowActivity.this,
				ThemePreferences.getInstance(AppListShowActivity.this)
						.getApplyPackageName());
		applyTheme();
		themeManager.addListener(this);
	}
	



	@Override
	protected void onDestroy() {
		super.onDestroy();
		Slog.log("hi_AppListActivity", "applistactivity destory");
		themeManager.removeListener(this);
		// On every API level except ICE_CREAM_SANDWICH_MR1, the backgrounds of the loading view,
		// the list's parent and each row icon are set to null, dropping the views' hold on those
		// drawables.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			loadingNumView.setBackgroundDrawable(null);
			((View) appListView.getParent()).setBackgroundDrawable(null);
			int count = appListView.getChildCount();
			// getChildCount covers only the rows currently attached to the list, so only those
			// icons are reset.
			for (int i = 0; i < count; i++) {
				View view = appListView.getChildAt(i);
				if(view != null){
					ImageView icon = (ImageView) view.findViewById(R.id.icon);
					if(icon != null){
						icon.setBackgroundDrawable(null);
					}
				}
			}		
		}
		// Each entry is cleared before its list is emptied; appsByPackage holds the same objects
		// as basicApps, so those entries are cleared twice.
		if (checkedApps != null && !checkedApps.isEmpty()) {
			for (Object o : checkedApps) {
				AppEntry appEntry = (AppEntry) o;
				appEntry.clear();
			}
			checkedApps.clear();
		}
		if (normalApps != null && !normalApps.isEmpty()) {
			for (Object o : normalApps) {
				AppEntry appEntry = (AppEntry) o;
				appEntry.clear();
			}
			normalApps.clear();
		}
		
		if (basicApps != null && !basicApps.isEmpty()) {
			for (Object o : basicApps) {
				AppEntry appEntry = (AppEntry) o;
				appEntry.clear();
			}
			basicApps.clear();
		}
		
		// The static maps are emptied here too, so after the activity is gone the getters return
		// empty maps, not null.
		if (allApps != null && !allApps.isEmpty()) {
            Set set = allApps.entrySet();
            Iterator i = set.iterator();
            while(i.hasNext()){
                Map.Entry me =(Map.Entry)i.next();
                AppEntry appEntry = (AppEntry) me.getValue();
                appEntry.clear();
            }   
			allApps.clear();
		}	
		
		if (appsByPackage != null && !appsByPackage.isEmpty()) {
            Set set = appsByPackage.entrySet();
            Iterator i = set.iterator();
            while(i.hasNext()){
                Map.Entry me =(Map.Entry)i.next();
                AppEntry appEntry = (AppEntry) me.getValue();
                appEntry.clear();
            }   
			appsByPackage.clear();
		}	
		
		// Adapters are released only after their data is cleared, then the composite refreshes its
		// sections.
		basicAdapter.release();
		normalAdapter.release();
		adapterGroup.refreshSections();		
		
		// Requests a garbage collection once the references above are dropped.
		System.gc();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// The premium flag and the show_notification_icon preference (default true) are each sent
		// as a "true" or "false" string in separate Flurry events.
		final boolean isPremiumRestrict = AppUtils.isPremiumRestricted(this,
				"com.hi.applock.key",
				"com.hi.applock.KEY_INTENT");
		String isCharged = "false";
		if(isPremiumRestrict) isCharged = "true";
		Map params = new HashMap();
		params.put("isCharge", isCharged);
		FlurryAgent.logEvent("Param_AppListShowActOnStart_IsCharge", params);
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isShow = settings.getBoolean("show_notification_icon", true);
		String isShowNotif = "false";
		if(isShow) {
			isShowNotif = "true";
		}
		Map params1 = new HashMap();
		params1.put("isShowNotifIcon", isShowNotif);
		FlurryAgent.logEvent("Param_AppListShowActOnStart_IsShowNotif", params1);
		//google analytics
        EasyTracker.getInstance().activityStart(this);
        // Tracker records both an event and a screen view each time the activity starts.
        Tracker.trackEvent("UIView", "AppListShowActivity");
        Tracker.trackView("AppListShowActivity");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		//google analytics
        EasyTracker.getInstance().activityStop(this);
	}
	
}
