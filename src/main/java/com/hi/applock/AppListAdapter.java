/*
 * Supplies list rows for a list of AppEntry objects, filling each row with the app's icon, lock
 * checkbox, label and optional category. Icons come from the PackageManager once per package and
 * are kept in a map of soft references, so memory pressure can reclaim them; a cleared reference
 * makes the next bind reload the icon. The backing list is the caller's own ArrayList, not a copy,
 * so changes to it appear after notifyDataSetChanged. release must be the last call, because it
 * nulls the list, context and cache that every other method uses.
 */
package com.hi.applock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.ThemeStyle;
import com.hi.util.Tracker;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AppListAdapter extends BaseAdapter { 
    
    protected LayoutInflater inflater;
    
    /**
     * The caller's list itself; getCount, getItem and getView index straight into it.
     */
    private ArrayList items;
    
    private Context context;
    
    /**
     * Maps a package name to a SoftReference holding that package's icon Drawable.
     */
    HashMap iconCache;
    
    private boolean showThemePreview;
    
    public AppListAdapter(Context context, ArrayList checkedApps, boolean showThemePreview){
    	this.context = context;
    	this.items = checkedApps;
    	this.showThemePreview = showThemePreview;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconCache = new HashMap();
    }

    /**
     * Tears the adapter down: it empties the list, detaches every cached icon from its view
     * callback, drops the cache and requests a garbage collection. Any later getCount or getView
     * call throws a NullPointerException because the fields are null.
     */
    public final void release()
    {
        if (items != null)
        {
            // Clearing also empties the list the caller passed in, because items is that same
            // object.
            items.clear();
            items = null;
        }
        inflater = null;
        context = null;
        
        if (iconCache != null && !iconCache.isEmpty())
        {
            for (Iterator it = iconCache.entrySet().iterator(); it.hasNext();)
            {
                SoftReference softReference = (SoftReference)((Map.Entry)it.next()).getValue();
                if (softReference != null && softReference.get() != null)
                    ((Drawable)softReference.get()).setCallback(null);
                softReference.clear();
            }
            
            iconCache.clear();
            iconCache = null;
        }
        System.gc();
    }
 
    @Override
    public final int getCount() {
        return items.size();
    }
 
    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }
 
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        // Reuses a recycled row when one is given; otherwise it inflates a new one without
        // attaching it to the parent, as list adapters require.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list_item, parent, false);
        }
        
        AppEntry item = (AppEntry) items.get(position);

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mark);
        TextView appNameView = (TextView) convertView.findViewById(R.id.appName);
        TextView appCategoryView = (TextView) convertView.findViewById(R.id.appCategory);
        
        String packageName = item.packageName;
        // The placeholder package name is mapped to com.android.phone, so a real installed icon
        // can be loaded for that entry.
        if(TextUtils.equals(packageName, "incomeing_call_package_name")) 
        	packageName = "com.android.phone"; 
        try
        { 
            Drawable d = null;
            // There are three cases: no cache entry yet, an entry whose Drawable has been
            // reclaimed, or a live Drawable. The first two load the icon and store a fresh
            // SoftReference.
            SoftReference sref = (SoftReference)iconCache.get(packageName);
            if (sref == null) 
            { 
                d = context.getPackageManager().getApplicationIcon(packageName);
                iconCache.put(packageName, new SoftReference(d));
            } 
            else
            {
                d = (Drawable)sref.get();
                if (d == null)
                {
                    d = context.getPackageManager().getApplicationIcon(packageName);
                    iconCache.put(packageName, new SoftReference(d));
                    
                }
            } 
            
            icon.setImageDrawable(d);
        } 
        catch (Exception localException) 
        {
            // Any lookup failure, such as a package that is no longer installed, falls back to the
            // default icon, so the row still binds.
            icon.setImageResource(R.drawable.icon_default); 
            localException.printStackTrace(); 
        } 
        catch (OutOfMemoryError error) 
        { 
            // Running out of memory while loading an icon is also caught; the row gets the default
            // icon and the event is reported.
            icon.setImageResource(R.drawable.icon_default);
            error.printStackTrace();
            try { 
                // track oom 
            	Tracker.trackEvent("Error","oom_in_setDrawable"); 
            } catch (Exception e) {
            	// If reporting fails, the tracker is given a context and the report is tried once
            	// more; a second failure propagates out of getView.
            	EasyTracker.getInstance().setContext(context);
            	Tracker.trackEvent("Error","oom_in_setDrawable"); 
            } 
        }

        checkBox.setChecked(item.locked);
        appNameView.setText(item.appLabel);
        
        if(item.category != null){
        	appCategoryView.setVisibility(View.VISIBLE);
        	appCategoryView.setText(item.category);
        } else {
        	appCategoryView.setVisibility(View.GONE);
        }
        
        // The row carries its entry as its tag, so code that holds only the view can get the
        // AppEntry back.
        convertView.setTag(item);

        // When a theme is being previewed, the current theme's button background is applied on
        // every bind, so recycled rows get it as well.
        if (showThemePreview) {
            String path = ThemePreferences.getInstance(context)
                    .getApplyPackageName();
            ThemeManager themeManager = ThemeManager.getInstance(context, path);
            ThemeStyle style = themeManager.buttonStyle;
            if (style != null)
                themeManager.applyBackground(convertView, style.background);
        }

        return convertView; 
    }
}
