/*
 * Shows the themes installed on the device in a grid and lets the user pick one to apply, share,
 * rate or uninstall. The list holds the built-in theme first, then every activity that answers the
 * com.hi.applock.THEME_INTENT action, and a theme is marked applied when its package matches the
 * one saved in ThemePreferences. restoreState must run before initViews, since it finds the grid
 * and creates the handler that applyTheme posts to. initViews loads the list and builds the
 * adapter only once, and refresh reloads the same list in place. Static helpers take the view as
 * an argument and drive its progress dialog, toast and grid refresh.
 */
package com.hi.applock.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.dialog.StringListAdapter;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme.model.ThemeInfo;
import com.hi.util.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeInstalledView extends ThemeView implements AdapterView.OnItemClickListener
{
	private GridView gridView;
	/**
	 * True until the first initViews. release also sets it false, so a later initViews does not
	 * rebuild the list.
	 */
	private boolean needsInit = true;
	private ThemeListAdapter adapter;
	
	Handler handler;
	List<ThemeInfo> themes;
	/**
	 * Maps each theme's package name to its index in themes.
	 */
	HashMap<String, Integer> packageIndexMap;
	
	String currentPackage;
	
	ProgressDialog progressDialog;
	Toast toast;
	Context context;
	public ThemeInstalledView(Context context)
	{
		super(context);
		this.context = context;
		initLayout();
	}

	public ThemeInstalledView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initLayout();
	}
	
	public ThemeInstalledView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		initLayout();
	}
	
	// Shows a progress dialog and applies the theme shortly after, unless it is already applied
	static void applyTheme(ThemeInstalledView view, int position)
	{
		if(!view.themes.get(position).applied)
		{
			view.progressDialog = new ProgressDialog(view.context);
			view.progressDialog.setMessage(view.context.getString(R.string.applying_theme));
			view.progressDialog.show();
			// This needs the handler that restoreState creates. The work runs 100 ms later on that
			// handler, after the dialog is on screen, and dismissProgress closes the dialog and
			// refreshes the grid.
			view.handler.postDelayed(new ApplyThemeTask(view, position), 100L);
		}
	}
	
	private boolean isCurrentTheme(String packageName)
	{
		// TextUtils.equals treats two nulls as equal. The built-in package name is a fixed
		// non-null string.
		return TextUtils.equals(packageName, currentPackage);
	}
	
	static void showUpdateToast(ThemeInstalledView view)
	{
		if(view.toast != null)
		{
			view.toast.show();
		}
	}
	
	private void initLayout()
	{	
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.theme_list_view, this, true);
	}
	
	private void loadThemes()
	{	
		// The same list object is cleared rather than replaced, so an adapter already built on it
		// sees the new contents after notifyDataSetChanged.
		if (themes != null)
		{
			themes.clear();
		}
		else
		{
			themes = new ArrayList();
		}
		
		if(packageIndexMap == null)
		{
			packageIndexMap = new HashMap();
		} else {
			packageIndexMap.clear();
		}
				
		// The built-in theme always sits at index 0. It is added before the try, so it stays in
		// the list even if querying installed themes fails.
		ThemeInfo theme = new ThemeInfo();
		theme.title = context.getString(R.string.theme_name_default);
		theme.packageName = "com.hi.applock";
		theme.applied = isCurrentTheme(theme.packageName);
		theme.sortOrder = 0;
		themes.add(theme);
		packageIndexMap.put(theme.packageName, 0);
	
		try
		 {
		
			PackageManager pm = context.getPackageManager();
	
		    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(new Intent("com.hi.applock.THEME_INTENT"), 0);    
		    ResolveInfo resolveInfo;
		    for (int i = 0; i < resolveInfos.size(); i++) 
		    {
		        resolveInfo = resolveInfos.get(i);
		        theme = new ThemeInfo();
		        theme.packageName = resolveInfo.activityInfo.packageName;
		        String themeName = resolveInfo.activityInfo.loadLabel(pm).toString();
		        // A case-insensitive nine-character prefix is cut from the label. For example,
		        // "HIApplock Blue" becomes " Blue", keeping the leading space.
		        if(themeName.toLowerCase().startsWith("HIApplock".toLowerCase()))
		        {
		        	themeName = themeName.substring(9);
		        }
		        theme.title = themeName;
		        theme.applied = isCurrentTheme(theme.packageName);
		        // sortOrder equals the list index because the built-in theme holds 0, and
		        // packageIndexMap stores the same number.
		        theme.sortOrder = i+1;
		        themes.add(theme);
		        packageIndexMap.put(theme.packageName, theme.sortOrder);
		    }
    } catch (Exception e)
    {
    	// A failure, including OutOfMemoryError, ends the loop early and keeps the themes added so
    	// far.
    	Tracker.trackEvent("Error", "initThemeData_ex");
    }
    catch(OutOfMemoryError e)
    {
    	Tracker.trackEvent("Error", "initThemeData_OOM");
    }
	}
	
	static void dismissProgress(ThemeInstalledView view)
	{
		if(view.progressDialog != null)
		{
			view.progressDialog.dismiss();
		}
		// The grid is refreshed whether or not a dialog existed.
		view.refreshAdapter();
	}
	
	final void refreshAdapter()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected final void initViews()
	{
		super.initViews();
		if(needsInit)
		{
			// initViews runs on every activity start, but the list and adapter are built only the
			// first time. Any previous adapter is released before it is replaced.
			loadThemes();
			if(adapter != null)
			{
				adapter.release();
			}
			adapter = new ThemeListAdapter(context, themes);
			gridView.setAdapter(adapter);
			needsInit = false;
		}
		
		Activity activity  = (Activity) context;
		// The start is reported to EasyTracker on every call, even when nothing is rebuilt;
		// onActivityStop reports the matching stop.
		EasyTracker.getInstance().activityStart(activity);
	}
	
	@Override
	protected final void restoreState(Bundle state)
	{
		super.restoreState(state);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
		currentPackage = ThemePreferences.getInstance(context).getApplyPackageName();
		// Starts empty; loadThemes fills it.
		packageIndexMap = new HashMap();

        handler = new InstalledViewHandler(this);
	}
	
    protected final void showUpdateTip(boolean isFromPin)
    {
        // The toast is only prepared here and showUpdateToast displays it. Without the pin flag
        // the toast is set to null, so showUpdateToast does nothing.
        if(isFromPin)
        {
            toast = Toast.makeText(context, R.string.after_update_theme_tip, Toast.LENGTH_SHORT);
        }
        else
        {
            toast = null;
        }
    }
	
	@Override
	protected final void onActivityStop()
	{
		// Called from the activity's onStop: it reports the activity stop.
		super.onActivityStop();
		Activity activity  = (Activity) context;
		EasyTracker.getInstance().activityStop(activity);
	}
	
	@Override
	public final void refresh()
	{
		// The list is reloaded into the existing object and the same adapter is notified.
		loadThemes();
		refreshAdapter();
	}
	
	@Override
	protected final void release()
	{	
		super.release();
		// The adapter is released and the list and map are emptied. Because needsInit stays false,
		// a later initViews does not rebuild them.
		needsInit = false;
		adapter.release();
		themes.clear();
		packageIndexMap.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		CustomAlertDialog dialog = new CustomAlertDialog(context);
		final String packageName = themes.get(position).packageName;
		final String title = themes.get(position).title;
		ListView listView = new ListView(context);
		
		List list = new ArrayList();
		list.add(context.getString(R.string.theme_apply));
		list.add(context.getString(R.string.theme_share));
		list.add(context.getString(R.string.theme_rate));
		// The built-in theme cannot be uninstalled, so it gets three options while every other
		// theme gets four.
		if(!TextUtils.equals("com.hi.applock", packageName))
		{
			list.add(context.getString(R.string.theme_uninstall));
		}
		
		listView.setAdapter(new StringListAdapter(context, list));
		
		dialog.setCustomView(listView);
		
		// The width is in pixels. getLayoutParams() is non-null only once the list has a parent,
		// so this line must stay after setCustomView.
		listView.getLayoutParams().width = 250;
		
		listView.setOnItemClickListener(new ThemeItemClickListener(this, position, title, packageName, dialog));
		
		dialog.show();
	}
}
