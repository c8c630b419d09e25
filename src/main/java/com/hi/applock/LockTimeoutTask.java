/*
 * Posted with a delay when a package is passed for a limited time; when it runs, it removes that
 * package's entry from the owner's map of temporarily allowed packages.
 */
package com.hi.applock;

final class LockTimeoutTask implements Runnable {
	private String packageName;
	final ActivityStartupHandler owner;

	public LockTimeoutTask(ActivityStartupHandler activityStartupHandler, String packageName) {
		this.owner = activityStartupHandler;
		this.packageName = packageName;
	}

	@Override
	public final void run() {
		String msg = "Lock timeout Expires: " + packageName;

		owner.tempAllowedPkgs.remove(packageName);
	}

}
