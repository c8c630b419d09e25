/*
 * Settings screen for the anti-theft feature, built from a preference XML under a custom title
 * bar. onCreate attaches a listener to the enable checkbox and to each of the five feature
 * entries, then stores two premium-related flags. The two dialog helpers open a guide that edits
 * the security number and an intro text for one feature.
 */
package com.hi.applock.setting;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.antitheft.AntiTheftPrefs;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.support.AppUtils;

public class AntiTheftSettingActivity extends PreferenceActivity {
	
	CheckBoxPreference antiTheftCheckBox;
	private LayoutInflater inflater;
	
	boolean keyValid = false;
	boolean premiumEnabled = false;
	
	/**
	 * Pre-fills the edit field with the stored security number. The OK and cancel listeners each
	 * receive this activity and the dialog. Call it only after onCreate, because it uses the
	 * inflater set there.
	 */
	protected final void showGuideDialog(){
		CustomAlertDialog enableDlg = new CustomAlertDialog(this);
		enableDlg.setTitle(R.string.pref_enable_anti_theft_title);
		View view = inflater.inflate(R.layout.anti_theft_guide, null, false);
		EditText editView = (EditText)view.findViewById(R.id.edittext);
		editView.setText(AntiTheftPrefs.getSecurityNumber(this));
		enableDlg.setCustomView(view);
		enableDlg.show();
		enableDlg.setOkButton(R.string.confirm, new AntiTheftSaveNumberListener(this, enableDlg));
		enableDlg.setCancelButton(R.string.cancel, new AntiTheftCancelListener(this, enableDlg));
	}
	
	protected final void showIntroDialog(final int keyid){
		String title;
		String message;
		
		// Every case shows the same title; keyid only chooses the message. 0 gives delete data, 1
		// location, 2 lock, 3 ring, and any other value the SIM-change text.
		switch(keyid) {
			case 0:
				title = getString(R.string.anti_theft_introduce_dlg_title);
				message = getString(R.string.anti_theft_introduce_delete_msg);
				break;
			case 1:
				title = getString(R.string.anti_theft_introduce_dlg_title);
				message = getString(R.string.anti_theft_introduce_location_msg);
				break;
			case 2:
				title = getString(R.string.anti_theft_introduce_dlg_title);
				message = getString(R.string.anti_theft_introduce_lock_msg);
				break;
			case 3:
				title = getString(R.string.anti_theft_introduce_dlg_title);
				message = getString(R.string.anti_theft_introduce_ring_msg);
				break;
			default:
				title = getString(R.string.anti_theft_introduce_dlg_title);
				message = getString(R.string.anti_theft_introduce_simchange_msg);
				break;
		}
		
		CustomAlertDialog introDlg = new CustomAlertDialog(this);
		introDlg.setTitleText(title);
		introDlg.setMessageText(message);
		introDlg.show();
		introDlg.setOkButton(R.string.btn_got_it, new AntiTheftDismissListener(this, introDlg));
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added. That is why this runs before
		// super.onCreate and the preference XML, which lets setFeatureInt below install the custom
		// title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.anti_theft_setting);
        
        if (this.inflater == null) {
        	this.inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    	TextView leftTitle = (TextView)findViewById(android.R.id.title);
    	
    	// The title view is found by the platform title id inside the custom title layout, and is
    	// skipped if that layout has none.
    	if (leftTitle != null) {
    		leftTitle.setText(R.string.pref_anti_theft_title);
    	}
        
        antiTheftCheckBox = (CheckBoxPreference)findPreference("enable_anti_theft");
        antiTheftCheckBox.setOnPreferenceClickListener(new AntiTheftSwitchListener(this));
        
        // 定位手机
        findPreference("anti_position_phone").setOnPreferenceClickListener(new AntiTheftLocationIntroListener(this));
        
        // 锁定手机
        findPreference("anti_lock_phone").setOnPreferenceClickListener(new AntiTheftLockIntroListener(this));
        
        // 手机响铃
        findPreference("anti_ring_phone").setOnPreferenceClickListener(new AntiTheftRingIntroListener(this));
        
        // 删除数据
        findPreference("anti_delete_data").setOnPreferenceClickListener(new AntiTheftDeleteIntroListener(this));
        
        // SIM卡更换
        findPreference("anti_sim_change").setOnPreferenceClickListener(new AntiTheftSimChangeIntroListener(this));
        
    	// Both flags are computed once per creation and are package-visible. The first holds
    	// whatever isPremiumRestricted returns for the given key package and intent action.
    	this.keyValid = AppUtils.isPremiumRestricted(this, "com.hi.applock.key", "com.hi.applock.KEY_INTENT");
    	
    	this.premiumEnabled = PremiumSettingActivity.isSharedRecently(this);
    	
    }
	
}
