/*
 * Shows one profile as tabs: a lock-app tab that is always added, and a settings tab whose
 * activity depends on the profile id. The id and title come from the starting intent, and the
 * title falls back to the stored name. A receiver registered for the three name-change actions
 * rereads the stored name and updates the header. It is unregistered in onDestroy.
 */
package com.hi.applock.tool.profile;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;

public class ProfileActivity extends TabActivity {

    private LayoutInflater inflater;
    private TabHost tabHost;

    TextView titleView;

    private BroadcastReceiver nameReceiver;

    int profileId;
    String profileTitle;

    /**
     * Builds a tab whose indicator is inflated from a layout and whose content is another
     * activity; the label is set only for a positive string resource id.
     */
    private void addTab(String tabId, int title, int icon, Class contentClass) {
        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tabId);
        View indicator = this.inflater.inflate(R.layout.tab_profile_layout, null);
        TextView textView = (TextView) indicator.findViewById(R.id.textview);
        indicator.findViewById(R.id.tab_profile_indicator);
        if (title > 0) {
            textView.setText(title);
        }
        // Zero width with weight 1 gives every indicator an equal share of the tab row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, this.getResources().getDimensionPixelOffset(
                R.dimen.profileactivity_tab_height), 1);
        param.setMargins(0, 0, 0, 0);
        indicator.setLayoutParams(param);

        tabSpec.setIndicator(indicator);
        Intent intent = new Intent(this, contentClass);
        // fillIn merges in the host intent's extras, so each tab activity reads the same key_id.
        intent.fillIn(getIntent(), Intent.FILL_IN_DATA);
        tabSpec.setContent(intent);
        this.tabHost.addTab(tabSpec);

    }

    public void Back(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_profile);

        if (getIntent() != null) {
            // An absent id gives 0, which matches no case in the switch below, so only the
            // lock-app tab is added.
            profileId = getIntent().getIntExtra("key_id", 0);
            profileTitle = getIntent().getStringExtra("key_title");

            if (profileTitle == null) {
                profileTitle = ProfilePreferences.getInstance(this).getName(profileId);
            }
        }

        nameReceiver = new ProfileNameReceiver(this);
        // One receiver is registered under three actions; whichever settings screen broadcasts,
        // the title is reloaded for this activity's own profileId.
        registerReceiver(nameReceiver, new IntentFilter("profile_name_change1"));
        registerReceiver(nameReceiver, new IntentFilter("profile_name_change2"));
        registerReceiver(nameReceiver, new IntentFilter("profile_name_change3"));

        titleView = (TextView) findViewById(R.id.title);
        if (profileTitle != null) {
            titleView.setText(profileTitle);
        }

        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tabHost = getTabHost();

        addTab("applist", R.string.profile_tab_lockapp, 0,
                ProfileLockAppActivity.class);

        // Ids 1, 2 and 3 each pick their own settings activity; any other id leaves a single tab.
        switch (profileId) {
            case 1:
                addTab("setting", R.string.profile_tab_config, 0,
                        ProfileSettingI.class);
                break;
            case 2:
                addTab("setting", R.string.profile_tab_config, 0,
                        ProfileSettingII.class);
                break;
            case 3:
                addTab("setting", R.string.profile_tab_config, 0,
                        ProfileSettingIII.class);
                break;
            default:
                break;
        }

        tabHost.getTabWidget().setDividerDrawable(null);
        this.tabHost.setCurrentTab(0);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // One unregisterReceiver call removes all three registrations of the receiver.
        unregisterReceiver(nameReceiver);
    }
}
