package com.hi.applock.tool.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.hi.applock.R;
import com.hi.applock.prefs.LockPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * This class handles the details of customizing Tasker tool time-based running param
 * 
 *
 */
public class TaskerTimeSettingII extends PreferenceActivity {

	Preference timeFromPref;
	Preference timeToPref;
	Preference enableLockPref;
	Preference disableLockPref;
	
	/**
	 * Built in onCreate in the order of R.array.tasker_lock_list, so index i here is also index i
	 * in the dialog check arrays and in the selection maps.
	 */
	ArrayList<LockItem> lockItems; // the items for enable/disable select
	/**
	 * Keyed by list position; each map is cleared whenever its enable or disable dialog is built.
	 */
	HashMap<Integer, Boolean> enableSelections = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> disableSelections = new HashMap<Integer, Boolean>();
	protected LayoutInflater inflater;
	private boolean is24HourView;
	
	/**
	 * the onClickListener to store the time first 
	 */
	private View.OnClickListener confirmListener = new Button.OnClickListener(){
		@Override
		public void onClick(View v) {
			// saveSettings stores nothing when the time range is invalid, yet the activity still
			// finishes, so any unsaved choices are dropped.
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
	 * @return 0 if the time based tool is not used, -1 if the item is in neither list,
	 *         1 (enable list) or 2 (disable list) inside the time window, -2 outside of it
	 */
	public static int getLockState(Context context, int appId) {
		
		// if the time based tool is not used, not need do anything
		if(!LockPreferences.getPreferences(context).getBoolean("key_tool_tasker_time2", false)){
			return 0;
		}
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Resources res = context.getResources();
		String[] items = res.getStringArray(R.array.tasker_lock_list);
		int state = 0;
		String enableApps = prefs.getString("enable_lock_2", "");
		String disableApps = prefs.getString("disable_lock_2", "");

		// appId must be a valid index into tasker_lock_list. The lists are the ';'-joined names
		// written by saveSettings, and the enable list is tested first, so a name found in both
		// counts as enabled.
		if (enableApps.contains(items[appId])) {
			state = 1;
		} else if (disableApps.contains(items[appId])) {
			state = 2;
		}
		if (state == 0) { // not related
			return -1;
		} else if (state == 1) { // enable
			if (isWithinTimeWindow(context)) { // in time window for this lock
				return 1;
			} else {
				return -2;
			}
		} else if (state == 2) {
			if (isWithinTimeWindow(context)) { // in time window for this lock
				return 2;
			} else { 
				return -2;
			}
		}
		
		return 0;
	}	

	/**
	 * save the enable/disable lists and the time range if the range is valid, otherwise show a warning
	 */
	final void saveSettings()
	{
		if(isTimeRangeValid())
		{
			// Each chosen name is followed by ';', e.g. items A and C enabled gives "A;C;"; with
			// no choice an empty string is stored.
			String enableList = "", disableList = "";
			for (int i = 0; i < lockItems.size(); i ++){
				LockItem item = lockItems.get(i);
				if(item.lockState == 1) // Enabled
					enableList += item.name + ";"; 
				else if(item.lockState == 2) // Disabled
					disableList += item.name + ";";
			}
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);

			prefs.edit().putString("enable_lock_2", enableList).commit();
			prefs.edit().putString("disable_lock_2", disableList).commit();
			// Times are stored as the summary text "H:M" without zero padding, e.g. "9:5" for
			// 09:05, which isWithinTimeWindow and onCreateDialog parse back.
			prefs.edit().putString("time_from_2", timeFromPref.getSummary().toString()).commit();
			prefs.edit().putString("time_to_2", timeToPref.getSummary().toString()).commit();
		}
		else
		{
			Toast.makeText(this, R.string.tasker_time_setting_wrong, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 
	 * This method checks whether current time is within the range that specified in the preferences by user
	 * 
	 * @param context
	 * @return true for yes, false for no
	 */
	private static boolean isWithinTimeWindow(Context context) {
		// Stays false when either time is unset or cannot be parsed, because any exception is
		// swallowed below.
		boolean result = false;
		try
		{
			Date now = new Date();
			// Minutes since local midnight, e.g. 14:30 gives 870.
			int minuteNow = now.getHours() * 60 + now.getMinutes();
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			String timeFrom = prefs.getString("time_from_2", "");
			if(!timeFrom.equals(""))
			{
				String timeTo = prefs.getString("time_to_2", "");
				if(!timeTo.equals(""))
				{
					int timeFromHour = Integer.parseInt(timeFrom.split(":")[0]);
					int timeToHour = Integer.parseInt(timeTo.split(":")[0]);
					int timeFromMinute = Integer.parseInt(timeFrom.split(":")[1]);
					int timeToMinute = Integer.parseInt(timeTo.split(":")[1]);
					int minuteFrom = timeFromHour * 60 + timeFromMinute;
					int minuteTo = timeToHour * 60 + timeToMinute;
					// Both ends are inclusive and the window does not wrap past midnight, so a
					// start later than the end never matches.
					if(minuteFrom <= minuteNow && minuteNow <= minuteTo)
						result = true;
				}
			}
		}
		catch(Exception e)
		{
			
		}
		return result;
	}
	/**
	 * check if the time range is valid, the start time should not be later than the end time 
	 * @return true if the range is valid
	 */
	private boolean isTimeRangeValid()
	{
		boolean result = false;
		try
		{
			// A null summary throws here and is caught, which gives false.
			String timeFrom = timeFromPref.getSummary().toString();
			String timeTo = timeToPref.getSummary().toString();
			if(timeFrom != null && !timeFrom.equals("") && timeTo != null && !timeTo.equals(""))
			{
				int timeFromHour = Integer.parseInt(timeFrom.split(":")[0]);
				int timeToHour = Integer.parseInt(timeTo.split(":")[0]);
				int timeFromMinute = Integer.parseInt(timeFrom.split(":")[1]);
				int timeToMinute = Integer.parseInt(timeTo.split(":")[1]);
				int minuteFrom = timeFromHour * 60 + timeFromMinute;
				int minuteTo = timeToHour * 60 + timeToMinute;
				// Equal start and end are accepted; "22:0" to "6:0" (1320 > 360) is rejected, so
				// ranges across midnight cannot be saved.
				if(minuteFrom <= minuteTo)
					result = true;
			}
		}
		catch(Exception e)
		{
			
		}
		return result;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which sets the content view; window features cannot be
		// requested after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // add custom title
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.tasker_time_setting_2);
		// The custom title layout can only be applied once the content view exists.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title); 
		TextView titleText=(TextView)findViewById(android.R.id.title);
		if(titleText!=null){
			titleText.setText(R.string.time_base_lock_2); 
		}
		
		is24HourView = true; // Default for this case is set to true
		lockItems = new ArrayList<LockItem>();
		
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		String timeFromSummary = prefs.getString("time_from_2", "");
		String timeToSummary = prefs.getString("time_to_2", "");
		String enableAppsSummary = prefs.getString("enable_lock_2", "");
		String disableAppsSummary = prefs.getString("disable_lock_2", "");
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
		
		timeFromPref = findPreference("time_from_2");
		timeToPref = findPreference("time_to_2");
		enableLockPref = findPreference("enable_lock_2");
		disableLockPref = findPreference("disable_lock_2");

		// print items onto UI
		timeFromPref.setSummary(timeFromSummary);
		// Both time summaries are set even when empty, so an unset time reads as "" and
		// isTimeRangeValid rejects it.
		timeToPref.setSummary(timeToSummary);
		
		if(!enableAppsSummary.equals(""))
			enableLockPref.setSummary(enableAppsSummary);
		if(!disableAppsSummary.equals(""))
			disableLockPref.setSummary(disableAppsSummary);
		
		timeFromPref.setOnPreferenceClickListener(new TimeFromClickListener(this));
		timeToPref.setOnPreferenceClickListener(new TimeToClickListener(this));
		enableLockPref.setOnPreferenceClickListener(new TimeEnableLockClickListener(this));
		disableLockPref.setOnPreferenceClickListener(new TimeDisableLockClickListener(this));
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.button_footer_view, null);
		// On platforms whose PreferenceActivity lacks setListFooter, the footer is added to the
		// list view directly.
		try {
			setListFooter(footerView);			
		} catch (NoSuchMethodError e){
			getListView().addFooterView(footerView);
		}
				
		Button confirmButton = (Button) footerView.findViewById(R.id.confirm);
		Button cancelButton = (Button) footerView.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(confirmListener);
		cancelButton.setOnClickListener(new TimeCancelClickListener(this));

	}
	
	/**
	 * shows the picked start time in the summary
	 * 
	 */
	private TimePickerDialog.OnTimeSetListener fromTimeListener =
		    new TimePickerDialog.OnTimeSetListener() {
		        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		        	// Not zero padded: 9:05 becomes "9:5", and Integer.parseInt reads it back the
		        	// same.
		        	String time = hourOfDay + ":" + minute;
		            timeFromPref.setSummary(time);
		        }
		    };
	/**
	 * shows the picked end time in the summary
	 * 
	 */
	private TimePickerDialog.OnTimeSetListener toTimeListener =
		    new TimePickerDialog.OnTimeSetListener() {
		        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		        	String time = hourOfDay + ":" + minute;
		            timeToPref.setSummary(time);
		        }
		    };

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		final SharedPreferences prefs = PreferenceManager
		.getDefaultSharedPreferences(this);
		
		// Initial picker values come from the saved prefs, not from a time picked but not yet
		// saved; a stored value must be "H:M" or parseInt throws here.
		String timeFrom = prefs.getString("time_from_2", "");
		String timeTo = prefs.getString("time_to_2", "");
		int timeFromHour = 0, timeFromMinute = 0, timeToHour = 0, timeToMinute = 0;
		if(!timeFrom.equals(""))
		{
			String timeFromParts[] = timeFrom.split(":");
			timeFromHour = Integer.parseInt(timeFromParts[0]);
			timeFromMinute = Integer.parseInt(timeFromParts[1]);
		}
		if(!timeTo.equals(""))
		{
			String timeToParts[] = timeTo.split(":");
			timeToHour = Integer.parseInt(timeToParts[0]);
			timeToMinute = Integer.parseInt(timeToParts[1]);
		}
		// Ids: 0 start time, 1 end time, 2 enable list, 3 disable list; any other id yields null.
		switch (id) {
			case 0:
				result = new TimePickerDialog(this, fromTimeListener, timeFromHour, timeFromMinute, is24HourView); 
				break;
			case 1:
				result = new TimePickerDialog(this, toTimeListener, timeToHour, timeToMinute, is24HourView); 
				break;
			case 2: //Enable Lock dialog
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
				builderEnable.setMultiChoiceItems(R.array.tasker_lock_list, enableItems, new TimeEnableMultiChoiceListener(this));
				builderEnable.setPositiveButton(R.string.cancel, new TimeEnableCancelListener(this));
				builderEnable.setNegativeButton(R.string.confirm, new TimeEnableConfirmListener(this));
				result = builderEnable.create();					
							
				break;
			case 3: //Disable Lock dialog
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
				builderDisable.setMultiChoiceItems(R.array.tasker_lock_list, disableItems, new TimeDisableMultiChoiceListener(this));
				builderDisable.setPositiveButton(R.string.cancel, new TimeDisableCancelListener(this));
				builderDisable.setNegativeButton(R.string.confirm, new TimeDisableConfirmListener(this));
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
		// Back saves like the confirm button; with an invalid range only the warning is shown
		// before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveSettings();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
}
