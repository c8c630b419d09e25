/*
 * Hosts three tab activities (settings, app list, tools), each started through a
 * LocalActivityManager, whose decor views become ViewPager pages, and keeps the three tab labels
 * selected in step with the page. Creation also starts the lock service when it is enabled, starts
 * or stops UnInstallService by SDK level, copies password and anti-theft settings once into the
 * world_readable_pref file, and applies the theme while listening for changes. onStart runs the
 * setup or update wizard, may show the rate dialog, and above KITKAT asks the service to lock this
 * app itself.
 */
package com.hi.applock;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.prefs.WorldReadablePrefs;
import com.hi.applock.support.AppUtils;
import com.hi.applock.theme2.ThemeChangeListener;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.ThemeStyle;
import com.hi.applock.tool.ToolActivity;
import com.hi.applock.util.AppStorage;
import com.hi.applock.vote.UnInstallService;
import com.hi.applock.wizard.WizardActivity;
import com.hi.util.Tracker;

import java.util.ArrayList;

public class MainActivity extends Activity implements 	OnPageChangeListener,
														ThemeChangeListener
{	
	@SuppressWarnings("deprecation")
	private LocalActivityManager localActivityManager;
	
	int currentTab;

	ViewPager viewPager;
	CustomAlertDialog rateDialog;
	CustomAlertDialog secureCodeDialog;
	
	private TextView settingsTab, lockAppTab, toolTab;
	
	private ThemeManager themeHelper;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main2);

		// dispatchCreate must run before any tab is started; onDestroy calls the matching
		// dispatchDestroy.
		localActivityManager = new LocalActivityManager(MainActivity.this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		
		settingsTab = (TextView) findViewById(R.id.setting_tab_text);
		lockAppTab = (TextView) findViewById(R.id.lockapp_tab_text);
		toolTab = (TextView) findViewById(R.id.tool_tab_text);
		
		// The indices 0, 1 and 2 must match the order the pages are added below and the mapping in
		// tabForIndex.
		settingsTab.setOnClickListener(new TabClickListener(this, 0));
		lockAppTab.setOnClickListener(new TabClickListener(this, 1));
		toolTab.setOnClickListener(new TabClickListener(this, 2));

		viewPager = (ViewPager) this.findViewById(R.id.viewpage);	
	
		ArrayList<View> views = new ArrayList<View>();
		
		Intent intent = new Intent(this, SettingsActivity.class);
		views.add(startTabActivity("setting", intent));
	
		intent = new Intent(this, AppListShowActivity.class);
		views.add(startTabActivity("applist", intent));
		
		//tool tab
		intent = new Intent(this, ToolActivity.class);
		views.add(startTabActivity("tool", intent));

		// The listener is set only after setCurrentItem, so onPageSelected does not fire for the
		// first page and the app-list label is selected by hand.
		currentTab = 1;
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(currentTab);
		lockAppTab.setSelected(true);
		
		viewPager.setOnPageChangeListener(this);

		TopmostLockOverlay.show(this).clearPassword();
		
		themeHelper = ThemeManager.getInstance(this, ThemePreferences.getInstance(this).getApplyPackageName());
		applyTheme();
		
		themeHelper.addListener(this);
		
		///start service///
		if(SettingsManager.getInstance(this).isServiceEnabled() == true)
		{
			Intent serviceIntent = new Intent(this, LogObserverService.class);
			startService(serviceIntent);
		}
		
		// The uninstall service runs only below JELLY_BEAN_MR1 and when its saved state is 1; in
		// every other case it is stopped.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && UnInstallService.getState(this) == 1)
			UnInstallService.start(this);
		else
			UnInstallService.stop(this);
		
		// copy settings into the world_readable_pref preferences if they are not there yet
		SharedPreferences wrpref = getSharedPreferences("world_readable_pref", MODE_PRIVATE);
		// A missing password key in world_readable_pref means the copy has not run yet; after it
		// runs, the key is present and this block is skipped.
		String s = wrpref.getString("password", null);
		if(s == null)
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
			
			boolean antiTheft = pref.getBoolean("enable_anti_theft", false);
			if(antiTheft == true)
			{
				// The security number is copied only when it exists, but the anti-theft flag is
				// written as true whenever anti-theft is on.
				String securityEmail = pref.getString("key_security_number", null);
				if(securityEmail != null)
					WorldReadablePrefs.putString(MainActivity.this, "key_security_number", securityEmail);
				WorldReadablePrefs.putBoolean(MainActivity.this, "enable_anti_theft", true);
			}
			WorldReadablePrefs.putString(MainActivity.this, "password", pref.getString("password", null));
		}	
		showSecureCodeTip();
	}

	/**
	 * Be used to show one tab.
	 */
	@SuppressWarnings("deprecation")
	private View startTabActivity(String id, Intent intent)
	{
		// FILL_IN_DATA copies this activity's data URI into the tab intent only when the tab
		// intent has none. The returned decor view is the child window used as a pager page, and
		// each id must differ.
		intent.fillIn(getIntent(), Intent.FILL_IN_DATA);
		Window window = localActivityManager.startActivity(id, intent);
        return window.getDecorView();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		localActivityManager.dispatchDestroy(isFinishing());
		
		rateDialog = null;
		secureCodeDialog = null;
		
		themeHelper.removeListener(this);
		
		viewPager.removeAllViews();
		viewPager = null;
	}
	
    /**
     * Indices other than 0, 1 and 2 give null.
     */
    private TextView tabForIndex(int n)
    {
        if(n == 0)
            return settingsTab;
        if(n == 2)
            return toolTab;
        if(n == 1)
            return lockAppTab;
        
        return null;
    }
	
	/**
	 * When either label is null the highlight is left alone, but currentTab still becomes index.
	 */
	private void selectTab(int index, int previous)
	{
		TextView previousTab = tabForIndex(previous);
		TextView selectedTab = tabForIndex(index);
		
		if(previousTab != null && selectedTab!= null)
		{
			previousTab.setSelected(false);
			selectedTab.setSelected(true);
		}
		currentTab = index;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		// Skips the update when the pager reports the page already selected.
		if(currentTab != position)
			selectTab(position, currentTab);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Storing the new intent lets showSecureCodeTip, run from onRestart, see the
		// secure_code_tip extra it carries.
		setIntent(intent);
	}

	protected void onRestart()
	{
		super.onRestart();
		showSecureCodeTip();
	}

	/**
	 * Shows the tip once when the screen was opened with secure_code_tip.
	 */
	private void showSecureCodeTip()
	{
		if (getIntent() != null
				&& getIntent().getBooleanExtra("secure_code_tip", false)) {
			setIntent(new Intent());
			if (secureCodeDialog != null) {
				if (!secureCodeDialog.isShowing()) {
					secureCodeDialog.show();
				}
			} else {
				secureCodeDialog = new CustomAlertDialog(this);
				secureCodeDialog.setCanceledOnTouchOutside(true);
				secureCodeDialog
						.setTitle(R.string.tip_old_securecode_method_title);
				secureCodeDialog
						.setMessage(R.string.tip_old_securecode_method_msg);
				secureCodeDialog.setOkButton(R.string.confirm,
						new DismissClickListener(this));
				secureCodeDialog.show();
			}
		}
	}
	
	protected void onResume()
	{
		super.onResume();
	}
	
	protected final void openStorePage()
	{
		AppUtils.openOwnPlayStorePage(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();	
		
        EasyTracker.getInstance().activityStart(this);
        
        logEvent("应用", "应用_启动次数");
        
        Tracker.trackView("MainActivity"); // track number views
        
		if(AppStorage.enabled)
		{
			boolean firstSetup = WizardActivity.isFirstSetup(this);
			boolean updateRequired = WizardActivity.isUpdateRequired(this);
			
			// A first setup takes priority; the update wizard runs only when setup was already
			// done.
			if(firstSetup)
				WizardActivity.startWizard(this);
			else if(updateRequired)
				WizardActivity.startUpdateWizard(this);
			
			logEvent("应用", "应用_密码设置向导次数");
			
		}
		
		boolean shouldShowRateDialog = AppUtils.shouldShowRateDialog(this);
		if(shouldShowRateDialog)
		{
			// The dialog object is reused and fully reconfigured on every start, and it cannot be
			// dismissed by back or outside touches.
			if(rateDialog == null)
				rateDialog = new CustomAlertDialog(this);
			
			rateDialog.setCancelable(false);
			rateDialog.setTitle(R.string.rate_dialog_title);
			rateDialog.setMessage(R.string.rate_dialog_msg);
			rateDialog.setOkButton(R.string.rate_dialog_btn_play, new RateDialogClickListener(this));
			rateDialog.setCancelButton(R.string.rate_dialog_btn_later, new DialogActionClickListener(this));
			rateDialog.show();
		}
		
		// Above KITKAT the running service receives ACTION_LOCK_SELF, which only sets its
		// lockSelfFlag.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT)
		{
			if(SettingsManager.getInstance(this).isServiceEnabled() == true)
			{
				Intent serviceIntent = new Intent(this, LogObserverService.class);
				serviceIntent.setAction("com.hi.applock.ACTION_LOCK_SELF");
				startService(serviceIntent);
			}
		}    
	}
	
	protected void onStop()
	{
		super.onStop();  // Call the superclass method first
		EasyTracker.getInstance().activityStop(this);
	}
	
    private static void logEvent(String category, String action)
    {
    	Tracker.trackEvent(category, action, "label", 1);
    }

    /**
     * Does nothing when the manager has no buttonStyle. The dark and nightearth themes get a black
     * tab bar and hidden indicators instead of the themed tab bar background.
     */
    private void applyTheme()
    {
    	ThemeStyle style = themeHelper.buttonStyle;
    	
    	if(style != null)
    	{
    		View tabBackground = findViewById(R.id.tab_bar_layout);
    		View rootView = findViewById(R.id.root);

    		View indicator1 = findViewById(R.id.indicator1);
    		View indicator2 = findViewById(R.id.indicator2);
    		
    		if(ThemeManager.getCurrentTheme().equals("com.hi.applock.theme.dark")) {
                tabBackground.setBackgroundColor(Color.BLACK);
                indicator1.setVisibility(View.GONE);
                indicator2.setVisibility(View.GONE);
            }
            else if(ThemeManager.getCurrentTheme().equals("com.hi.applock.theme.nightearth")) {
                tabBackground.setBackgroundColor(Color.BLACK);
                indicator1.setVisibility(View.GONE);
                indicator2.setVisibility(View.GONE);
            }
            else
                themeHelper.applyBackground(tabBackground, style.tabBarBackground);

    		themeHelper.applyBackground(lockAppTab, style.tabTextBackground);
    		lockAppTab.setTextColor(style.tabTextColor);
    		
    		themeHelper.applyBackground(settingsTab, style.tabTextBackground);
    		settingsTab.setTextColor(style.tabTextColor);

    		themeHelper.applyBackground(toolTab, style.tabTextBackground);
    		toolTab.setTextColor(style.tabTextColor);
    		
    		themeHelper.applyBackground(indicator1, style.indicatorBackground);
            themeHelper.applyBackground(indicator2, style.indicatorBackground);
            themeHelper.applyBackground(rootView, style.rootBackground);
    	}
    }
 
  
	/**
	 * Fetches the manager for the new theme and restyles the views in place.
	 */
	@Override
	public final void onThemeChanged(String theme)
	{
		themeHelper = ThemeManager.getInstance(this, theme);
		applyTheme();
	}
}
