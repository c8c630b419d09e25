/*
 * Loads every launcher activity in the background into the activity's checkedApps list, marks
 * those whose package is in the included-apps setting as locked, and publishes each index so a
 * counter can be shown. Back on the UI thread it sorts the list with locked apps first, drops a
 * fixed set of system packages and this app itself, records the rest in the static allApps map and
 * in normalApps, and refreshes the adapter. doInBackground writes to checkedApps off the UI
 * thread, so nothing else should read that list until onPostExecute runs.
 */
package com.hi.applock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.hi.util.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class InstalledAppsLoader extends AsyncTask {
	final AppListShowActivity activity;

	InstalledAppsLoader(AppListShowActivity activity) {
		this.activity = activity;
	}

	private Integer loadInstalledApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager mgr = activity.getPackageManager();
		List<ResolveInfo> allApps;
		long start = SystemClock.uptimeMillis();

		try {
			// If the first query throws, a retry with MATCH_DEFAULT_ONLY is made; if that also
			// fails, the task returns without adding anything to checkedApps.
			allApps = mgr.queryIntentActivities(mainIntent, 0);
		} catch (Exception exception) {
			FlurryAgent.logEvent("Exception_in_queryIntentActivities");

			try {
				allApps = mgr.queryIntentActivities(mainIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
			} catch (Exception e) {
				FlurryAgent.logEvent("Exception_in_MATCH_DEFAULT_ONLY");

				return 0;
			}
		}

		String msg = "doInBackground, get apps: "
				+ (SystemClock.uptimeMillis() - start) + "ms";

		int numItens = allApps.size();
		for (int j = 0; j < numItens; ++j) {
			// Progress is published before each entry is built, so the counter shows the
			// zero-based index of the app being processed.
			this.publishProgress(new Integer[]{j});

			ResolveInfo info = allApps.get(j);
			String label = info.activityInfo.loadLabel(mgr).toString();
			// Category is null and both flags start false; locked is set afterwards from the
			// settings.
			activity.checkedApps.add(new AppEntry(label, info.activityInfo.name,
					info.activityInfo.packageName, null, false, false));
			
			//增加对所有应用的统计分析
			HashMap<String, String> flurryParamMap = new HashMap<String, String>();
			// Each app's label and package is reported to both analytics services, and any failure
			// in the second one is ignored.
			flurryParamMap.put("allApps", label + ": " + info.activityInfo.packageName);
			FlurryAgent.logEvent("Param_all_apps",
					flurryParamMap);
			
			try {
				Tracker.trackEvent("AllApps", label + ": " + info.activityInfo.packageName);
			} catch (Exception e) {
			}
		}
		
		String msgp = "doInBackground,before combine lockStr: "
			+ (SystemClock.uptimeMillis() - start) + "ms";

		// highlight checked applications in list
		String[] pkgs = SettingsManager.getInstance(activity).getIncludedApps();
		// Joins the included packages, each followed by a semicolon, so {"a.b","c.d"} gives
		// "a.b;c.d;".
		String lockStr = "";
		for(int i=0;i<pkgs.length;i++){
			lockStr+= pkgs[i] + ";";
		}
		
		String msgaft = "doInBackground, after combine lockStr: "
			+ (SystemClock.uptimeMillis() - start) + "ms";
		for (AppEntry entry : (ArrayList<AppEntry>) activity.checkedApps) {
			// The leading semicolon puts a delimiter on both sides of every package, so ";a.b;"
			// matches "a.b" exactly, but "x.a.b" or "a.bc" do not match.
			if ((";" + lockStr).contains(";" + entry.packageName + ";")) {
				entry.locked = true;
			}
		}
		
		String msgend = "doInBackground: "
			+ (SystemClock.uptimeMillis() - start) + "ms";
		
		return 0;
	}

	@Override
	protected Object doInBackground(Object... vals) {
		return loadInstalledApps();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		long start = SystemClock.uptimeMillis();
		
		// Sorts with AppEntry.compareTo: locked apps come first, and each group is ordered by
		// label.
		Collections.sort(activity.checkedApps);

		ArrayList<AppEntry> remove = new ArrayList<AppEntry>();
		
		// Filtered items are collected first and removed after the loop, because removing inside
		// the for-each would throw ConcurrentModificationException.
		for (AppEntry item : (ArrayList<AppEntry>) activity.checkedApps){
			String packageName = item.packageName;
			if ("com.android.vending".equals(packageName)
				|| "com.android.settings".equals(packageName)
				|| "com.android.contacts".equals(packageName)
				|| "com.android.mms".equals(packageName)
				|| activity.getPackageName().equals(packageName))
				remove.add(item);
			else
				AppListShowActivity.allApps.put(packageName, item);
		}
		activity.checkedApps.removeAll(remove);
		// The remaining entries are added to whatever normalApps already holds.
		activity.normalApps.addAll(activity.checkedApps);
		
		activity.adapterGroup.notifyDataSetChanged();
		
		String msgp2 = "onPostExecute 2: "
			+ (SystemClock.uptimeMillis() - start) + "ms";
		activity.loadingNumView.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		// Resets the counter and shows it before loading starts.
		activity.loadProgress = 0;
		activity.loadingNumView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		activity.loadProgress = Integer.valueOf(((Integer[]) values)[0]
				.toString());
		activity.loadingNumView.setText(activity.getString(
				R.string.loading_app_num, activity.loadProgress));
	}
}
