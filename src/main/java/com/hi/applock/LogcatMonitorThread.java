/*
 * Thread that clears the log, then streams logcat output line by line and matches each line
 * against the service's two start patterns. On a start it updates the service's previousPackage
 * and currentPackage before calling the lock callback. The service owns the commands, patterns and
 * package state; this thread only reads and writes them.
 */
package com.hi.applock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

/**
 * Reads the activity manager's log (where logcat is allowed) and hands each app start on to the
 * lock callback. Starts within the app in front are skipped, except launcher starts and settings
 * screens. Interrupting the thread ends the logcat process and so the thread.
 */
final class LogcatMonitorThread extends Thread {
	final LogObserverService service;
	private final LockCallback callback;
	private Process process;

	LogcatMonitorThread(LogObserverService logObserverService, ActivityStartupHandler handler) {
		service = logObserverService;
		callback = handler;
	}

	@Override
	public final void run() {
		try {
			// Waiting for the clear to finish means lines from before this thread began are not
			// read as fresh starts.
			Runtime.getRuntime().exec(service.logcatClearCommand).waitFor();
			process = Runtime.getRuntime().exec(service.logcatCommand);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while (!isInterrupted() && (line = reader.readLine()) != null) {
				// dataName stays empty when only the activity-name pattern matches.
				String pkg, cls, dataName = "";
				Matcher m = service.appLaunchPattern.matcher(line);
				if (m.find()) {
					dataName = m.group(1);
					pkg = m.group(2);
					cls = m.group(3);
				} else {
					m = service.activityNamePattern.matcher(line);
					if (!m.find()) {
						continue;
					}
					pkg = m.group(1);
					cls = m.group(2);
				}
				// With currentPackage set to a, another screen of a is skipped, but a launcher
				// start of a or any settings screen goes on.
				if (pkg.equals(service.currentPackage) && !pkg.equals("com.android.settings")
						&& !service.launcherPattern.matcher(line).find()) {
					continue;
				}
				service.previousPackage = service.currentPackage;
				service.currentPackage = pkg;
				if (!service.isSystemPackage(pkg) && !service.isOwnApp(pkg, service.previousPackage)) {
					callback.onLockRequested(pkg, cls, dataName);
				}
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		} finally {
			// Reached on every exit, including read errors and interrupts, so a started logcat
			// process is always destroyed with the thread.
			if (process != null) {
				process.destroy();
			}
		}
	}

	@Override
	public final void interrupt() {
		super.interrupt();
		// A blocked read only ends when the process does.
		if (process != null) {
			process.destroy();
		}
	}
}
