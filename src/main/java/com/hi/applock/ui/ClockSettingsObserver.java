/*
 * Calls DigitalClock.updateTime whenever the observed content changes, on a Handler bound to the
 * thread that constructs the observer.
 */
package com.hi.applock.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver {
	final DigitalClock clock;

	public ClockSettingsObserver(DigitalClock clock) {
		super(new Handler());
		this.clock = clock;
	}

	public final void onChange(boolean selfChange) {
		this.clock.updateTime();
	}
}
