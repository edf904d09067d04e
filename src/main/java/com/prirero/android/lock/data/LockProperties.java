/*
 * Holds lock settings read from a JSON object: the Jackson creator receives the object as a map
 * and copies eight known keys into fields, and the getters only return them. A null map leaves
 * every field at its default of false, null or 0. Any failure while reading turns the lock off but
 * keeps whatever was copied before it.
 */
package com.prirero.android.lock.data;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import common.ErrorLogger;

public class LockProperties {

    @JsonProperty("enabled")
    private boolean isLockEnabled;

    @JsonProperty("lock_type")
    private String lockType;

    @JsonProperty("title")
    private String lockTitle;

    @JsonProperty("subtitle")
    private String lockSubtitle;

    @JsonProperty("min_length")
    private int minLength;

    @JsonProperty("max_failed_attempts")
    private int maxFailedAttempts;

    @JsonProperty("expiration_time")
    private int expirationTime;

    @JsonProperty("fingerprint")
    private boolean isFingerprintAllowed;

    @JsonCreator
    public LockProperties(Map<String, Object> fields) {
        if (fields != null) {
            // A missing optional key leaves its field at its default. A missing "enabled" or a value
            // of another type makes its cast or unboxing throw, and every field after it keeps its
            // default.
            try {
                this.isLockEnabled = (Boolean) fields.get("enabled");
                this.lockType = (String) fields.get("lock_type");
                this.lockTitle = (String) fields.get("title");
                this.lockSubtitle = (String) fields.get("subtitle");
                // A number here must arrive as an Integer; one held as another type, such as a
                // Double for 5.0, makes the cast throw.
                this.minLength = fields.get("min_length") != null ? (Integer) fields.get("min_length") : 0;
                this.maxFailedAttempts = fields.get("max_failed_attempts") != null ? (Integer) fields.get("max_failed_attempts") : 0;
                this.expirationTime = fields.get("expiration_time") != null ? (Integer) fields.get("expiration_time") : 0;
                // The null check short-circuits, so a missing key gives false instead of unboxing
                // null.
                this.isFingerprintAllowed = fields.get("fingerprint") != null && (Boolean) fields.get("fingerprint");
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
                // Example: enabled true, lock_type "pin", title 7: enabled and lockType are set,
                // then the title cast throws, and enabled is reset to false while lockType stays
                // "pin".
                this.isLockEnabled = false;
            }
        }
    }

    public boolean isLockEnabled() {
        return isLockEnabled;
    }

    public String getLockType() {
        return lockType;
    }

    public String getLockTitle() {
        return lockTitle;
    }

    public String getLockSubtitle() {
        return lockSubtitle;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxFailedAttempts() {
        return maxFailedAttempts;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public boolean isFingerprintAllowed() {
        return isFingerprintAllowed;
    }

}
