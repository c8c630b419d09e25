/*
 * Text view clock that rebuilds its handler, ticker and settings observer on every attach and
 * unregisters the observer on detach. format holds the pattern updateTime picks from the system
 * 12/24-hour setting, and it is refreshed once on each attach before the first tick.
 */
package com.hi.applock.ui;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Home lock clock. Ticks every second while attached to a window (ClockTicker), follows the
 * 12/24-hour setting (ClockSettingsObserver) and stops when detached.
 */
public class DigitalClock extends TextView {

	Calendar calendar;
	String format;
	Handler handler;
	Runnable ticker;
	boolean stopped = false;
	private ClockSettingsObserver settingsObserver;

	public DigitalClock(Context context) {
		super(context);
		calendar = Calendar.getInstance();
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		calendar = Calendar.getInstance();
	}

	@Override
	protected void onAttachedToWindow() {
		stopped = false;
		super.onAttachedToWindow();
		settingsObserver = new ClockSettingsObserver(this);
		// The true flag also watches every setting below the system settings URI; unregistering on
		// detach keeps a reattached clock from holding two observers.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
				settingsObserver);
		updateTime();
		handler = new Handler();
		ticker = new ClockTicker(this);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	final void updateTime() {
		// k gives hours 1 to 24; h gives 1 to 12, with aa adding the am/pm marker.
		format = DateFormat.is24HourFormat(getContext()) ? "k:mm:ss" : "h:mm:ss aa";
	}
}
