/*
 * Checks the answer typed into the forgot-password dialog against the stored security answer and,
 * on a match, finishes the lock screen as passed and opens WizardActivity in reset mode. It reads
 * the answer field from the dialog's content view, encodes the trimmed text with ByteEncoder and
 * compares encoded strings, so stored answers must be kept in that same encoding. The stored
 * answer comes from the profile preferences when mProfileExtur is set, otherwise from the default
 * shared preferences.
 */
package com.hi.applock.lock;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.applock.wizard.WizardActivity;
import com.hi.util.ByteEncoder;

import java.util.HashMap;
import java.util.Map;

final class ForgotAnswerListener implements View.OnClickListener {
  final NumLockForgotQuestionListener parent;

  private final CustomAlertDialog dialog;

  ForgotAnswerListener(final NumLockForgotQuestionListener parent, final CustomAlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    final View confirm_question_view = dialog.getContentView();
    if (confirm_question_view != null) {
      final EditText answer_input = (EditText) confirm_question_view.findViewById(R.id.answer_input);
      // Trimming happens before encoding, so " blue " and "blue" compare equal; getBytes uses the
      // platform default charset.
      final String encodedAnswer = ByteEncoder.encode(answer_input.getText().toString().trim().getBytes());
      String rightAnswer = null;
      // Set only when no stored answer is found, to tag the analytics event with the store that
      // was empty.
      String suffix = null;
      if (parent.activity.mProfileExtur) {
        rightAnswer = ProfilePreferences.getInstance(parent.activity).getSecurityQuestions(parent.activity.mProfileId)[1];
        if (rightAnswer == null) {
          suffix = "_profile";
        }
      } else {
        rightAnswer = PreferenceManager.getDefaultSharedPreferences(parent.activity).getString("pref_lock_answer", null);
        if (rightAnswer == null) {
          suffix = "_main";
        }
      }

      if (rightAnswer != null) {
        if (rightAnswer.equals(encodedAnswer)) {
          // The lock screen is finished before the wizard starts; the wizard always gets both
          // reset flags, and in profile mode also the profile flag and id.
          parent.activity.finishAsPassed();

          final Intent intent = new Intent();
          intent.setClass(parent.activity, WizardActivity.class);
          intent.putExtra("is_reset_pwd", true);
          intent.putExtra("is_forget_pwd", true);
          if (parent.activity.mProfileExtur) {
            intent.putExtra("key_type_profile", true);
            intent.putExtra("key_profile_id", parent.activity.mProfileId);
          }

          parent.activity.startActivity(intent);
        } else {
          Toast.makeText(parent.activity,
              parent.activity.getResources().getString(R.string.wrong_answer_input),
              Toast.LENGTH_SHORT).show();
          // A wrong answer clears the field for another try and leaves the dialog open.
          answer_input.setText("");
        }
      } else {
        // report the missing stored answer
        Map<String, String> map = new HashMap<String, String>();
        // With no stored answer the user sees nothing and the dialog stays open; the event value
        // is, for example, "null_answer_main" when the default preferences lack pref_lock_answer.
        map.put("PinActivityError", "null_answer" + suffix);
        FlurryAgent.logEvent("Param_Error_pinAct", map);
      }
    }
  }
}
