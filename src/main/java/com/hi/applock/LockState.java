/*
 * Lists the states that the overlay's applyLockState can put the pattern view into.
 */
package com.hi.applock;

enum LockState {
    NeedToUnlock,
    NeedToUnlockWrong, // Last attempt to type unlock pattern was wrong
    LockedOut
}
