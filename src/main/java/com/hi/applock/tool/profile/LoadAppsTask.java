/*
 * Loads every launcher activity into the chooser in the background and then builds its list.
 * onPreExecute resets the counter and shows the progress text. doInBackground queries the package
 * manager, fills the activity's appMap keyed by package name and publishes each index.
 * onPostExecute runs on the UI thread: it drops a fixed set of packages and the app's own package,
 * then rebuilds appList from the map and refreshes the adapter.
 */
package com.hi.applock.tool.profile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;

import com.hi.applock.AppEntry;
import com.hi.applock.R;

import java.util.List;

final class LoadAppsTask extends AsyncTask {

    final ChoseAppActivity activity;

    LoadAppsTask(ChoseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        PackageManager packageManager = activity.getPackageManager();
        List list = packageManager.queryIntentActivities(intent, 0);
        int count = list.size();
        // The published value is the zero-based index of the entry about to be read, so with 10
        // activities the text shows 0 through 9.
        for (int j = 0; j < count; j++) {
            Integer progress[] = new Integer[1];
            progress[0] = Integer.valueOf(j);
            publishProgress(progress);
            ResolveInfo resolveInfo = (ResolveInfo) list.get(j);
            AppEntry entry = new AppEntry(resolveInfo.activityInfo.loadLabel(packageManager)
                    .toString(), resolveInfo.activityInfo.name,
                    resolveInfo.activityInfo.packageName, null, false,
                    false);
            // Keyed by package name, so a package with several launcher activities keeps only the
            // entry stored last.
            activity.appMap.put(entry.packageName, entry);
        }

        return Integer.valueOf(0);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // these system apps and this app itself are not offered
        if (activity.appMap.containsKey("com.android.vending"))
            activity.appMap.remove("com.android.vending");

        if (activity.appMap.containsKey("com.android.settings"))
            activity.appMap.remove("com.android.settings");

        if (activity.appMap.containsKey("com.android.contacts"))
            activity.appMap.remove("com.android.contacts");

        if (activity.appMap.containsKey("com.android.mms"))
            activity.appMap.remove("com.android.mms");

        if (activity.appMap.containsKey(activity.getPackageName()))
            activity.appMap.remove(activity.getPackageName());

        // Filtering is done before collectApps, so the removed packages never reach appList.
        activity.prepareAppList();
        activity.appList.addAll(activity.collectApps(activity.appMap));
        activity.appAdapter.notifyDataSetChanged();
        activity.progressText.setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() {
        activity.loadedCount = 0;
        activity.progressText.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onProgressUpdate(Object params[]) {
        Integer progress[] = (Integer[]) params;
        activity.loadedCount = progress[0].intValue();
        activity.progressText.setText(activity.getString(R.string.loading_app_num, Integer.valueOf(activity.loadedCount)));
    }
}
