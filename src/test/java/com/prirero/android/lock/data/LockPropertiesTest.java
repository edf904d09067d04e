/*
 * Builds LockProperties straight from a branding-style map and checks the parsed values. With
 * every field well typed, the lock is on, of PIN type, with 3 attempts; with min_length given as a
 * string, the whole entry turns the lock off.
 */
package com.prirero.android.lock.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockPropertiesTest {

    /**
     * Returns a new mutable map on each call, so a test can break one field in its own copy.
     */
    private static Map<String, Object> fields() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("enabled", true);
        fields.put("lock_type", "pin");
        fields.put("title", "t");
        fields.put("subtitle", "s");
        fields.put("min_length", 4);
        fields.put("max_failed_attempts", 3);
        fields.put("expiration_time", 5);
        fields.put("fingerprint", true);
        return fields;
    }

    @Test
    public void aWellFormedEntryTurnsTheLockOn_aMalformedOneTurnsItOff() {
        LockProperties good = new LockProperties(fields());
        assertTrue(good.isLockEnabled());
        assertEquals(LockType.PIN, LockType.fromValue(good.getLockType()));
        assertEquals(3, good.getMaxFailedAttempts());

        Map<String, Object> broken = fields();
        broken.put("min_length", "four");
        assertFalse(new LockProperties(broken).isLockEnabled());
    }
}
