/*
 * Lists three unlock states: awaiting input, after a wrong entry, and locked out.
 */
package com.hi.applock.lock;

enum UnlockStatus {
  NeedToUnlock,

  NeedToUnlockWrong,

  LockedOut
}
