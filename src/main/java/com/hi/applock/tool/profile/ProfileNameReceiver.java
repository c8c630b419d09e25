/*
 * Refreshes the profile screen's header when a name-change broadcast arrives. It reads the stored
 * name for that screen's profileId, not for the profile named in the action, and does nothing
 * while titleView is unset.
 */
package com.hi.applock.tool.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hi.applock.tool.profile.prefs.ProfilePreferences;

final class ProfileNameReceiver extends BroadcastReceiver {

    final ProfileActivity activity;

    ProfileNameReceiver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.titleView != null) {
            activity.profileTitle = ProfilePreferences.getInstance(activity).getName(
                    activity.profileId);
            activity.titleView.setText(this.activity.profileTitle);
        }
    }
}
