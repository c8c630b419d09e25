/*
 * Notified on the main thread after an enable task finishes.
 */
package com.hi.applock.hide.apps;

public abstract interface DoneCallback
{
  public abstract void onDone();
}
