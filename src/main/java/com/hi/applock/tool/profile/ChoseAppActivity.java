/*
 * Runs the per-profile app chooser. onCreate reads the profile's current packages and id from the
 * intent, builds a sectioned adapter over appList and starts LoadAppsTask. The static listApps and
 * checkedPackages convert between a package string in which each package ends with ";" and ticked
 * AppEntry rows. Row taps flip an entry's locked flag, and saveSelectedApps writes the ticked
 * packages of appList to ProfilePreferences under profileId.
 */
package com.hi.applock.tool.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.applock.AppEntry;
import com.hi.applock.R;
import com.hi.applock.hide.HiddenAppAdapter;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the launcher apps with the profile's locked ones ticked; confirming stores the ticked
 * packages as the profile's list. The hidden-apps chooser shares its layout and list rules.
 */
public class ChoseAppActivity extends Activity implements AdapterView.OnItemClickListener {

    Map appMap = new HashMap();
    ArrayList appList = new ArrayList();
    ChoseAppAdapter appAdapter;
    TextView progressText;
    int loadedCount;
    private String boundPackages;
    private int profileId;

    /**
     * Builds the rows of a chooser from the loaded apps: the packages in checked ("a.b;c.d;")
     * come ticked, and the rows are sorted ticked first, then by label.
     */
    public static ArrayList listApps(Map apps, String checked) {
        // The entries are the map's own objects, so setting locked below changes them in the map
        // too; only the list is new.
        ArrayList list = new ArrayList(apps.values());
        for (Iterator it = list.iterator(); it.hasNext();) {
            AppEntry entry = (AppEntry) it.next();
            // A null checked string ticks nothing. Example: with checked "a.b;c.d;", entry c.d is
            // ticked because "c.d;" is found, and entry e.f stays unticked.
            entry.locked = checked != null && checked.contains(entry.packageName + ";");
        }
        // The order comes from AppEntry's own compareTo.
        Collections.sort(list);
        return list;
    }

    /**
     * Joins the packages of the ticked rows, each followed by ";", as the engine's lists expect.
     * Packages in skipped are left out.
     */
    public static String checkedPackages(List list, String skipped) {
        StringBuilder pkgs = new StringBuilder();
        for (Iterator it = list.iterator(); it.hasNext();) {
            AppEntry entry = (AppEntry) it.next();
            // Example: rows a.b ticked, c.d unticked and e.f ticked, with skipped "e.f;", give
            // "a.b;"; with no ticked rows the result is an empty string.
            if (entry.locked && (skipped == null || !skipped.contains(entry.packageName + ";"))) {
                pkgs.append(entry.packageName).append(";");
            }
        }
        return pkgs.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_app);
        boundPackages = getIntent().getStringExtra("bound_selected_pkg");
        // Without the extra, the profile id falls back to 1.
        profileId = getIntent().getIntExtra("bound_selected_profile_id", 1);
        progressText = (TextView) findViewById(R.id.loading);
        appAdapter = new ChoseAppAdapter(this);
        // The section's adapter is given appList itself, so the rows shown are whatever is put
        // into appList.
        appAdapter.addSection(getString(R.string.chose_app_title), new HiddenAppAdapter(this, appList, false));
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(appAdapter);
        listView.setOnItemClickListener(this);
        ((Button) findViewById(R.id.confirm)).setOnClickListener(new ConfirmClickListener(this));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this));
        // Started last, once the adapter and both buttons are wired.
        new LoadAppsTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppEntry entry = (AppEntry) appAdapter.getItem(position);
        // The flag is flipped on the entry the adapter returns; saveSelectedApps later reads these
        // flags from appList.
        entry.locked = !entry.locked;
        appAdapter.notifyDataSetChanged();
    }

    final void prepareAppList() {
        appList.clear();
    }

    final ArrayList collectApps(Map apps) {
        // Ticks rows from the packages read from the intent in onCreate, so onCreate must have run
        // first.
        return listApps(apps, boundPackages);
    }

    final void saveSelectedApps() {
        // skipped is null, so every ticked row's package is stored for profileId.
        ProfilePreferences.getInstance(this).setLockedPackages(profileId, checkedPackages(appList, null));
    }
}
