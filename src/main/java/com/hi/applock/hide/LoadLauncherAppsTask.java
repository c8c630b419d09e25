/*
 * Loads every launcher activity in the background into the chooser's appMap keyed by package name,
 * showing a progress count in loadingText. Afterwards, on the UI thread, it drops a fixed set of
 * system packages and this app's own package, rebuilds appList from the map and refreshes the list
 * adapter.
 */
package com.hi.applock.hide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;

import com.hi.applock.AppEntry;
import com.hi.applock.R;

import java.util.List;

final class LoadLauncherAppsTask extends AsyncTask {
	final ChoseHiddenAppActivity activity;

	LoadLauncherAppsTask(ChoseHiddenAppActivity act) {
		activity = act;
	}

	private Integer loadLauncherApps() {
		List<ResolveInfo> appList = null;
		PackageManager mgr = null;
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// A failed query leaves appList null so the loop is skipped; both branches return 0.
		try {
			mgr = activity.getPackageManager();
			appList = mgr.queryIntentActivities(intent, 0);
		} catch (Exception e) {
		}
		if (mgr != null && appList != null) {
			int size = appList.size();
			int i;
			for (i = 0; i < size; i++) {
				// Published before each item with its zero-based index, so for 10 apps the text
				// counts 0 through 9.
				publishProgress(new Integer[] { i });
				ResolveInfo app = appList.get(i);
				AppEntry entry = new AppEntry(app.activityInfo.loadLabel(mgr)
						.toString(), app.activityInfo.name,
						app.activityInfo.packageName, null, false, false);
				// Keyed by package, so an app with several launcher activities keeps only the last
				// one seen.
				activity.appMap
						.put(entry.packageName, entry);
			}
			return Integer.valueOf(0);
		} else {
			return Integer.valueOf(0);
		}
	}

	protected final Object doInBackground(Object[] objs) {
		return loadLauncherApps();
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute((Integer) obj);
		// Removed from the map before appList is rebuilt, so these packages never reach the list.
		if (activity.appMap
				.containsKey("com.android.vending")) {
			activity.appMap
					.remove("com.android.vending");
		}
		if (activity.appMap
				.containsKey("com.android.settings")) {
			activity.appMap
					.remove("com.android.settings");
		}
		if (activity.appMap
				.containsKey("com.android.contacts")) {
			activity.appMap
					.remove("com.android.contacts");
		}
		if (activity.appMap
				.containsKey("com.android.mms")) {
			activity.appMap
					.remove("com.android.mms");
		}
		if (activity.appMap
				.containsKey(activity
						.getPackageName())) {
			activity.appMap
					.remove(activity
							.getPackageName());
		}
		// The list is rebuilt from the filtered map and then the adapter is notified.
		activity
				.prepareAppList();
		activity.appList
				.addAll(activity
						.toAppList(activity.appMap));
		activity.listAdapter
				.notifyDataSetChanged();
		activity.loadingText
				.setVisibility(View.GONE);
	}

	/**
	 * Resets the count and shows the loading text before doInBackground starts.
	 */
	protected final void onPreExecute() {
		activity.loadedCount = 0;
		activity.loadingText
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the latest index through the loading_app_num format string.
	 */
	protected final void onProgressUpdate(Object[] objs) {
		Integer[] progress = (Integer[]) objs;
		activity.loadedCount = progress[0].intValue();
		activity.loadingText
				.setText(activity
						.getString(R.string.loading_app_num, new Object[] { Integer
								.valueOf(activity.loadedCount) }));
	}
}
