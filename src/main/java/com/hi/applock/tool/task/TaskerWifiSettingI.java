package com.hi.applock.tool.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
 * This class handles the details of customizing Tasker tool Wifi-based running param
 * 
 *
 */
public class TaskerWifiSettingI extends PreferenceActivity {

	Preference wifiLocationPref;
	Preference enableLockPref;
	Preference disableLockPref;
	
	/**
	 * Built in onCreate in the order of R.array.tasker_lock_list, so index i here matches index i
	 * in the enable and disable dialogs.
	 */
	ArrayList<LockItem> lockItems; // the items for enable/disable select
	List<ScanResult> scanResults;
	HashMap<Integer, Boolean> enableSelections = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> disableSelections = new HashMap<Integer, Boolean>();
	protected LayoutInflater inflater;
	
	/**
	 * the onClickListener to store the wifi location first 
	 */
	private View.OnClickListener confirmListener = new Button.OnClickListener(){
		@Override
		public void onClick(View v) {
			// saveSettings writes nothing until a wifi location has been saved, yet the activity
			// still finishes.
			saveSettings(); // store the settings
			finish(); // then end this activity
		}
	};
	
	/**
	 * 
     * This method checks whether current app should be enabled or disabled
     * according to config items stored in the preference before
     *
	 * @param context
	 * @param appId index of the item in the tasker lock list
	 * @return 0 if the wifi based tool is not used, -1 if the item is in neither list,
	 *         1 (enable list) or 2 (disable list) when connected to the saved wifi, -2 otherwise
	 */
	public static int getLockState(Context context, int appId) {
		
		// if the wifi based tool is not used, not need do anything
		if(!LockPreferences.getPreferences(context).getBoolean("key_tool_tasker_wifi1", false)){
			return 0;
		}
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Resources res = context.getResources();
		String[] items = res.getStringArray(R.array.tasker_lock_list);
		int state = 0;
		String enableApps = prefs.getString("enable_wifi_lock_1", "");
		String disableApps = prefs.getString("disable_wifi_lock_1", "");

		// appId must be a valid index into tasker_lock_list; the enable list is tested first, so a
		// name found in both counts as enabled.
		if (enableApps.contains(items[appId])) {
			state = 1;
		} else if (disableApps.contains(items[appId])){
			state = 2;
		}
		if (state == 0) { // not related
			return -1;
		} else if (state == 1) { // enable
				if (isConnectedToSavedWifi(context)) { // connected to the wifi for this lock
					return 1;
				} else {
					return -2;
				}
		} else if (state == 2) {
			if (isConnectedToSavedWifi(context)) { // connected to the wifi for this lock
				return 2;
			} else { 
				return -2;
			}
		}
		
		return 0;
	}	

	/**
	 * save the enable/disable lists if a wifi location has been chosen
	 */
	final void saveSettings()
	{
		final SharedPreferences prefs = PreferenceManager
		.getDefaultSharedPreferences(this);
		// The location is read from the saved prefs, not from the summary, and is not written
		// here; without one, the list choices are dropped.
		String wifiLocation = prefs.getString("wifi_location_1", "");
		if(!wifiLocation.equals(""))
		{
			// Each chosen name is followed by ';', e.g. A and C gives "A;C;"; with no choice an
			// empty string is stored.
			String enableList = "", disableList = "";
			for (int i = 0; i < lockItems.size(); i ++){
				LockItem item = lockItems.get(i);
				if(item.lockState == 1) // Enabled
					enableList += item.name + ";"; 
				else if(item.lockState == 2) // Disabled
					disableList += item.name + ";";
			}
			
			
			prefs.edit().putString("enable_wifi_lock_1", enableList).commit();
			prefs.edit().putString("disable_wifi_lock_1", disableList).commit();
		}
		
	}

	/**
	 * 
	 * This method checks whether current wifi is set to the wifi specified in the preferences by user
	 * 
	 * @param context
	 * @return true for yes, false for no
	 */
	private static boolean isConnectedToSavedWifi(Context context) {
		boolean result = false;
		// Returns false unless AppUtils reports a wifi connection, before any SSID lookup.
		if(!AppUtils.isWifiConnected(context))
			return result;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String connectedWifi = wifiInfo.getSSID();

		if(connectedWifi == null)
			return result;
		// The saved value is the bare SSID as listed by the scan dialog, e.g. Home matches a
		// reported Home with or without quotes.
		String saveWifi = prefs.getString("wifi_location_1", null);
		
		String debugMessage = "connect wifi is:" + connectedWifi + "/ and save is:" + saveWifi;
		// the SSID may be reported with surrounding quotes
		if(TextUtils.equals(connectedWifi, "\"" + saveWifi + "\"") || TextUtils.equals(connectedWifi, saveWifi))
		{
			result = true;
		}
		return result;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // add custom title
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.tasker_wifi_setting_1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title); 
		TextView titleText=(TextView)findViewById(android.R.id.title);
		if(titleText!=null){
			titleText.setText(R.string.wifi_base_lock_1); 
		}

		wifiLocationPref = findPreference("wifi_location_1");		 
		enableLockPref = findPreference("enable_wifi_lock_1");
		disableLockPref = findPreference("disable_wifi_lock_1");

		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		// Scan results are captured once here; the location dialog lists only these and is not
		// built when the list is null.
		scanResults = wifiManager.getScanResults();
		lockItems = new ArrayList<LockItem>();
		
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		String wifiSummary = prefs.getString("wifi_location_1", "");
		String enableAppsSummary = prefs.getString("enable_wifi_lock_1", "");
		String disableAppsSummary = prefs.getString("disable_wifi_lock_1", "");
		Resources res = getResources();
		String[] items = res.getStringArray(R.array.tasker_lock_list);
		for(int i = 0; i < items.length; i ++) {
			LockItem item = new LockItem(items[i]);
			if (enableAppsSummary.contains(items[i])) {
				item.lockState = 1;
			} else if (disableAppsSummary.contains(items[i])) {
				item.lockState = 2;
			}
			lockItems.add(item);
		}
		
		// print items onto UI
		if(!wifiSummary.equals(""))
			wifiLocationPref.setSummary(wifiSummary);
		if(!enableAppsSummary.equals(""))
			enableLockPref.setSummary(enableAppsSummary);
		if(!disableAppsSummary.equals(""))
			disableLockPref.setSummary(disableAppsSummary);
		
		wifiLocationPref.setOnPreferenceClickListener(new WifiLocationClickListener(this));
		enableLockPref.setOnPreferenceClickListener(new WifiEnableLockClickListener(this));
		disableLockPref.setOnPreferenceClickListener(new WifiDisableLockClickListener(this));
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.button_footer_view, null);
		try {
			setListFooter(footerView);			
		} catch (NoSuchMethodError e){
			getListView().addFooterView(footerView);
		}
				
		Button confirmButton = (Button) footerView.findViewById(R.id.confirm);
		Button cancelButton = (Button) footerView.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(confirmListener);
		cancelButton.setOnClickListener(new WifiCancelClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		// Ids: 0 wifi location, 1 enable list, 2 disable list; any other id yields null.
		switch (id) {
			case 0: //Wifi location dialog
			{
				// With null scan results, no dialog is returned for id 0.
				if(scanResults != null)
				{
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					String savedWifi = prefs.getString("wifi_location_1", "");
					
					boolean checkedIds[] = new boolean[scanResults.size()];
					String[] itemStrings = new String[scanResults.size()];
					for(int i = 0; i < scanResults.size(); i ++) {
						ScanResult scanResult = scanResults.get(i);
						itemStrings[i] = scanResult.SSID;
						// Compared with the raw scan SSID, which has no quotes; every entry
						// sharing the saved SSID is pre-checked.
						if(TextUtils.equals(savedWifi, scanResult.SSID))
							checkedIds[i] = true;
					}						
					AlertDialog.Builder builderWifiLocation = new AlertDialog.Builder(this);
					builderWifiLocation.setTitle(R.string.wifi_location);
					builderWifiLocation.setMultiChoiceItems(itemStrings, checkedIds, new WifiLocationMultiChoiceListener(this));
					result = builderWifiLocation.create();		
				}
			}
				break;
			case 1: //Enable Lock dialog
				boolean[] enableItems = new boolean[lockItems.size()];
				for (int i = 0; i < lockItems.size(); i ++) {
					if(lockItems.get(i).lockState == 1) {
						enableItems[i] = true;
					} else
						enableItems[i] = false;
				}
				// Selections start empty for each newly built dialog.
				enableSelections.clear();			
				AlertDialog.Builder builderEnable = new AlertDialog.Builder(this);
				builderEnable.setTitle(R.string.task_enable_lock);
						
				builderEnable.setMultiChoiceItems(R.array.tasker_lock_list, enableItems, new WifiEnableMultiChoiceListener(this));
				// Only a confirm button is offered, placed in the negative slot.
				builderEnable.setNegativeButton(R.string.confirm, new WifiEnableConfirmListener(this));
				result = builderEnable.create();					
							
				break;
			case 2: //Disable Lock dialog
				boolean[] disableItems = new boolean[lockItems.size()];
				for (int i = 0; i < lockItems.size(); i ++) {
					if(lockItems.get(i).lockState == 2) {
						disableItems[i] = true;
					} else
						disableItems[i] = false;
				}
				disableSelections.clear();
				AlertDialog.Builder builderDisable = new AlertDialog.Builder(this);
				builderDisable.setTitle(R.string.task_disable_lock);
				builderDisable.setMultiChoiceItems(R.array.tasker_lock_list, disableItems, new WifiDisableMultiChoiceListener(this));
				builderDisable.setNegativeButton(R.string.confirm, new WifiDisableConfirmListener(this));
				result = builderDisable.create();	
				
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(lockItems != null && !lockItems.isEmpty()) {
			lockItems.clear();
			lockItems = null;
		}
	}
	/**
	 * override the back button to save the settings and finish current activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves like the confirm button, which stores the lists only when a location is
		// already saved.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveSettings();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
}
