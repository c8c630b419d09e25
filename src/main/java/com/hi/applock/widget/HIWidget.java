/*
 * Home-screen widget that shows whether the app lock service is on and toggles it. Tapping the
 * widget sends a broadcast back to this provider tagged with CATEGORY_ALTERNATIVE. onReceive then
 * either opens a lock screen, when the service is on, or switches the service on and refreshes the
 * icon. The "android.intent.SERVICE_CHANGE" broadcast, sent when the service is turned off from
 * the widget's pattern screen, also triggers a refresh, so the icon tracks the enabled state.
 */
package com.hi.applock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.hi.applock.LogObserverService;
import com.hi.applock.PinWidgetActivity;
import com.hi.applock.R;
import com.hi.applock.SettingsManager;
import com.hi.applock.lock.LockTypePrefs;
import com.hi.applock.prefs.LockPreferences;

public class HIWidget extends AppWidgetProvider {

	/**
	 * Builds the widget layout and its tap action. The icon is chosen from
	 * LockPreferences.isServiceEnabled at build time, so it must be rebuilt after each change.
	 */
	private static RemoteViews createWidgetViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_lock_widget);
		Intent intent = new Intent(context, HIWidget.class);
		// The category is the marker onReceive checks to tell a widget tap from other broadcasts.
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widget_img, pendingintent);
		
		if (LockPreferences.isServiceEnabled(context)) {
			views.setImageViewResource(R.id.widget_img, R.drawable.applock_widget_icon_lock);		
		} else {
			views.setImageViewResource(R.id.widget_img, R.drawable.applock_widget_icon_unlock);
		}

		return views;
	}

	/**
	 * Pushes fresh views to every placed instance of this provider at once, found by component
	 * name rather than by widget ids.
	 */
	private static void updateWidgets(Context context) {
		RemoteViews widgetViews = createWidgetViews(context);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName cn = new ComponentName(context.getPackageName(),
				HIWidget.class.getName());
		appWidgetManager.updateAppWidget(cn, widgetViews);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class routes the standard widget broadcasts to onUpdate, onDeleted and the
		// rest; the checks below run as well for every intent.
		super.onReceive(context, intent);

		if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
			// When the service is on, a tap must pass a lock screen before anything changes;
			// turning it off happens there, not here.
			if (LockPreferences.isServiceEnabled(context)) {
				int lockType = LockTypePrefs.getLockType(context);
				Intent newIntent = new Intent();
				// 2 = pattern lock, 1 = pin lock
				if (lockType == 2) {
					newIntent.setClass(context, PatternWidgetActivity.class);
				} else if (lockType == 1) {
					newIntent.setClass(context, PinWidgetActivity.class);
				} else {
					// Any lock type other than 1 or 2 falls back to the PIN screen.
					newIntent.setClass(context, PinWidgetActivity.class);
				}
				// NEW_TASK is required because the activity is started from a receiver context,
				// not from an activity.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("lockedPackagName",
						"com.hi.applock");
				context.startActivity(newIntent);
			} else {
				// Turning the service on needs no check: persist the setting, start the observer
				// service, then redraw the icon as locked.
				SettingsManager.getInstance(context).setServiceEnabled(true);
				LogObserverService.start(context);
				updateWidgets(context);
			}
		}
		
		String action = intent.getAction();
		// Comparing with action on the left is skipped when action is null, since tap intents
		// built in createWidgetViews set no action.
		if(action != null && action.equals("android.intent.SERVICE_CHANGE")) {
			updateWidgets(context);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		int cnt = appWidgetIds.length;
		String log = "onUpdate count =" + cnt;
		// One RemoteViews is built and reused for every id in the request.
		RemoteViews views = createWidgetViews(context);
		for (int i = 0; i < cnt; i++) {
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
