/*
 * Lets the user pick one Wi-Fi network from the last scan, and which tasker_lock_list entries to
 * enable or disable while connected to it. It also answers, at lock time, whether an entry
 * applies. onCreate loads the saved choices from the default SharedPreferences into lockItems, one
 * LockItem per array entry in array order, and wires the preference clicks to dialogs 0, 1 and 2,
 * which onCreateDialog builds. Dialog ticks collect in enableSelections or disableSelections until
 * a confirm listener applies them to lockItems. saveLockSettings then writes lockItems back as
 * ';'-terminated name lists, from the confirm button or the back key, while the static
 * getLockState reads only the stored preferences and the current connection.
 */
package com.hi.applock.tool.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.support.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 区域情景任务的wifi设置
 *
 */
public class TaskerWifiSettingII extends PreferenceActivity {

    protected LayoutInflater inflater;
    //区域情景中可用的wifi
    List scanResults;
    /**
     * One LockItem per tasker_lock_list entry, in array order, so a dialog row index is also an
     * index into this list; it is nulled in onDestroy.
     */
    ArrayList lockItems;
    //wifi设置为Wifi-base Location
    Preference wifiLocationPref;
    //区域情景中连接该wifi可用的应用
    Preference enableLockPref;
    //区域情景中断开该wifi可用的应用
    Preference disableLockPref;
    /**
     * Maps a row index to a Boolean tick for changes made since the enable dialog was last built;
     * it is cleared when that dialog is built, so older ticks are not reapplied.
     */
    HashMap enableSelections = new HashMap();
    /**
     * Maps a row index to a Boolean tick for the disable dialog, and follows the same clearing
     * rule as enableSelections.
     */
    HashMap disableSelections = new HashMap();
    //监听器：点击确认按钮，完成该情景任务
    private View.OnClickListener confirmListener = new WifiSaveAndFinishListenerII(this);

    /**
     * Returns 0 when the key_tool_tasker_wifi2 switch is off, and -1 when the entry at taskerLock
     * is in neither stored list. It returns 1 or 2 when the entry is in the enable or disable list
     * and the device is on the saved Wi-Fi, and -2 when it is listed but the device is not on that
     * Wi-Fi. Example: with enable_wifi_lock_2 set to "A;B;" and entry "B", a connection to the
     * saved SSID gives 1, and no connection gives -2. taskerLock must be a valid index into
     * tasker_lock_list.
     */
    public static int getLockState(Context context, int taskerLock) {
        int state = 0;
        //Task是否可用
        if (LockPreferences.getPreferences(context).getBoolean("key_tool_tasker_wifi2", false)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String[] taskerLockStr = context.getResources().getStringArray(R.array.tasker_lock_list);
            String enableWifiLock = pref.getString("enable_wifi_lock_2", "");
            String disableWifiLock = pref.getString("disable_wifi_lock_2", "");

            state = 0;
            //指定应用开启或禁用
            if (enableWifiLock.contains(taskerLockStr[taskerLock])) {
                state = 1; //enable
            } else if (disableWifiLock.contains(taskerLockStr[taskerLock])) {
                state = 2; //disable
            }
            if (state == 0) {
                return -1;
            } else if (state == 1) {
                if (isConnectedToSavedWifi(context)) {
                    return 1;  //enable
                } else {
                    return -2;
                }
            } else if (state == 2) {
                if (isConnectedToSavedWifi(context)) {
                    return 2;  //disable
                } else {
                    return -2;
                }
            } else {
                return 0;
            }
        }
        return state;
    }

    /**
     * 通过Wifi SSID判断是否为保存的Wifi。
     */
    private static boolean isConnectedToSavedWifi(Context context) {
        if (AppUtils.isWifiConnected(context)) {
            SharedPreferences pref = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // A null SSID cannot match the stored name, so the method stops before comparing.
            if (info.getSSID() == null) return false;
            String savedWifi = pref.getString("wifi_location_2", null);
            String connectedWifi = info.getSSID();
            String debugMessage = "connect wifi is:" + connectedWifi + "/ and save is:" + savedWifi;
            // getSSID returns the name wrapped in double quotes when it can be read as text, so
            // both the quoted and the bare form of the stored name are accepted.
            if (TextUtils.equals(connectedWifi, "\"" + savedWifi + "\"") || TextUtils.equals(connectedWifi, savedWifi)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 保存设置
     */
    final void saveLockSettings() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TaskerWifiSettingII.this);
        String wifiLocation = pref.getString("wifi_location_2", "");
        // When no network has been chosen, nothing is written, so lock ticks made on this screen
        // are not stored.
        if (wifiLocation.equals("")) return;

        String enableLock = "";
        String disableLock = "";

        // Rebuilds both lists from lockItems in array order; for example, states [1, 0, 2] over
        // entries A, B and C give "A;" and "C;".
        for (int i = 0; i < lockItems.size(); i++) {
            LockItem item = (LockItem) lockItems.get(i);
            if (item.lockState == 1) { // enabled
                enableLock = enableLock + item.name + ";";
            } else if (item.lockState == 2) { // disabled
                disableLock = disableLock + item.name + ";";
            }
        }
        // Each list is committed on its own, and an empty string replaces any earlier list.
        pref.edit().putString("enable_wifi_lock_2", enableLock).commit();
        pref.edit().putString("disable_wifi_lock_2", disableLock).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate; the custom title layout is set once the preferences are loaded.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.tasker_wifi_setting_2);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        TextView titleBar = (TextView) findViewById(android.R.id.title);
        // findViewById can return null, so the title text is only set when the view is found.
        if (titleBar != null) {
            titleBar.setText(R.string.wifi_base_lock_2);
        }
        wifiLocationPref = findPreference("wifi_location_2");
        enableLockPref = findPreference("enable_wifi_lock_2");
        disableLockPref = findPreference("disable_wifi_lock_2");

        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The scan list is read once, here; dialog 0 offers only these networks and is not built
        // when the list is null.
        scanResults = wm.getScanResults();
        lockItems = new ArrayList();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TaskerWifiSettingII.this);
        String wifiLocation = pref.getString("wifi_location_2", "");
        String enableWifiLock = pref.getString("enable_wifi_lock_2", "");
        String disableWifiLock = pref.getString("disable_wifi_lock_2", "");

        String[] taskerLockStr = getResources().getStringArray(R.array.tasker_lock_list);
        // Each entry starts at state 0 and is set to 1 or 2 by the same substring test as
        // getLockState, with the enable list taking precedence.
        for (int i = 0; i < taskerLockStr.length; i++) {
            LockItem item = new LockItem(taskerLockStr[i]);
            if (enableWifiLock.contains(taskerLockStr[i])) {
                item.lockState = 1;
            } else if (disableWifiLock.contains(taskerLockStr[i])) {
                item.lockState = 2;
            }
            lockItems.add(item);
        }

        // A summary is only replaced when a value is stored; otherwise the summary from the XML
        // stays.
        if (!wifiLocation.equals("")) {
            wifiLocationPref.setSummary(wifiLocation);
        }
        if (!enableWifiLock.equals("")) {
            enableLockPref.setSummary(enableWifiLock);
        }
        if (!disableWifiLock.equals("")) {
            disableLockPref.setSummary(disableWifiLock);
        }

        wifiLocationPref.setOnPreferenceClickListener(new WifiLocationPrefListenerII(this));
        enableLockPref.setOnPreferenceClickListener(new WifiEnableLockPrefListenerII(this));
        disableLockPref.setOnPreferenceClickListener(new WifiDisableLockPrefListenerII(this));

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View buttonsView = inflater.inflate(R.layout.button_footer_view, null);
        // setListFooter is not present on every platform version and throws NoSuchMethodError
        // where it is missing, so the footer is then added to the list view directly.
        try {
            setListFooter(buttonsView);
        } catch (NoSuchMethodError e) {
            getListView().addFooterView(buttonsView);
        }
        Button confirmButton = (Button) buttonsView.findViewById(R.id.confirm);
        Button cancelButton = (Button) buttonsView.findViewById(R.id.cancel);
        confirmButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(new WifiFinishClickListenerII(this));
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog retval = null;
        // The ids match the click listeners: 0 picks the Wi-Fi, 1 edits the enable list and 2
        // edits the disable list; any other id returns null.
        switch (id) {
            case 0:
                if (scanResults != null) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TaskerWifiSettingII.this);
                    String wifiLocation = pref.getString("wifi_location_2", "");
                    boolean[] wifiSelection = new boolean[scanResults.size()];
                    String[] ssids = new String[scanResults.size()];

                    for (int i = 0; i < scanResults.size(); i++) {
                        ScanResult result = (ScanResult) scanResults.get(i);
                        ssids[i] = result.SSID;
                        // Pre-ticks only the row whose SSID equals the stored name exactly; the
                        // select listener saves whichever row is clicked and then removes this
                        // dialog.
                        if (TextUtils.equals(wifiLocation, result.SSID)) {
                            wifiSelection[i] = true;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskerWifiSettingII.this);
                    builder.setTitle(R.string.wifi_location);
                    builder.setMultiChoiceItems(ssids, wifiSelection, new WifiLocationSelectListenerII(this));

                    retval = builder.create();
                }
                break;

            case 1:
                // The ticks come from lockItems, so the dialog shows the applied state, and its
                // rows follow tasker_lock_list just as lockItems does.
                boolean[] enableItems = new boolean[lockItems.size()];
                for (int i = 0; i < lockItems.size(); i++) {
                    LockItem item = (LockItem) lockItems.get(i);
                    if (item.lockState == 1) enableItems[i] = true;
                    else enableItems[i] = false;
                }
                // showDialog caches the dialog it builds, so this code runs only on the first
                // build or after removeDialog(1), which the disable confirm listener calls.
                enableSelections.clear();
                AlertDialog.Builder builderEnable = new AlertDialog.Builder(TaskerWifiSettingII.this);
                builderEnable.setTitle(R.string.task_enable_lock);
                builderEnable.setMultiChoiceItems(R.array.tasker_lock_list, enableItems, new WifiEnableMultiChoiceListenerII(this));
                // The confirm action is attached as the negative button.
                builderEnable.setNegativeButton(R.string.confirm, new WifiEnableConfirmListenerII(this));

                retval = builderEnable.create();
                break;

            case 2:
                boolean[] disableItems = new boolean[lockItems.size()];
                for (int i = 0; i < lockItems.size(); i++) {
                    LockItem item = (LockItem) lockItems.get(i);
                    if (item.lockState == 2) disableItems[i] = true;
                    else disableItems[i] = false;
                }
                // The cache rule is the same as for dialog 1; removeDialog(2) forces a rebuild
                // from the current lockItems.
                disableSelections.clear();
                AlertDialog.Builder builderDisable = new AlertDialog.Builder(TaskerWifiSettingII.this);
                builderDisable.setTitle(R.string.task_disable_lock);
                builderDisable.setMultiChoiceItems(R.array.tasker_lock_list, disableItems, new WifiDisableMultiChoiceListenerII(this));
                builderDisable.setNegativeButton(R.string.confirm, new WifiDisableConfirmListenerII(this));

                retval = builderDisable.create();
                break;
        }
        return retval;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the item list once the screen is being destroyed.
        if ((lockItems != null) && (!lockItems.isEmpty())) {
            lockItems.clear();
            lockItems = null;
        }
    }

    /**
     * 返回按键，点击返回即保存
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval = true;
        // Back saves, then finishes, and reports the key as handled; every other key goes to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                saveLockSettings();
                finish();
                break;
            default:
                retval = super.onKeyDown(keyCode, event);
                break;
        }
        return retval;
    }

}
