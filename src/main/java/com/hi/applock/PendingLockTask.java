/*
 * Keeps a package and an activity name so the block call can run later on whatever handler it is
 * posted to, always passing false as the last argument.
 */
package com.hi.applock;

/** Runnable that blocks the given package. */
final class PendingLockTask implements Runnable {
	final ActivityStartupHandler owner;
	private final String packageName;
	private final String activityName;

	PendingLockTask(ActivityStartupHandler activityStartupHandler, String packageName, String activityName) {
		this.owner = activityStartupHandler;
		this.packageName = packageName;
		this.activityName = activityName;
	}

	@Override
	public final void run() {
		ActivityStartupHandler.blockPackage(owner.context, packageName, activityName, false);
	}
}
