/*
 * Timer job scheduled by DebugLog; when due, it stops Slog file logging, closes the debug log, and
 * writes help_to_debug as false to the default preferences if enableDebugLog saved a context.
 */
package com.hi.util;

import android.preference.PreferenceManager;

import java.util.TimerTask;

final class ResetDebugTask extends TimerTask {

	ResetDebugTask() {
		
	}

	@Override
	public final void run() {
		Slog.fileLogging = false;
		DebugLog.closeLogWriter();
		if(DebugLog.appContext != null){
			PreferenceManager.getDefaultSharedPreferences(DebugLog.appContext).edit().putBoolean("help_to_debug", false).commit();
		}
	}
}
