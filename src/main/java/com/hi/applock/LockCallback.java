/*
 * A callback that receives a request to lock a package's activity, together with a source string.
 */
package com.hi.applock;

public interface LockCallback{
	void onLockRequested(String packageName, String className, String source);
}
