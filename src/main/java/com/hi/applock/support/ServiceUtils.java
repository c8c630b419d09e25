/*
 * Service helpers: start LogObserverService with a reload action, check by class name whether a
 * service is running, and scan the logcat output for activity-start lines.
 */
package com.hi.applock.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.LogObserverService;
import com.hi.util.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ServiceUtils {
	
   public static void startLogObserver(Context context) {
	   Intent i = new Intent();
	   i.setClass(context, LogObserverService.class);
	   i.setAction("com.hi.applock.reloadpref");
	   // startService creates the service if needed and hands it this intent, action included,
	   // each time.
	   context.startService(i);
	}
	
	/** 从系统中读取日志，并检测指定的日志 */
	public static boolean hasStartActivityLog() {
		// SDK_INT永远不小于0，因此下面的日志检测不会执行
		if ( Build.VERSION.SDK_INT >= 0 ) {
			return false;
		}
		boolean match = false;
		BufferedReader reader = null;
		try {
			// -d dumps the current log and exits; the filter keeps only ActivityManager lines at
			// Info level in raw format.
			Process proc = Runtime.getRuntime().exec(
					"logcat -d -v raw ActivityManager:I *:S");
			reader = new BufferedReader(new InputStreamReader(
					proc.getInputStream()), 1024);
			String s;
			long start = System.currentTimeMillis();
			while ((s = reader.readLine()) != null) {
				String log = "logcat check s=" + s;

				if (s != null  &&
						(s.startsWith("Starting acti") || s.startsWith("Starting:")
						|| s.startsWith("START") || s.startsWith("Displayed"))
				) {
					match = true;
					String l = "logcat check match s=" + s;
					match = true;
					break;
				} else if ((System.currentTimeMillis()-start) > 3000) {
					match = false;
					break;
				}
			}
		} catch (IOException e) {
			match = false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}

		return match;
	}

	 /** 判断指定的服务是否正在运行 */
	 public static boolean isServiceRunning(Context ctx, String serviceName) {
		try
		{
			try
			{
				ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
				// Integer.MAX_VALUE asks for every running service. Names are compared in full, so
				// serviceName must be the fully qualified class name.
				for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
					String cname = service.service.getClassName();
					if (cname.equals(serviceName)) {
						return true;
					}
				}
			}catch(Exception e)
			{
				Tracker.trackEvent("ErrorReceiver", "isServiceRunning_null_pointer");
			}
		} catch (Exception ee)
		{
			// The outer handler gives EasyTracker a context before recording the same event.
			EasyTracker.getInstance().setContext(ctx);
			Tracker.trackEvent("ErrorReceiver", "isServiceRunning_null_pointer");
		}

		return false;
	}

}
