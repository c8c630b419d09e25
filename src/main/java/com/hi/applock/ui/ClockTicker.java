/*
 * Sets the DigitalClock's text from the current time, then reposts itself on the next whole
 * second, until the clock's stopped flag is set.
 */
package com.hi.applock.ui;

import android.os.SystemClock;
import android.text.format.DateFormat;

 final class ClockTicker implements Runnable {
  final DigitalClock clock;

  ClockTicker(DigitalClock clock) {
   super();
   this.clock = clock;
  }

  public final void run() {
   if(!this.clock.stopped) {
    this.clock.calendar.setTimeInMillis(System.currentTimeMillis());
    this.clock.setText(DateFormat.format(this.clock.format, this.clock.calendar));
    this.clock.invalidate();
    long now = SystemClock.uptimeMillis();
    // schedule the next tick on the next full second
    long delay = 1000L - now % 1000L;
    // Example: an uptime of 12345 gives a delay of 655, so the next run is at 13000.
    this.clock.handler.postAtTime(this.clock.ticker, now + delay);
   }
  }
 }
