/*
 * More options for the main lock, centered on the password question. onCreate loads the
 * preferences and wires the question entry to a toggle listener. Each onStart reads the stored
 * question, so the entry shows an alert icon while no question is set. The two static helpers open
 * the question screen in reset mode or prompt the user to set a question.
 */
package com.hi.applock.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.wizard.PasswordQActivity;

public class MainLockMoreSettingActivity extends PreferenceActivity {
	
	/**
	 * Refreshed on every onStart from whether "pref_lock_question" holds a value.
	 */
	boolean questionSet = false;
	
	// 打开密码问题设置界面（重置模式）
	static void openPasswordQuestion(MainLockMoreSettingActivity activity) {
		Intent intent = new Intent(activity, PasswordQActivity.class);
		intent.putExtra("is_reset_question", true);
		activity.startActivity(intent);
	}
	
	// 提示用户设置密码问题
	static void showSetQuestionDialog(MainLockMoreSettingActivity activity) {
		CustomAlertDialog questionDlg = new CustomAlertDialog(activity);
		questionDlg.setTitle(R.string.tip);
		questionDlg.setMessage(R.string.set_pwd_question_dlgmsg);
		questionDlg.setOkButton(R.string.set_pwd_question_now, new MainLockMoreConfirmListener(activity, questionDlg));
		questionDlg.show();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.mainlock_more);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        TextView leftTitle = (TextView)findViewById(android.R.id.title);
        if (leftTitle != null) {
        	leftTitle.setText(R.string.more);
        }
        findPreference("pwd_question").setOnPreferenceClickListener(new MainLockMoreToggleListener(this));
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Done in onStart rather than onCreate so that the icon updates when the user returns from
		// the question screen.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String question = prefs.getString("pref_lock_question", null);
		Preference questionPref = findPreference("pwd_question");
		if (question != null) {
			questionSet = true;
			// A resource of 0 removes the widget, so a screen with a question set shows no icon.
			questionPref.setWidgetLayoutResource(0);
		} else {
			questionSet = false;
			questionPref.setWidgetLayoutResource(R.layout.alert_icon_preference);
		}
    }
}
