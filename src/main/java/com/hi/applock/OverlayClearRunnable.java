/*
 * Erases the drawn pattern on the overlay; it is posted after a wrong pattern and cancelled when a
 * new pattern starts.
 */
package com.hi.applock;

final class OverlayClearRunnable implements Runnable {

	final TopmostLockOverlay topmostLockOverlay;
	
	OverlayClearRunnable(TopmostLockOverlay topmostLockOverlay){
		this.topmostLockOverlay = topmostLockOverlay;
	}
	
	@Override
	public final void run() {
		topmostLockOverlay.patternView.clearPattern();
	}

}
