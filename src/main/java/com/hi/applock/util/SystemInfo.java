/*
 * Builds a plain-text system report: app version, device model, SDK level, locale country and
 * language, and whether the notification icon setting is on.
 */
package com.hi.applock.util;

import android.content.Context;
import android.os.Build;

import com.hi.applock.SettingsManager;
import com.hi.applock.support.AppUtils;

import java.util.Locale;

public final class SystemInfo {

    public static String getSystemInfo(Context context) {
        StringBuilder version = new StringBuilder();
        
        // Five leading line breaks separate the report from any text before it. The header has no
        // line break after it, so App version follows on the same line.
        version.append("\n\n\n\n\n");
        version.append("--- system info ---");
        version.append("App version:")
                .append(AppUtils.getVersionName(context)).append("\n");
        version.append("Phone Model:").append(Build.MODEL).append("\n");
        version.append("Android version:")
                .append(android.os.Build.VERSION.SDK_INT).append("\n");
        version.append("Country:").append(Locale.getDefault().getCountry())
                .append("\n");
        version.append("Language:").append(Locale.getDefault().getLanguage())
                .append("\n");
        version.append("Notification: ").append(
                SettingsManager.getInstance(context)
                        .isShowNotificationIcon() ? "on" : "off").append("\n");

        version.append("---");
        return version.toString();
    }
}
