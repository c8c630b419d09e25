/*
 * Saves the security number typed into the anti-theft dialog. A blank entry is ignored and the
 * dialog stays open. Otherwise anti-theft is switched on, and the number and the current SIM
 * serial are stored. The number goes both into the default shared preferences and into
 * WorldReadablePrefs, and the activity's checkbox is ticked to match. Finally a package is
 * notified and the dialog closes.
 */
package com.hi.applock.setting;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.prefs.WorldReadablePrefs;
import com.hi.applock.support.AppUtils;

/**
* 保存安全号码
*/
final class AntiTheftSaveNumberListener implements OnClickListener {

	private final CustomAlertDialog dialog;
	
	// outer class instance
	final AntiTheftSettingActivity activity;
	
	AntiTheftSaveNumberListener(AntiTheftSettingActivity activity, CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		EditText editText = (EditText) dialog.getContentView().findViewById(
				R.id.edittext);
		// Trimming means an entry of only spaces, such as "  ", counts as empty and hits the early
		// return below.
		String phoneText = (editText.getText() == null) ? "" : editText
				.getText().toString().trim();
		if (phoneText.equals("")) {
			// do nothing
			return;
		}

		WorldReadablePrefs.putBoolean(activity,
				"enable_anti_theft", true);
		// Ticks the activity's checkbox so the screen matches the flag stored just above.
		activity.antiTheftCheckBox.setChecked(true);
		activity.antiTheftCheckBox.shouldCommit();

		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("key_security_number", phoneText).commit();
		WorldReadablePrefs.putString(activity, "key_security_number",
				phoneText);

		// The SIM card in the phone now is the one that later boots compare with.
		String simSerialNumber = ((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		// A null serial is stored as the text "null" rather than leaving the key unset.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("key_sim_serial_number",
						simSerialNumber == null ? "null" : simSerialNumber).commit();

		AppUtils.notifyPackage(activity, "com.hi.applock.antitheft");
		// The dialog closes only on this path; the blank-input return leaves it open for another
		// try.
		dialog.dismiss();
	}

}
