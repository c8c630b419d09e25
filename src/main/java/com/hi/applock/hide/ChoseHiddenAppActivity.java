/*
 * Loads launcher apps in a background task into appList, shows them through HiddenAppAdapter, and
 * lets each tap toggle an entry's locked field, which serves as the tick. On confirm,
 * saveSelection collects the ticked packages as a ';'-joined string, hands it to
 * HiddenAppsActivity, disables those apps and appends them to the hidden file.
 */
package com.hi.applock.hide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.applock.AppEntry;
import com.hi.applock.R;
import com.hi.applock.hide.apps.HideManager;
import com.hi.applock.tool.profile.ChoseAppActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Chooser of apps to hide, laid out and filled like the profile chooser: the hidden apps come
 * ticked, and confirming hides the newly ticked ones.
 */
public class ChoseHiddenAppActivity extends Activity implements AdapterView.OnItemClickListener {

	Map appMap = new HashMap();
	ArrayList appList = new ArrayList();
	HiddenAppAdapter listAdapter;
	TextView loadingText;
	int loadedCount;
	private String boundPackages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_app);
		// Packages already chosen, read from the starting intent and given to ChoseAppActivity's
		// helpers both for listing and for collecting ticks.
		boundPackages = getIntent().getStringExtra("bound_selected_pkg");
		loadingText = (TextView) findViewById(R.id.loading);
		listAdapter = new HiddenAppAdapter(this, appList, false);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		((Button) findViewById(R.id.confirm)).setOnClickListener(new ConfirmRefreshClickListener(this));
		((Button) findViewById(R.id.cancel)).setOnClickListener(new ClearSelectionClickListener(this));
		new LoadLauncherAppsTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppEntry entry = (AppEntry) listAdapter.getItem(position);
		// The list is redrawn at once, so the tick follows every tap.
		entry.locked = !entry.locked;
		listAdapter.notifyDataSetChanged();
	}

	final void prepareAppList() {
		appList.clear();
	}

	final ArrayList toAppList(Map apps) {
		return ChoseAppActivity.listApps(apps, boundPackages);
	}

	/**
	 * Hides the newly ticked apps: HiddenAppsActivity shows them on return, the root shell
	 * disables them and the hidden file records them. Unticking a hidden app does not unhide it.
	 */
	final void saveSelection() {
		String pkgs = ChoseAppActivity.checkedPackages(appList, boundPackages);
		// Set before the empty check, so an empty pick also replaces any earlier pending value.
		HiddenAppsActivity.pendingPackages = pkgs;
		if (pkgs.equals("")) {
			return;
		}
		HideManager.getInstance(this).disableApps(new ArrayList(Arrays.asList(pkgs.split(";"))));
		// A missing hidden file reads as null and counts as empty; the new string is appended to
		// the old contents.
		String hidden = HideManager.readHiddenFile();
		try {
			HideManager.writeHiddenFile((hidden == null ? "" : hidden) + pkgs);
		} catch (Exception e) {
			// A write failure is only logged; by then the apps are already disabled.
			e.printStackTrace();
		}
	}
}
