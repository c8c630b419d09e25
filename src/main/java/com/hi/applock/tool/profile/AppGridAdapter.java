/*
 * Fills a grid with one cell for each app entry in the given list, followed by one extra cell that
 * shows an add icon. Each app cell shows the app's launcher icon, looked up by package name
 * through the package manager, and the app's label. The trailing cell is inflated from its own
 * layout and carries no data.
 */
package com.hi.applock.tool.profile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.applock.AppEntry;
import com.hi.applock.R;

import java.util.List;

public final class AppGridAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so changes made to it appear on the next refresh.
     */
    private List apps;
    private Context context;
    private LayoutInflater inflater;

    public AppGridAdapter(Context context, List apps) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.apps = apps;
    }

    /**
     * Returns null for the position one past the list, which is the add cell; with 3 apps,
     * position 3 gives null.
     */
    private AppEntry getAppInfo(int position) {
        return position == this.apps.size() ? null : (AppEntry) this.apps.get(position);
    }

    @Override
    public final int getCount() {
        // the last cell is the add button
        return this.apps.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return getAppInfo(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final View view;

        if (position == this.apps.size()) {
            view = this.inflater.inflate(R.layout.icon_add, parent, false);
        } else {
            // App cells get the "app" tag below, so a recycled add cell, which has no tag, is
            // never reused as an app cell.
            if (convertView == null || convertView.getTag() == null) {
                view = this.inflater.inflate(R.layout.profile_select_grid_item, parent, false);
            } else {
                view = convertView;
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            TextView textView = (TextView) view.findViewById(R.id.name);

            // Set first so that the default icon stays when the package lookup fails.
            imageView.setImageResource(R.drawable.icon_default);
            String packageName = getAppInfo(position).packageName;

            try {
                imageView.setImageDrawable(context.getPackageManager().getApplicationIcon(
                        packageName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            textView.setText(getAppInfo(position).appLabel);
            view.setTag("app");
        }

        return view;
    }

}
