/*
 * Thin static wrappers that send screen views and events to Google Analytics through EasyTracker.
 * The two-argument trackEvent fills in the label "label" and then forwards to the four-argument
 * form.
 */
package com.hi.util;

import com.google.analytics.tracking.android.EasyTracker;

public final class Tracker
{
	
	public static void trackView(final String screenName)
	{
		EasyTracker.getTracker().trackView(screenName);
	}
	
	public static void trackEvent(String category, String action)
	{
		String label = "label";
		long value = 1;
		trackEvent(category, action, label, value);
	}
	
	public static void trackEvent(String category, String action, String label, long value)
	{
		// the event value is always reported as 1
		EasyTracker.getTracker().trackEvent(category, action, label, 1L);
	}
	
}
