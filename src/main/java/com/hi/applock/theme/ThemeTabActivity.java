/*
 * Hosts the online and installed theme views as two ViewPager pages under a two-tab strip, keeping
 * the pager and the tab selection in step. onCreate creates both views and calls restoreState on
 * each before any initViews. onStart then calls initViews on both every time and, when
 * needsUpdateRefresh is set, refreshes both lists once. A receiver for package adds and removals
 * lives from onCreate to onDestroy, and onDestroy releases both views.
 */
package com.hi.applock.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.ViewPagerAdapter;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.theme.config.ThemeConfigService;
import com.hi.util.Slog;

import java.util.ArrayList;

public class ThemeTabActivity extends Activity implements ViewPager.OnPageChangeListener{
    
    private ThemeTab tabBar;
    private ThemeView onlineTab;
    private ThemeView installedTab;
    /** Indicates the current page **/
    private int currentPage;
    
    /**
     * Page order fixes the indexes: online is 0 and installed is 1, matching the ids given to the
     * tabs.
     */
    private ArrayList pages = new ArrayList();    
    private ViewPager pager;
    public static void start(Context context){
    	Intent intent = new Intent(context,ThemeTabActivity.class);
    	context.startActivity(intent);
    }

    // Requests a data refresh on the next onStart
    static void markNeedsUpdateRefresh(ThemeTabActivity activity, boolean updated) {
        activity.needsUpdateRefresh = true;
    }

	protected final void selectPage(int pageNum)
	{
		// currentPage is updated before setCurrentItem, so if the pager reports the change back
		// through onPageSelected, the equality check stops it from repeating. A call made before
		// the pager exists is ignored.
		if(currentPage != pageNum && pager != null)
        {
			currentPage = pageNum;
			pager.setCurrentItem(currentPage);
			tabBar.updateSelection(currentPage);
        }
	}
	
    private BroadcastReceiver packageReceiver;
    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_tab_activity);
        
        onlineTab = new ThemeOnlineView(this);
        onlineTab.restoreState(inState);
        
        installedTab = new ThemeInstalledView(this);
        installedTab.restoreState(inState);
        
        // When opened from the pin view, the update toast is prepared and the new-update notice
        // flag is cleared. Otherwise the premium icon is shown instead.
        boolean isFromPin = getIntent().getBooleanExtra("extra_intent_from_pinview", false);
        
        ((ThemeInstalledView)installedTab).showUpdateTip(isFromPin);
        
        if(isFromPin == true)
        {
            LockPreferences.getPreferences(this).edit().putBoolean("theme_new_update_notice", false).commit();
        }
        else
        {
            ImageView premiumEntrance = (ImageView) findViewById(R.id.premium_entrance_icon);
            premiumEntrance.setOnClickListener(new PremiumClickListener(this));
            premiumEntrance.setVisibility(View.VISIBLE);
        }
        
        tabBar = (ThemeTab) this.findViewById(R.id.indicator_layout);
        pager = (ViewPager) this.findViewById(R.id.viewpage);
        
        pages.add(onlineTab);
        tabBar.addTab(0, getString(R.string.theme_online_tab_name), new FirstTabClickListener(this));
        pages.add(installedTab);
        tabBar.addTab(1, getString(R.string.theme_installed_tab_name), new SecondTabClickListener(this));
        // Starts on the online page with its tab marked. The page listener is attached after this,
        // so this first setCurrentItem does not pass through selectPage.
        currentPage = 0;
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.setCurrentItem(currentPage);
        tabBar.updateSelection(currentPage);
        pager.setOnPageChangeListener(this);
        
        packageReceiver = new PackageChangeReceiver(this);
    	IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter must declare this scheme or
        // no broadcast would match.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        
        ThemeConfigService.checkUpdate(this);
    }
    
    boolean needsUpdateRefresh;
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Both views are released before the receiver is unregistered. It was registered in
    	// onCreate, so these two calls stay paired.
    	if(installedTab != null)
    	{
    		installedTab.release();
    	}
    	
    	if(onlineTab != null)
    	{
    		onlineTab.release();
    	}
        
    	unregisterReceiver(packageReceiver);
    }
    
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		selectPage(position);
	}
	
	@Override
    protected void onStart() {
		super.onStart();
		if(installedTab != null)
		{
			installedTab.initViews();
		}
		
		if(onlineTab != null)
		{
			onlineTab.initViews();
		}
		
		// initViews runs first, so the refresh works on lists and adapters that already exist. The
		// flag is then cleared so the refresh happens only once.
		if(needsUpdateRefresh)
		{
			Slog.log("hi_ThemeTabActivity", "update data");
			onlineTab.refresh();
			installedTab.refresh();
			needsUpdateRefresh = false;
		}
		
		EasyTracker.getInstance().activityStart(this);
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    	if(installedTab != null)
    	{
    		installedTab.onActivityStop();
    	}
		
    	if(onlineTab != null)
    	{
    		onlineTab.onActivityStop();
    	}
    	
    	EasyTracker.getInstance().activityStop(this);
    }
}
