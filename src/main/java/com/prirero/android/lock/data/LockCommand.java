package com.prirero.android.lock.data;

/** What a lock manager is asked to show. */
public enum LockCommand {
    SHOW_SET_LOCK,
    SHOW_LOCK
}
