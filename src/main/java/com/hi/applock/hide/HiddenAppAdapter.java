/*
 * Adapter that binds AppEntry items to hidden_app_list_item rows, each with an icon, a checkbox, a
 * name and an optional category. getView reuses convertView, fetches the icon through iconCache by
 * package name, fills the texts and check state, and stores the entry as the row's tag. Icons are
 * loaded from the PackageManager on a cache miss or after the soft reference was cleared; any
 * failure, even running out of memory, shows a default drawable.
 */
package com.hi.applock.hide;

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
import com.hi.applock.AppEntry;
import com.hi.applock.R;
import com.hi.applock.prefs.ThemePreferences;
import com.hi.applock.theme2.ThemeManager;
import com.hi.applock.theme2.ThemeStyle;
import com.hi.util.Tracker;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class HiddenAppAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	private Context context;
	private ArrayList items;
	private boolean themeEnabled;
	/**
	 * Package name to SoftReference of its Drawable; this class never removes keys and only
	 * replaces a reference whose drawable was reclaimed.
	 */
	HashMap iconCache;

    public HiddenAppAdapter(Context context, ArrayList items, boolean enableTheme) {
        this.context = context;
        this.items = items;
        this.themeEnabled = false;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconCache = new HashMap();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     * Items must be AppEntry instances. Every row view is set on each call because a recycled
     * convertView still shows the previous entry's icon, check state and texts.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.hidden_app_list_item, parent, false);
        }

        AppEntry entry = (AppEntry)this.items.get(position);
        ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
        CheckBox markBox = (CheckBox)convertView.findViewById(R.id.mark);
        TextView nameView = (TextView)convertView.findViewById(R.id.appName);
        TextView categoryView = (TextView)convertView.findViewById(R.id.appCategory);
        String pkg = entry.packageName;

        // This entry borrows the icon of com.android.phone; only the local pkg changes, so the
        // cache key is the phone package while the entry keeps its own name.
        if(TextUtils.equals(pkg, "incomeing_call_package_name")) {
            pkg = "com.android.phone";
        }

        // Icons are kept through soft references so they can be reclaimed under memory pressure
        Drawable icon;
        try {
            // Three cases: no reference loads and caches the icon, a live one is reused, and a
            // cleared one (get returns null) is loaded again and replaced.
            SoftReference ref = (SoftReference)this.iconCache.get(pkg);
            if(ref == null) {
                icon = this.context.getPackageManager().getApplicationIcon(pkg);
                this.iconCache.put(pkg, new SoftReference(icon));
            } else {
                icon = (Drawable)ref.get();
                if(icon == null) {
                    icon = this.context.getPackageManager().getApplicationIcon(pkg);
                    this.iconCache.put(pkg, new SoftReference(icon));
                }
            }

            iconView.setImageDrawable(icon);
        } catch (Exception e) {
            iconView.setImageResource(R.drawable.icon_default);
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
        	iconView.setImageResource(R.drawable.icon_default);
            oom.printStackTrace();

            try {
                Tracker.trackEvent("Error", "oom_in_setDrawable");
            } catch (Exception e) {
                EasyTracker.getInstance().setContext(this.context);
                Tracker.trackEvent("Error", "oom_in_setDrawable");
            }
        }

        // Check state comes straight from entry.locked; the adapter keeps no selection of its own.
        markBox.setChecked(entry.locked);
        nameView.setText(entry.appLabel);
        // A row with a null category hides the category view, so a recycled row shows no other
        // app's category.
        if(entry.category != null) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(entry.category);
        } else {
            categoryView.setVisibility(View.GONE);
        }

        convertView.setTag(entry);
        if(this.themeEnabled) {
            String themePackage = ThemePreferences.getInstance(this.context).getApplyPackageName();
            ThemeManager themeManager = ThemeManager.getInstance(this.context, themePackage);
            ThemeStyle style = themeManager.buttonStyle;
            if(style != null) {
                themeManager.applyBackground(convertView, style.background);
            }
        }

        return convertView;
    }
}
