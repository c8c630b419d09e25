/*
 * The "more" settings screen. onCreate gives each entry (update check, feedback, rating, sharing,
 * debug help, translation help, translator thanks and help) its own click listener. The static
 * helpers build a debug notice, a note input whose OK listener receives the log path, and a
 * translator code input. sendDebugLog hands an email carrying the optional note and log file to
 * another app.
 */
package com.hi.applock.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.prefs.LockPreferences;
import com.hi.applock.support.AppUtils;
import com.hi.util.Tracker;
import com.hi.util.AppVersion;

import java.io.File;

public class MoreSettingActivity extends PreferenceActivity {
	
	// 帮助调试的提示对话框
	static void showDebugNotice(MoreSettingActivity activity) {
		CustomAlertDialog noticeDlg = new CustomAlertDialog(activity);
		noticeDlg.setTitle(R.string.tip);
		noticeDlg.setMessage(R.string.debug_notice_msg);
		noticeDlg.setOkButton(R.string.confirm, new DialogOkListener(activity, noticeDlg));
		noticeDlg.show();
	}
	
	// 输入调试说明的对话框
	static void showDebugInputDialog(MoreSettingActivity activity, String logPath) {
		CustomAlertDialog inputDlg = new CustomAlertDialog(activity);
		inputDlg.setTitle(R.string.debug_input_dialog_title);
		EditText text = new EditText(activity);
		text.setBackgroundResource(R.drawable.textfield_activated_holo_light);
		text.setLines(4);
		text.setGravity(Gravity.BOTTOM);
		inputDlg.setCustomView(text);
		// The OK listener receives the dialog together with the log path.
		inputDlg.setOkButton(R.string.confirm, new InputDialogOkListener(activity, inputDlg, logPath));
		inputDlg.show();
	}
	
	// 通过邮件发送调试日志
	static void sendDebugLog(MoreSettingActivity activity, String logPath, String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String[] recipients = {"support@mail.example"};
		// The subject ends with the version name and code joined by an underscore. For example,
		// name 2.1 and code 35 give "(2.1_35)".
		String subject = " HI App Lock debug log" + " (" + AppUtils.getVersionName(activity) + "_"
				+ AppUtils.getVersionCodeString(activity) + ")";
		intent.putExtra(Intent.EXTRA_EMAIL, recipients);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The note and the attachment are both optional; a null leaves that extra off. The
		// attachment is a file URI built from the path.
		if (message != null) {
			intent.putExtra(Intent.EXTRA_TEXT, message);
		}
		if (logPath != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(logPath)));
		}
		intent.setType("plain/text");
		// If no app takes the send intent, or starting it fails for any reason, the exception is
		// swallowed and nothing is shown.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {}
	}
	
	// 输入翻译者代码的对话框
	static void showTranslatorCodeDialog(MoreSettingActivity activity) {
		CustomAlertDialog codeDlg = new CustomAlertDialog(activity);
		codeDlg.setTitle(R.string.translator_code_input);
		EditText text = new EditText(activity);
		codeDlg.setCustomView(text);
		codeDlg.setOkButton(R.string.confirm, new MoreSettingInputListener(activity, text, codeDlg));
		codeDlg.show();
	}
	
	protected final void uploadLog(String log){
		// Each call starts a new thread, passing it this activity, a fixed tag and the log text.
		new TranslatorConfigThread(this, "hi_MoreSettingActivity", log).start();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Requested before any content is added, as the platform requires, so the custom title can
    	// be set afterwards.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.more_settings);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
    	TextView leftTitle = (TextView)findViewById(android.R.id.title);
    	
    	if (leftTitle != null) {
    		leftTitle.setText(R.string.moreActivityName);
    	}
    	
    	// 检查更新
    	Preference upgradePref = findPreference("check_update");
    	upgradePref.setSummary(getString(R.string.pref_summary_check_update,
                AppVersion.getVersionText(this)));
    	upgradePref.setOnPreferenceClickListener(new CheckUpdateListener(this));
    	
    	int versionCode = AppUtils.getVersionCode(this);
        // The stored value defaults to the installed code, so with nothing stored the badge is
        // hidden. The badge shows only when the stored last version is higher, e.g. installed 35
        // and stored 36.
        int lastVersion = LockPreferences.getPreferences(this).getInt("pref_update_last_version",versionCode);
        if (versionCode < lastVersion) {
        	upgradePref.setWidgetLayoutResource(R.layout.new_icon_preference);
        } else {
        	upgradePref.setWidgetLayoutResource(0);
        }
    	
    	// Feedback
    	findPreference("more_feedback").setOnPreferenceClickListener(new FeedbackPrefListener(this));
    	
    	// 给应用一个好评
    	findPreference("more_rate").setOnPreferenceClickListener(new RatePrefListener(this));
    	
    	// 分享给朋友
    	findPreference("more_share").setOnPreferenceClickListener(new SharePrefListener(this));
    	
    	// 帮助调试
    	CheckBoxPreference helpCheckBox = (CheckBoxPreference)findPreference("help_to_debug");
    	helpCheckBox.setOnPreferenceClickListener(new DebugHelpPrefListener(this));
    	
    	// 帮助翻译
    	Preference helpPref = findPreference("help_to_translate");
    	helpPref.setOnPreferenceClickListener(new TranslateHelpPrefListener(this));
    	
    	// 感谢翻译者
    	Preference thankPref = findPreference("thanks_for_translate");
    	thankPref.setOnPreferenceClickListener(new TranslateThanksPrefListener(this));
    	
    	Preference preference = findPreference("help");
		preference.setOnPreferenceClickListener(new HelpPreferenceListener(this));
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start here pairs with the stop in onStop.
        EasyTracker.getInstance().activityStart(this);
        Tracker.trackEvent("UIView", "MoreSettingActivity");
        Tracker.trackView("MoreSettingActivity");
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
	}
    
}
