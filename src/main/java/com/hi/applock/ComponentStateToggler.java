/*
 * Turns a named component of a package on or off through the PackageManager, and in the same call
 * switches the widget component of that package to the same state. Each call makes two separate
 * settings changes: first the given component, then the widget.
 */
package com.hi.applock;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Enables and disables components of a package
 */
public final class ComponentStateToggler {
	
    /**
     * Disables the given component and the widget
     * @param context    the Context
     */    
	public static void disableComponents(Context context, String packageName,String className) {
		setComponentState(false, context, packageName, className);
		
		// The widget class name is combined with the caller's packageName, so this reaches the
		// widget only when packageName is this app's own package.
		setComponentState(false, context, packageName, "com.hi.applock.widget.HIWidget");
	}

    /**
     * Enables/Disables the component
     * @param enabled    the state
     * @param context    the Context
     * @param className  the classname
     */
	private static void setComponentState(Boolean enabled, Context context,
			String packageName,String className) {
		ComponentName componentName = new ComponentName(packageName,
				className);
		PackageManager pm = context.getPackageManager();
		
		int state = enabled.booleanValue() ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED  : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		// DONT_KILL_APP keeps the package's process running while its component state changes.
		int flags = PackageManager.DONT_KILL_APP;
                
		// The system keeps the new state across restarts until it is set again.
		pm.setComponentEnabledSetting(componentName, state, flags);
	}

	/**
     * Enables the given component and the widget
     * @param context    the Context
	 */
	public static void enableComponents(Context context, String packageName,String className) {		
		setComponentState(true,context, packageName, className);
		
		setComponentState(true,context, packageName, "com.hi.applock.widget.HIWidget");
	}
}
