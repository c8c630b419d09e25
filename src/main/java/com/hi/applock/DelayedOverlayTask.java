/*
 * Runnable that calls the service's removeOverlay each time a handler runs it; it keeps no state
 * of its own besides the service.
 */
package com.hi.applock;

import android.os.Handler;

/** Takes the home-press overlay of LogObserverService down again. */
final class DelayedOverlayTask implements Runnable {
	final LogObserverService service;
	private final Handler handler;

	DelayedOverlayTask(LogObserverService logObserverService, Handler delayHandler) {
		service = logObserverService;
		handler = delayHandler;
	}

	@Override
	public final void run() {
		service.removeOverlay();
	}
}
