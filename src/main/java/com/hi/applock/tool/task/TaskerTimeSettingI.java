/*
 * A preference screen for the first time-based tasker, which holds a start time, an end time, and
 * two multi-choice lists that mark entries of tasker_lock_list to enable or disable locking within
 * that window. onCreate loads the saved strings from the default shared preferences into LockItem
 * states and preference summaries. Dialogs 0 to 3 edit these values through separate listener
 * objects, and saveSettings writes them back when Back is pressed. The static getLockState reads
 * the same keys so other code can ask, for one list index, what lock state applies at this moment.
 * Times are kept as "H:M" strings and compared as minutes since midnight.
 */
package com.hi.applock.tool.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hi.applock.R;
import com.hi.applock.prefs.LockPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * This class is to initialize tasker lock timing setting
 */
public class TaskerTimeSettingI extends PreferenceActivity {
    // time zone
    Preference timeFromPref;
    Preference timeToPref;
    Preference enableLockPref;
    Preference disableLockPref;
    /**
     * Set to true in onCreate and passed unchanged to both time pickers.
     */
    private boolean is24Hour;
    protected LayoutInflater inflater;
    // item information which need to be locked
    ArrayList lockItems;
    // selected item
    HashMap enableSelections = new HashMap();
    /**
     * Both maps hold only the rows toggled in a dialog, as item index to checked flag; each is
     * cleared whenever its dialog is built in onCreateDialog.
     */
    HashMap disableSelections = new HashMap();

    /**
     * Returns the lock state of the tasker item at index: 0 if the time tasker is off,
     * -1 if the item is in neither list, -2 outside the saved time range,
     * otherwise 1 (enable lock) or 2 (disable lock)
     */
    public static int getLockState(Context context, int index) {
        int ret;
        SharedPreferences pref;
        String enableLocks;
        String disableLocks;
        int status;
        String[] lockList;

        ret = 1;
        // The whole check depends on the flag that TaskActivity stores for index 0; when that flag
        // is off, the result is 0 and nothing else is read.
        boolean enabled = LockPreferences.getPreferences(context).getBoolean("key_tool_tasker_time1", false);
        if (enabled) {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            // get tasker lock list and the spinner text which need to be unlocked or locked
            lockList = context.getResources().getStringArray(R.array.tasker_lock_list);
            enableLocks = pref.getString("enable_lock_1", "");
            disableLocks = pref.getString("disable_lock_1", "");
            // get locked status of the packages
            if (enableLocks.contains(lockList[index])) {
                status = 1;
            } else if (disableLocks.contains(lockList[index])) {
                status = 2;
            } else {
                status = 0;
            }
            // Example: an item in the enable list with a range of 08:00 to 18:00 gives 1 at 12:30
            // and -2 at 19:00, while an item in neither list gives -1 without any time check.
            return  status == 0 ? -1
                : (status == 1 ? (isWithinTimeRange(context) ? 1 : -2)
                    : (status == 2 ? (isWithinTimeRange(context) ? 2 : -2) : ret));
        }
        return 0;
    }

    /**
     * save setting when return button is pushed
     *
     */
    final void saveSettings() {
        // An invalid or empty range saves nothing at all, not even the lock lists, and only shows
        // a toast.
        if (isTimeRangeValid()) {
            StringBuilder enableLocks = new StringBuilder();
            StringBuilder disableLocks = new StringBuilder();
            // get lock status
            for (int i = 0; i < lockItems.size(); i++) {
                LockItem item = (LockItem) lockItems.get(i);
                if (item.lockState == 1) {
                    // Every name gets a trailing ';', so two enabled items A and B are stored as
                    // "A;B;".
                    enableLocks.append(item.name).append(";");
                } else if (item.lockState == 2) {
                    disableLocks.append(item.name).append(";");
                }
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TaskerTimeSettingI.this);
            pref.edit().putString("enable_lock_1", enableLocks.toString()).commit();
            pref.edit().putString("disable_lock_1", disableLocks.toString()).commit();
            // The times come from the preference summaries, the same text that isTimeRangeValid
            // has just parsed.
            pref.edit().putString("time_from_1", timeFromPref.getSummary().toString()).commit();
            pref.edit().putString("time_to_1", timeToPref.getSummary().toString()).commit();
        } else {
            Toast.makeText(this, R.string.tasker_time_setting_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks whether the current time is within the saved time range
     */
    private static boolean isWithinTimeRange(Context context) {
        boolean isWithin = false;
        try {
            // Date's getHours and getMinutes give the local wall-clock time.
            Date date = new Date();
            int curHour = date.getHours();
            int curMinute = date.getMinutes();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String timeFrom = pref.getString("time_from_1", "");
            // check whether time is set
            if (!timeFrom.equals("")) {
                String timeTo = pref.getString("time_to_1", "");
                if (!timeTo.equals("")) {
                    // A value without ':' or with a non-numeric part throws, and the catch below
                    // turns that into "outside the range".
                    int fromHour = Integer.parseInt(timeFrom.split(":")[0]);
                    int toHour = Integer.parseInt(timeTo.split(":")[0]);
                    int fromMinute = Integer.parseInt(timeFrom.split(":")[1]);
                    int toMinute = Integer.parseInt(timeTo.split(":")[1]);
                    // if the current time lies between time from and time to
                    if (fromMinute + fromHour * 60 <= curHour * 60 + curMinute && curMinute + curHour * 60 <= toHour * 60 + toMinute ) {
                        isWithin = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isWithin;
    }

    /**
     * Check if the time range is valid or not
     */
    private boolean isTimeRangeValid() {
        boolean isValid = false;
        try {
            String timeFrom = timeFromPref.getSummary().toString();
            String timeTo = timeToPref.getSummary().toString();
            // An empty time on either end makes the range invalid.
            if (timeFrom != null && !timeFrom.equals("") && timeTo != null && !timeTo.equals("")) {
                int fromHour = Integer.parseInt(timeFrom.split(":")[0]);
                int toHour = Integer.parseInt(timeTo.split(":")[0]);
                int fromMinute = Integer.parseInt(timeFrom.split(":")[1]);
                int toMinute = Integer.parseInt(timeTo.split(":")[1]);
                // The end may not come before the start, which matches the no-wrap rule in
                // isWithinTimeRange; equal times are allowed and give a window of one minute.
                if (fromMinute + fromHour * 60 <= toHour * 60 + toMinute) {
                    isValid = true;
                }
            }
        } catch (Exception e) {
        }
        return isValid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String timeFrom;
        String timeTo;
        String enableLock;
        String disableLock;
        String[] lockList;
        LockItem item;
        View buttonContainer;
        Button confirmBtn;
        Button cancelBtn;
        SharedPreferences pref;

        // A window feature must be requested before any content is added, so this runs ahead of
        // super.onCreate and addPreferencesFromResource.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.tasker_time_setting_1);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
        TextView title = (TextView) findViewById(android.R.id.title);
        if(title != null){
            title.setText(R.string.time_base_lock_1);
        }
        // default is 24 hour format
        is24Hour = true;

        // initialize the list
        lockItems = new ArrayList();

        pref = PreferenceManager.getDefaultSharedPreferences(TaskerTimeSettingI.this);
        timeFrom = pref.getString("time_from_1", "");
        timeTo = pref.getString("time_to_1", "");
        // Throughout this class, an empty string means the value was never saved.
        enableLock = pref.getString("enable_lock_1", "");
        disableLock = pref.getString("disable_lock_1", "");

        // get lock items
        lockList = getResources().getStringArray(R.array.tasker_lock_list);
        // lockState is set to 1 or 2 only when the name is found, with the enable list checked
        // first, using the same substring test as getLockState.
        for (int index = 0; index < lockList.length; index++) {
            item = new LockItem(lockList[index]);
            // check if they are in enable or disable list
            if (enableLock.contains(lockList[index])) {
                item.lockState = 1;
            } else if (disableLock.contains(lockList[index])) {
                item.lockState = 2;
            }

            // lockItems keeps the resource order, so list index i matches the dialog row index and
            // the index passed to getLockState.
            lockItems.add(item);
        }

        // get time from preference
        timeFromPref = findPreference("time_from_1");
        // get time to preference
        timeToPref = findPreference("time_to_1");
        // get enable lock preference
        enableLockPref = findPreference("enable_lock_1");
        // get disable lock preference
        disableLockPref = findPreference("disable_lock_1");
        // default setting for time from/to
        timeFromPref.setSummary(timeFrom);
        // An empty saved time leaves the summary empty, and isTimeRangeValid then rejects the
        // range until a time is picked.
        timeToPref.setSummary(timeTo);
        // set summary for enable lock and disable lock
        if (!enableLock.equals("")) {
            enableLockPref.setSummary(enableLock);
        }
        if (!disableLock.equals("")) {
            disableLockPref.setSummary(disableLock);
        }

        /**
         * time range setting listener
         */
        timeFromPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Dialog ids are 0 for the start time, 1 for the end time, 2 for the enable list
                // and 3 for the disable list; showDialog builds each one once through
                // onCreateDialog and reuses it afterwards.
                showDialog(0);
                return true;
            }

        });

        timeToPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(1);
                return true;
            }

        });

        enableLockPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(2);
                return true;
            }

        });
        disableLockPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(3);
                return true;
            }

        });

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buttonContainer = inflater.inflate(R.layout.button_footer_view, null);
        try {
            // setListFooter exists only on newer platform versions; on older ones the
            // NoSuchMethodError falls back to adding the footer directly to the list view.
            setListFooter(buttonContainer);
        } catch (NoSuchMethodError ex) {
            getListView().addFooterView(buttonContainer);
        }
        confirmBtn = (Button) buttonContainer.findViewById(R.id.confirm);
        cancelBtn = (Button) buttonContainer.findViewById(R.id.cancel);
        confirmBtn.setOnClickListener(footerClickListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves without saving; in this class, only the Back key path calls
                // saveSettings.
                finish();
            }

        });
    }

    /**
     * Called when click confirm button
     */
    private View.OnClickListener footerClickListener =new ConfirmClickListener(this);

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;
        SharedPreferences pref;
        String timeFrom;
        String timeTo;
        int fromHour = 0;
        int fromMinute = 0;
        int toHour = 0;
        int toMinute = 0;

        // The pickers start from the saved times, not from summary text that has not been saved
        // yet, and an unset time starts at 0:00; because dialogs are cached, these values are read
        // only when a dialog is first built.
        pref = PreferenceManager.getDefaultSharedPreferences(TaskerTimeSettingI.this);
        timeFrom = pref.getString("time_from_1", "");
        timeTo = pref.getString("time_to_1", "");
        if (!timeFrom.equals("")) {
            String[] timeFormat = timeFrom.split(":");
            fromHour = Integer.parseInt(timeFormat[0]);
            fromMinute = Integer.parseInt(timeFormat[1]);
        }
        if (!timeTo.equals("")) {
            String[] timeFormat = timeTo.split(":");
            toHour = Integer.parseInt(timeFormat[0]);
            toMinute = Integer.parseInt(timeFormat[1]);
        }

        dialog = null;
        switch (id) {
            case 0:
                dialog = new TimePickerDialog(this, fromTimeSetListener, fromHour, fromMinute, is24Hour);
                break;
            case 1:
                dialog = new TimePickerDialog(this, toTimeSetListener, toHour, toMinute, is24Hour);
                break;
            case 2:
                // The initial checks mirror lockItems, whose order matches tasker_lock_list, the
                // same array used for the row labels, so each index i lines up.
                boolean[] enableItems = new boolean[lockItems.size()];
                // initialize the checked items
                for (int i = 0; i < lockItems.size(); i++) {
                    LockItem item = (LockItem) lockItems.get(i);
                    if (item.lockState == 1) {
                        enableItems[i] = true;
                    } else {
                        enableItems[i] = false;
                    }
                }
                // clear selection
                enableSelections.clear();
                AlertDialog.Builder builderEnable = new AlertDialog.Builder(this);
                builderEnable.setTitle(R.string.task_enable_lock);
                builderEnable.setMultiChoiceItems(R.array.tasker_lock_list, enableItems, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only the rows the user toggles while this dialog is showing get an
                        // entry; untouched rows have none.
                        enableSelections.put(which, isChecked);
                    }
                });
                builderEnable.setPositiveButton(R.string.cancel, new EnableLockCancelListener(this));
                builderEnable.setNegativeButton(R.string.confirm, new EnableLockConfirmListener(this));
                dialog = builderEnable.create();
                break;
            case 3:
                // Works the same way as case 2, but checks the items whose state is 2.
                boolean[] disableItems = new boolean[lockItems.size()];
                // initialize the checked items
                for (int i = 0; i < lockItems.size(); i++) {
                    LockItem item = (LockItem) lockItems.get(i);
                    if (item.lockState == 2) {
                        disableItems[i] = true;
                    } else {
                        disableItems[i] = false;
                    }
                }
                // clear selection
                disableSelections.clear();
                AlertDialog.Builder builderDisable = new AlertDialog.Builder(this);
                builderDisable.setTitle(R.string.task_disable_lock);
                builderDisable.setMultiChoiceItems(R.array.tasker_lock_list, disableItems, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        disableSelections.put(which, isChecked);
                    }

                });
                builderDisable.setPositiveButton(R.string.cancel, new DisableLockCancelListener(this));
                builderDisable.setNegativeButton(R.string.confirm, new DisableLockConfirmListener(this));
                dialog = builderDisable.create();
                break;
        }
        // Returns null for any id other than 0 to 3.
        return dialog;
    }

    /**
     * Listener for the time from picker
     */
    private TimePickerDialog.OnTimeSetListener fromTimeSetListener =new TimeFromSetListener(this);
    /**
     * Listener for the time to picker
     */
    private TimePickerDialog.OnTimeSetListener toTimeSetListener =new TimeToSetListener(this);

     /**
     * Called onDestroy work and make sure resource is fully released.
     * This object is no longer valid after this call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != lockItems && !lockItems.isEmpty()) {
            lockItems.clear();
            lockItems = null;
        }
    }

    /**
     * Called when a hard keyboard key is pressed at this level.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        ret = true;
        // Back saves when the range is valid, always finishes, and consumes the event; every other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings();
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
