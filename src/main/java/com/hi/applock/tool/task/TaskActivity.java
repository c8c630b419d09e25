/*
 * Shows four tasker lock options, two time-based and two Wi-Fi-based, in a ListView built from
 * string resources. A row position from 0 to 3 picks both the settings screen that
 * startTaskerSetting opens and the preference key that isTaskerEnabled reads. The order of items
 * added in onCreate must therefore match both switches. The click and checked-change listeners are
 * single instances created with the activity and shared by all rows. Analytics sessions are opened
 * in onStart and closed in onStop.
 */
package com.hi.applock.tool.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.prefs.LockPreferences;
import com.hi.util.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is for tasker lock setting
 */
public class TaskActivity extends Activity {
    // Inflater
    protected LayoutInflater inflater;
    // list view
    private ListView listView;
    // Item information
    List items;
    // adapter to initialize the list view
    private TaskAdapter adapter;

    /**
     * Initialize activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(R.string.tool_task);
        // get inflater
        inflater = (LayoutInflater) this
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get list by ids
        listView = (ListView) this.findViewById(R.id.list);
        // An existing list is cleared rather than appended to, so the four entries are never
        // duplicated.
        if (null == items) {
            items = new ArrayList();
        } else {
            items.clear();
        }
        // add item to list
        items.add(this.getString(R.string.time_base_lock_1));
        // Entries 0 to 3 here must stay in the same order as the cases in startTaskerSetting and
        // getTaskerKey.
        items.add(this.getString(R.string.time_base_lock_2));
        items.add(this.getString(R.string.wifi_base_lock_1));
        items.add(this.getString(R.string.wifi_base_lock_2));

        // The adapter is created only after items is filled and receives this activity as its only
        // argument.
        adapter = new TaskAdapter(this);
        listView.setAdapter(adapter);
    }


    /*
     * Shared click listener
     */
    View.OnClickListener rowClickListener =new TaskClickListener(this);

    /*
     * Listener for checked state changes
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new TaskCheckedChangeListener(this);

    /**
     * called when click back button
     */
    public void Back(View v) {
        finish();
    }

    /**
     * start configuration activity. differs according to the click item
     */
    protected final void startTaskerSetting(int position) {
        // Positions 0 and 1 open the two time settings screens and 2 and 3 the two Wi-Fi ones; any
        // other position leaves the intent without a target class.
        Intent intent = new Intent();
        switch (position) {
            case 0 :
                intent.setClass(TaskActivity.this,
                    TaskerTimeSettingI.class);
                break;
            case 1 :
                intent.setClass(TaskActivity.this,
                    TaskerTimeSettingII.class);
                break;
            case 2 :
                intent.setClass(TaskActivity.this,
                    TaskerWifiSettingI.class);
                break;
            case 3 :
                intent.setClass(TaskActivity.this,
                    TaskerWifiSettingII.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * get preference key of the tasker at the given index
     */
    protected static String getTaskerKey(int index) {
        String key = "";
        // An index outside 0 to 3 leaves key at its initial value.
        switch (index) {
            case 0 :
                // TaskerTimeSettingI.getLockState checks this same key, which ties index 0 to that
                // screen's saved rules.
                key = "key_tool_tasker_time1";
                break;
            case 1 :
                key = "key_tool_tasker_time2";
                break;
            case 2 :
                key = "key_tool_tasker_wifi1";
                break;
            case 3 :
                key = "key_tool_tasker_wifi2";
                break;
            default :
                break;
        }
        return key;
    }
    /**
     * return the status of these lock
     */
    public final boolean isTaskerEnabled(int index) {
        String key = getTaskerKey(index);
        // An unset key reads as false, so a tasker counts as off until its key has been saved as
        // true.
        return LockPreferences.getPreferences(this).getBoolean(key, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Three trackers start here; the EasyTracker and Flurry sessions are closed in onStop to
        // pair with these calls.
        EasyTracker.getInstance().activityStart(this);
        Tracker.trackEvent("Pay", "Start_taskActivity");
        Tracker.trackView("TaskActivity");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Event_start_taskActivity");

    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
        FlurryAgent.onEndSession(this);
    }
}
