/*
 * Reads and writes the translator id and version in the translator_config preferences file. The
 * file is opened with MODE_MULTI_PROCESS, so reopening it in another process picks up committed
 * values. The id defaults to an empty string when unset.
 */
package com.hi.applock.license;

import android.content.Context;

public final class TranslatorConfig {

    public static void setTranslatorId(Context context, String id) {
        context.getSharedPreferences("translator_config", Context.MODE_MULTI_PROCESS)
                .edit().putString("pref_translator_id", id).commit();
    }

    public static String getTranslatorId(Context context) {
        return context.getSharedPreferences("translator_config", Context.MODE_MULTI_PROCESS)
                .getString("pref_translator_id", "");
    }

    public static void setTranslatorVersion(Context context, int version) {
        context.getSharedPreferences("translator_config", Context.MODE_MULTI_PROCESS)
                .edit().putInt("pref_translator_ver", version).commit();
    }
}
