/*
 * Lazily creates one shared instance whose constructor stores the ActivityManager in a public
 * static field. logRunningTasks reads up to three running tasks from that field and builds a text
 * line for each task's package, top activity and base activity. getInstance has to run before
 * logRunningTasks, otherwise the static manager is still null.
 */
package com.hi.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class RunningTasks {

	private Context context;
	private static RunningTasks instance = null;
	public static ActivityManager activityManager = null;
	
	private RunningTasks(Context context)
	{
		this.context = context;
		activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public static RunningTasks getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new RunningTasks(context);
		}
		return instance;
	}
	
	public static void logRunningTasks()
	{
		List <ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(3);
		String logStr = tasks.size()+"";
		Integer i = 0;
		
		while(i<tasks.size())
		{
			logStr = "task i: "+i+"  pkg: "+ tasks.get(i).topActivity.getPackageName();
			
			logStr = "task i: "+i+"  topAct: "+ tasks.get(i).topActivity.getClassName() +
					"  baseAct:  "+tasks.get(i).baseActivity.getClassName();
			
			i++;
		}
	}
}
