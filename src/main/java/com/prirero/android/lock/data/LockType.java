/*
 * Maps a lock type string to its constant by exact, case-sensitive match; null or any unmatched
 * string yields UNKNOWN.
 */
package com.prirero.android.lock.data;

public enum LockType {

    PASSWORD("password"),
    PIN("pin"),
    UNKNOWN("unknown");

    LockType(String value) {
        this.value = value;
    }

    private String value;

    public static LockType fromValue(String value) {
        for (LockType lockType: LockType.values()) {
            if (lockType.value.equals(value)) {
                return lockType;
            }
        }

        return UNKNOWN;
    }

}
