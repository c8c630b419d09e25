/*
 * Handles clicks on the debug checkbox according to its state after the toggle. When ticked, it
 * shows MoreSettingActivity's debug notice. When unticked, it exports the debug log, hands the
 * value exportDebugLog returns to showDebugInputDialog and then clears Slog.fileLogging. Both
 * dialogs are static calls given the listener's activity, and the click is always reported as
 * handled.
 */
package com.hi.applock.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.hi.util.DebugLog;
import com.hi.util.Slog;

/**
 * Checking the box asks for input before logging starts. Unchecking exports the debug log, shows
 * where it was saved and stops file logging.
 */
final class DebugHelpPrefListener implements Preference.OnPreferenceClickListener {

    final MoreSettingActivity activity;

    DebugHelpPrefListener(MoreSettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Assumes the listener is attached only to a CheckBoxPreference; any other preference
        // throws ClassCastException here.
        CheckBoxPreference chkPref = (CheckBoxPreference) preference;
        // The checkbox has already toggled when this runs, so this is the new state.
        boolean checked = chkPref.isChecked();
        if (checked) {
            MoreSettingActivity.showDebugNotice(activity);
        } else {
            // Whatever exportDebugLog returns is passed on unchanged to the dialog.
            String saveTo = DebugLog.exportDebugLog();
            MoreSettingActivity.showDebugInputDialog(activity, saveTo);
            // File logging is switched off only after the export has run.
            Slog.fileLogging = false;
        }
        return true;
    }
}
