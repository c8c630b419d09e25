package com.hi.applock;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator that SettingsActivity asks the system to add (anti-uninstall).
 */
public class AppLockAdminReceiver extends DeviceAdminReceiver {
}
