/*
 * Pattern screen states: ready, wrong attempt shown, and input disabled.
 */
package com.hi.applock.lock;

enum PatternLockState {
    NeedToUnlock, NeedToUnlockWrong, LockedOut
}
