/*
 * Stands in as a home screen: it finds the other launchers on the device, forwards to one of them,
 * then finishes. Its own package and two named lock-screen packages are dropped from the
 * candidates. A single candidate is launched directly; with several, the package saved under
 * home_selector wins, else the first one; with none, or on any error, it just finishes.
 */
package com.hi.applock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.hi.applock.lock.LockActivity;

import java.util.ArrayList;
import java.util.List;

public class AppLockHomeActivity extends Activity {

	/**
	 * Returns an empty list if the launcher query throws.
	 */
	public static List getHomeApps(Context ctx) {
		List<ResolveInfo> apps = null;
		PackageManager pm = ctx.getPackageManager();
		Intent i = new Intent(
				Intent.ACTION_MAIN, null);
		i.addCategory(
				Intent.CATEGORY_HOME);
		try {
			apps = pm.queryIntentActivities(i, 0);
		} catch (Exception e) {
			apps = new ArrayList<ResolveInfo>();
		}
		for (int j = 0; j < apps.size() && j < apps.size(); j++) {
			ResolveInfo info = apps.get(j);
			// After a removal j is decremented so the next pass checks the item that moved into
			// the freed index; removing index 1 of [A, B, C] leaves C at index 1, which is visited
			// next.
			if (info.activityInfo.packageName
					.equals(ctx.getPackageName())) {
				apps.remove(j);
				j--;
			}
			if (info.activityInfo.packageName.equals("com.jiubang.goscreenlock")) {
				apps.remove(j);
				j--;
			} else if (info.activityInfo.packageName.equals("mobi.lockscreen.magiclocker")) {
				apps.remove(j);
				j--;
			}
		}
		return apps;
	}

	private void launchActivity(String packageName, String className) {
		Intent intent = new Intent();  
        intent.setAction(Intent.ACTION_MAIN);  
        intent.addCategory(Intent.CATEGORY_HOME);  
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing instance of the target launcher
        // forward instead of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setComponent(new ComponentName(packageName, className));  
        startActivity(intent);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// While LockActivity.sHomeLockActive is set, this activity clears sRelockOnForeground and
		// closes without starting any launcher.
		if (LockActivity.sHomeLockActive) {
			LockActivity.sRelockOnForeground = false;
			finish();
			return;
		}

		List apps = getHomeApps(AppLockHomeActivity.this);
		try {
			if (apps.size() == 1) {
				ResolveInfo info = (ResolveInfo) apps.get(0);
				launchActivity(info.activityInfo.packageName, info.activityInfo.name);
				finish();
				return;
				
			} else if (apps.size() == 0) {
				finish();
				return;
			}
		} catch (Throwable e) {
			finish();
			return;
		}

		/*
		 * choose home application
		 */
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Holds a package name; if it matches no current candidate, the fallback below is used.
		String pkg = settings.getString("home_selector", null);
		if (pkg != null) {
			for (int i = 0; i < apps.size(); i++) {
				ResolveInfo info = (ResolveInfo) apps.get(i);
				if (info.activityInfo.packageName.equals(pkg)) {
					launchActivity(info.activityInfo.packageName, info.activityInfo.name);
					finish();
					return;
				}
			}
		}
		
		try {
			// With no saved choice, or one that is gone, the first candidate is launched.
			ResolveInfo info = (ResolveInfo) apps.get(0);
			launchActivity(info.activityInfo.packageName, info.activityInfo.name);
			finish();
		} catch (Exception e) {
			finish();
		}
	}
}
