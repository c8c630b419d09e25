/*
 * Writes timestamped debug lines to debug.log in the app directory, opening the file lazily on the
 * first write, and exports it as an AES-encrypted copy. Opening deletes any old log and schedules
 * a ResetDebugTask five minutes later, which ends file logging, closes the writer and clears
 * help_to_debug. enableDebugLog turns Slog's file logging on and keeps the context that task
 * needs. While instance is set, writes reuse the same writer.
 */
package com.hi.util;

import android.content.Context;

import com.hi.applock.util.AppStorage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.spec.SecretKeySpec;

public class DebugLog {

	private static final String logDirectory = AppStorage.getAppDirectory();
	private static DebugLog instance;
	private static Writer writer;
	private static SimpleDateFormat formatter;
	private static Timer timer = null;
	private static TimerTask flushTask = null;
	static Context appContext;
	private static boolean active = false;

	private DebugLog() {
	}

	public static String exportDebugLog()
	{
		// Closing an open writer first flushes everything buffered into the file before it is
		// encrypted; the next write then starts a fresh log.
		if (active)
		{
			closeLogWriter();
		}
		String result = null;
		File file = new File(logDirectory + "debug.log");
		if (file.exists())
		{
			String secKeyStr = "YOUR_16_BYTE_KEY";

			// Each export is named with the current time in milliseconds; if encryption fails,
			// null is returned.
			String outFile = logDirectory + "debug_" + System.currentTimeMillis() + ".log";
			
			SecretKeySpec secKey = new SecretKeySpec(secKeyStr.getBytes(), "AES");

			try
			{
				CryptoUtil.encryptFile(file, outFile, secKey);
				result = outFile;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}
	
	public static void enableDebugLog(Context context) {
		Slog.fileLogging = true;
		appContext = context;
	}

	public static void writeLog(String log) throws IOException {
		openLogWriter();
		writer.write(formatter.format(new Date()));
		writer.write(log);
		writer.write("\n");
		// Flushing after every line gets each entry to disk at once despite the 2048-character
		// buffer.
		writer.flush();
	}

	private static DebugLog openLogWriter() throws IOException {
		if (instance == null) {
			instance = new DebugLog();
			
			File file = new File(logDirectory+"debug.log");
			if(file.exists()){
				file.delete();
			}
			
			writer = new BufferedWriter(new FileWriter(file), 2048);
			formatter = new SimpleDateFormat("[yy-MM-dd hh:mm:ss]: ");
			
			synchronized(DebugLog.class){
				if(timer != null){
					timer.cancel();
				}
				timer = new Timer();
				flushTask = new ResetDebugTask();
				timer.schedule(flushTask, 300000);
			}
			active = true;
		}
		return instance;
	}

	static void closeLogWriter() {
		if (instance != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			synchronized(DebugLog.class){
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				flushTask = null;
			}
			active = false;
			formatter = null;
			instance = null;
		}
	}
}
