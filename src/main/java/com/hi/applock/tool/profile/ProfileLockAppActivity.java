/*
 * Shows the packages locked under one profile as a grid, with a trailing add cell that opens
 * ChoseAppActivity. onStart reads the profile's semicolon-separated package string from
 * ProfilePreferences and resolves each name to an AppEntry. It then builds a new adapter, so the
 * grid shows changes made in the chooser each time this screen is shown again.
 */
package com.hi.applock.tool.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hi.applock.AppEntry;
import com.hi.applock.R;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;

import java.util.ArrayList;
import java.util.List;

public class ProfileLockAppActivity extends Activity implements AdapterView.OnItemClickListener {

    private GridView appGrid;
    private List selectedApps;
    private AppGridAdapter adapter;
    private String selectedPackages;
    private int profileId;

    /**
     * Returns null for any package the package manager cannot resolve, because every exception is
     * caught here; callers skip those names.
     */
    private AppEntry loadAppInfo(String packageName) {
        AppEntry item = null;
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(packageName, 0);

            String label = info.loadLabel(this.getPackageManager()).toString();
            String intentName = "";

            item = new AppEntry(label, intentName, packageName, "", true, false);
        } catch (Exception e) {

        }

        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_profile_lock_app);

        this.appGrid = (GridView) findViewById(R.id.grid_view);

        this.selectedApps = new ArrayList();
        profileId = getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add cell, which sits at index size, reacts; clicks on app cells do nothing.
        if (position == this.selectedApps.size()) {
            Intent intent = new Intent(this, ChoseAppActivity.class);
            // Passes on the raw stored string rather than the resolved list, so names that failed
            // to resolve still reach the chooser.
            intent.putExtra("bound_selected_pkg", selectedPackages);
            intent.putExtra("bound_selected_profile_id", profileId);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        selectedPackages = ProfilePreferences.getInstance(this).getLockedPackages(profileId);
        this.selectedApps.clear();
        if (selectedPackages != null) {
            // With "a;b" where b is not installed, one entry remains and the grid shows two cells;
            // an empty stored string splits into one empty name, which fails to resolve and is
            // skipped.
            final String[] pkgs = selectedPackages.split(";");

            for (int i = 0; i < pkgs.length; i++) {
                final AppEntry item = this.loadAppInfo(pkgs[i]);
                if (item != null) {
                    this.selectedApps.add(item);
                }
            }
        }

        this.adapter = new AppGridAdapter(this, this.selectedApps);
        this.appGrid.setAdapter(this.adapter);
        this.appGrid.setOnItemClickListener(this);
    }

}
