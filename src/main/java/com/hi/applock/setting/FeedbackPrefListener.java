/*
 * Preference click handler for feedback: it logs a Flurry event and then opens an email through
 * AppUtils.sendEmail. The subject is the email_feedback_title string formatted with the app's
 * version name, and the body is the text returned by SystemInfo.getSystemInfo.
 */
package com.hi.applock.setting;

import android.preference.Preference;

import com.flurry.android.FlurryAgent;
import com.hi.applock.R;
import com.hi.applock.support.AppUtils;
import com.hi.applock.util.SystemInfo;

final class FeedbackPrefListener implements Preference.OnPreferenceClickListener{

    final MoreSettingActivity activity;

    FeedbackPrefListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FlurryAgent.logEvent("pref_click_feedback");
        String version = AppUtils.getVersionName(activity);
        String subject = activity.getString(R.string.email_feedback_title, version);
        String emailContent = SystemInfo.getSystemInfo(activity);
        AppUtils.sendEmail(activity, "feedback@mail.example", subject, emailContent);
        // Returning true reports the click as handled.
        return true;
    }

}
