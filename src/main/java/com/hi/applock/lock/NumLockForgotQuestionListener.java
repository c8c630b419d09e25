/*
 * Opens the forgot-password dialog for the numeric lock: a tip dialog when no question has been
 * set, otherwise a question dialog whose OK button hands the typed answer to ForgotAnswerListener.
 * The question shown is read from the profile preferences in profile mode and from the default
 * shared preferences otherwise, and is decoded with ByteEncoder before display.
 */
package com.hi.applock.lock;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;
import com.hi.util.ByteEncoder;
import com.hi.util.LocalException;

import java.util.HashMap;
import java.util.Map;

final class NumLockForgotQuestionListener implements View.OnClickListener {
  final ThemeTypeNumLockActivity activity;

  NumLockForgotQuestionListener(final ThemeTypeNumLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    final String question = PreferenceManager.getDefaultSharedPreferences(activity)
        .getString("pref_lock_question", null);
    final CustomAlertDialog dlg = new CustomAlertDialog(activity);
    // This check reads only the default preferences, so in profile mode a set main question leads
    // into the question branch even when the profile question is null.
    if (question == null) {
      dlg.setTitleText(activity.getResources().getString(R.string.tip));
      dlg.setMessageText(activity.getResources().getString(R.string.set_pwd_question_dlgmsg));
      dlg.setOkButtonText(activity.getResources().getString(R.string.confirm),
          new ForgotQuestionDismissListener(this, dlg));
      dlg.show();
    } else {
      dlg.setTitleText(activity.getResources().getString(R.string.question_dialog_title));
      final View confirm_question_view = activity.inflater.inflate(
            activity.getResources().getLayout(R.layout.dlg_confirm_question), null, false);
      // If inflation returns null the dialog is still shown, with its buttons but no question
      // view.
      if (confirm_question_view != null) {
        dlg.setCustomView(confirm_question_view);
        String encoding_question = null;
        String suffix = null;

        if (activity.mProfileExtur) {
          encoding_question = ProfilePreferences.getInstance(activity).getSecurityQuestions(activity.mProfileId)[0];
          if (encoding_question == null) {
            suffix = "_profile";
          }
        } else {
          encoding_question = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_lock_question", null);
          if (encoding_question == null) {
            suffix = "_main";
          }
        }

        TextView question_text = (TextView) confirm_question_view.findViewById(R.id.question_text);
        if (encoding_question != null) {
          try {
            // A decode failure prints the stack trace and returns after dismissing, so neither the
            // dialog nor its buttons appear.
            encoding_question = new String(ByteEncoder.decode(encoding_question));
            question_text.setText(activity.getString(R.string.question_text_ask, encoding_question));
          } catch (LocalException e) {
            e.printStackTrace();
            dlg.dismiss();
            return;
          }
        } else {
          // report the missing stored question
          Map<String, String> map = new HashMap<String, String>();
          // A missing question is only logged, for example as "null_question_profile"; the dialog
          // still shows, without the question filled in.
          map.put("PinActivityError", "null_question" + suffix);
          FlurryAgent.logEvent("Param_Error_pinAct", map);
        }
      }
      dlg.show();
      // The buttons are attached after show(); each listener holds this listener and the dialog so
      // it can reach the activity and read or close the dialog.
      dlg.setCancelButtonText(activity.getResources().getString(R.string.cancel),
          new ForgotCancelListener(this, dlg));
      dlg.setOkButtonText(activity.getResources().getString(R.string.confirm),
          new ForgotAnswerListener(this, dlg));
    }
  }
}
