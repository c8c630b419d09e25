/*
 * Preference screen for profile id 3, using keys that end in 3 in the default shared preferences.
 * A change listener copies a non-empty name and the enabled flag into ProfilePreferences under
 * profileId, and a name change also sends profile_name_change3 so the profile screen's title
 * refreshes. Two preference clicks open the password reset screen and the question reset screen.
 * The listener is added in onCreate and removed in onDestroy.
 */
package com.hi.applock.tool.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;

import com.hi.applock.R;
import com.hi.applock.tool.profile.prefs.ProfilePreferences;

public class ProfileSettingIII extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    int profileId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, and addPreferencesFromResource
        // sets the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.tool_profile_setting3);

        if (getIntent() != null)
        {
            profileId = getIntent().getIntExtra("key_id", 0);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // reset password
        findPreference("profile_password3").setOnPreferenceClickListener(new SettingIIIResetPwdListener(this));

        // reset question
        findPreference("profile_pwd_question3").setOnPreferenceClickListener(new SettingIIIResetQuestionListener(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // The listener hears every key in the default preferences, so keys of the other profiles
        // are ignored here.
        if (key.equals("profile_name3")) {
            String name = sharedPreferences.getString(key, "");

            // An empty name is not copied and sends no broadcast, so the stored name stays as it
            // was.
            if (!name.equals("")) {
                ProfilePreferences.getInstance(this).setName(profileId, name);

                sendBroadcast(new Intent("profile_name_change3"));
            }
        }

        if (key.equals("profile_enable3")) {
            // An absent key reads as enabled, as in ProfilePreferences.isEnabled.
            boolean enable = sharedPreferences.getBoolean(key, true);
            ProfilePreferences.getInstance(this).setEnabled(profileId, enable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

}
