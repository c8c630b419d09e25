/*
 * Checks the answer typed into the reset dialog against the saved encoded answer. That answer
 * comes from profile preferences for an extra profile, or from default preferences otherwise. A
 * match finishes the lock as passed and opens the wizard in reset mode. A wrong answer shows a
 * toast and clears the field. A missing saved answer logs an error event.
 */
package com.hi.applock;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.wizard.WizardActivity;
import com.hi.util.ByteEncoder;

import java.util.HashMap;
import java.util.Map;

final class SecurityAnswerClickListener implements View.OnClickListener {
  final PinActivity activity;
  private final CustomAlertDialog dialog;

  SecurityAnswerClickListener(PinActivity act, CustomAlertDialog dialog) {
    this.activity = act;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view) {
    String savedAnswer;
    View contentView = this.dialog.getContentView();
    // Without a content view, a click does nothing.
    if (contentView != null) {
      EditText answerView = (EditText) contentView.findViewById(R.id.answer_input);
      // The input is trimmed before encoding, so leading and trailing spaces never affect the
      // match; the comparison is otherwise exact.
      String encodedAnswer = ByteEncoder.encode(answerView.getText().toString().trim().getBytes());
      String suffix = null;
      if (this.activity.mProfileExtur) {
        // Index 1 of the profile's security-question array is taken as the saved answer.
        savedAnswer = ProfilePreferences.getInstance(this.activity).getSecurityQuestions(this.activity.mProfileId)[1];
        if (savedAnswer == null) {
          suffix = "_profile";
        }
      } else {
        savedAnswer = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("pref_lock_answer", null);
        if (savedAnswer == null) {
          suffix = "_main";
        }
      }
      if (savedAnswer != null) {
        if (savedAnswer.equals(encodedAnswer)) {
          // The lock finishes as passed before the wizard opens with the reset and forget flags;
          // profile id keys are added only for an extra profile.
          activity.finishAsPassed();
          Intent intent = new Intent();
          intent.setClass(activity, WizardActivity.class);
          intent.putExtra("is_reset_pwd", true);
          intent.putExtra("is_forget_pwd", true);
          if (this.activity.mProfileExtur) {
            intent.putExtra("key_type_profile", true);
            intent.putExtra("key_profile_id", this.activity.mProfileId);
          }
          activity.startActivity(intent);
        } else {
          Toast.makeText(activity, R.string.wrong_answer_input, Toast.LENGTH_SHORT).show();
          answerView.setText("");
        }
      } else {
        Map<String, String> map = new HashMap<String, String>();
        // The suffix names the empty store, giving "null_answer_main" or "null_answer_profile".
        map.put("PinActivityError", "null_answer" + suffix);
        FlurryAgent.logEvent("Param_Error_pinAct", map);
      }
    }
  }
}
