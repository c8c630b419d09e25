/*
 * Shows a checkable list of apps with a MAIN activity whose packages hold the force-stop
 * permission. Entries found in the stored tasker app preference start checked. The constructor
 * fills apps once and hands it to AppListAdapter, which binds rows from it and routes row clicks
 * back to onClick here. getSelectedPackages collects the items still checked.
 */
package com.hi.applock.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.prefs.LockPreferences;
import com.hi.util.Tracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskAppManagerView extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	private ListView listView;
	LayoutInflater inflater;
	/**
	 * A raw list of AppItem shared with AppListAdapter; its order is the row order.
	 */
	List apps;

	public TaskAppManagerView(Context context) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inflater.inflate(R.layout.task_app_manager_layout, this);
		this.listView = (ListView) this.findViewById(R.id.list);
		// apps must exist before loadInstalledApps adds to it, and it is filled before the adapter
		// is attached.
		this.apps = new ArrayList();
		this.loadInstalledApps();
		this.listView.setAdapter(new AppListAdapter(this));
	}

	/**
	 * Splits the stored value on semicolons and drops empty parts, so "a;;b;" yields [a, b]. A
	 * missing preference yields an empty list.
	 */
	public static List<String> loadLockedTaskerApps(Context context) {
		SharedPreferences prefs = LockPreferences.getPreferences(context);
		ArrayList packages = new ArrayList();
		String stored = prefs.getString("pref_lock_tasker_app_list", null);
		if (stored != null) {
			String[] parts = stored.split(";");

			for (int index = 0; index < parts.length; ++index) {
				if (!parts[index].equals("")) {
					packages.add(parts[index]);
				}
			}
		}

		return packages;
	}

	/**
	 * Queries activities for the MAIN action and keeps each package once if it holds
	 * FORCE_STOP_PACKAGES. Any exception ends the scan and keeps the rows added so far.
	 */
	private void loadInstalledApps() {
		try {

			PackageManager packageManager = this.context.getPackageManager();
			ArrayList seenPackages = new ArrayList();
			List lockedPackages = loadLockedTaskerApps(this.context);
			Intent mainIntent = new Intent("android.intent.action.MAIN", null);
			Iterator iterator = packageManager.queryIntentActivities(mainIntent, 0).iterator();

			while (iterator.hasNext()) {
				ResolveInfo info = (ResolveInfo) iterator.next();
				String packageName = info.activityInfo.packageName;

				// only apps that may force-stop other packages, each listed once
				if (packageManager.checkPermission("android.permission.FORCE_STOP_PACKAGES", packageName) == PackageManager.PERMISSION_GRANTED && seenPackages.indexOf(packageName) < 0) {

					String label = info.loadLabel(packageManager).toString();
					seenPackages.add(packageName);
					// The row starts checked when its package is in the stored tasker list.
					boolean locked = lockedPackages.indexOf(packageName) >= 0;
					this.apps.add(new AppItem(this, packageName, label, locked));

					// If tracking throws, the tracker is given this context and the event is sent
					// again. An exception in that retry ends the scan through the outer catch.
					try {
						StringBuilder event = new StringBuilder(String.valueOf(label));
						event.append(": ").append(packageName);
						Tracker.trackEvent("AntiKill_ForeceStopPkg", event.toString());
					} catch (Exception ex) {
						EasyTracker.getInstance().setContext(this.context);
						StringBuilder event = new StringBuilder(String.valueOf(label));
						event.append(": ").append(packageName);

						Tracker.trackEvent("AntiKill_ForeceStopPkg", event.toString());
					}

				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns checked package names in list order, or an empty list when none are checked.
	 */
	public final List getSelectedPackages() {
		ArrayList selected = new ArrayList();
		if (this.apps != null) {

			for (Iterator iterator = this.apps.iterator(); iterator.hasNext(); ) {

				AppItem item = (AppItem) iterator.next();

				if (item.checked) {
					selected.add(item.packageName);
				}
			}
		}

		return selected;
	}

	public final void onClick(View view) {
		// The tag is the row position that AppListAdapter set while binding.
		int position = (Integer) view.getTag();
		AppItem item = (AppItem) this.apps.get(position);
		CheckBox box = (CheckBox) view.findViewById(R.id.mark);
		boolean checked = box.isChecked();
		box.setChecked(!checked);
		// The item is updated along with the checkbox so that a recycled row is rebound with the
		// right state.
		item.checked = !checked;
	}
}
