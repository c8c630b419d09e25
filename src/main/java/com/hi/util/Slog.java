/*
 * Routes log messages to Logcat at error level when enabled, and to DebugLog's file when
 * fileLogging is on; the two switches are independent. enableIfMarkerExists turns Logcat output on
 * when a marker file exists on external storage.
 */
package com.hi.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Slog {
	public static boolean enabled = false;//set true to enable slog
	public static boolean fileLogging = false;// logging into disk file?
	private static final String logFile = Environment.getExternalStorageDirectory()+"/HiApplock/.temp/slog";
	
	public static void enableIfMarkerExists(){
		if(new File(logFile).exists())
		{
			enabled = true;
		}
	}
	
	public static void log(String tag, String msg){
		if(enabled){
			Log.e(tag, msg);
		}
		if(fileLogging){
			logToFile(tag, msg);
		}
	}

	private static void logToFile(String tag, String msg) {
		try {
			DebugLog.writeLog(tag + "::" + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
