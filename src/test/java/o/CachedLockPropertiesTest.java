/*
 * Tests CachedLockProperties against a fake LockStorage that counts loads and keeps the saved lock
 * data. Two property requests must cause one storage load and return the same object, while the
 * lock code is saved through storage and read back from it.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prirero.android.lock.data.LockProperties;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CachedLockPropertiesTest {

    /** Counts storage loads and keeps saved lock data, as the app lock's storage does. */
    private static final class CountingStorage implements LockStorage {
        /**
         * Incremented on each load, so the test can see whether the second request reached
         * storage.
         */
        int loads;
        /**
         * Holds whatever saveLockData was given; getLockData returns it.
         */
        LockData saved;

        @Override
        public void loadLockProperties(Callback callback) {
            loads++;
            Map<String, Object> fields = new HashMap<>();
            fields.put("enabled", true);
            fields.put("lock_type", "pin");
            fields.put("title", "t");
            fields.put("subtitle", "s");
            fields.put("min_length", 4);
            fields.put("max_failed_attempts", 3);
            fields.put("expiration_time", 5);
            fields.put("fingerprint", false);
            // The callback gets the result and then completion synchronously, so the test's array
            // is filled as soon as the call returns.
            callback.onResult(new LockProperties(fields));
            callback.onComplete();
        }

        @Override
        public LockData getLockData() {
            return saved;
        }

        @Override
        public void saveLockData(LockData lockData, Callback callback) {
            saved = lockData;
            // Completion is reported synchronously, so the saved flag can be asserted right after
            // the call.
            callback.onComplete();
        }
    }

    @Test
    public void propertiesComeFromStorageOnceThenFromMemory_codeAlwaysFromStorage() {
        CountingStorage storage = new CountingStorage();
        CachedLockProperties repository = new CachedLockProperties(storage);
        // Arrays let the lambdas store what they receive.
        LockProperties[] seen = new LockProperties[2];

        repository.getLockProperties(p -> seen[0] = p);
        repository.getLockProperties(p -> seen[1] = p);

        // A count of 1 shows that the second request was served from memory.
        assertEquals(1, storage.loads);
        assertSame(seen[0], seen[1]);
        assertEquals(3, seen[0].getMaxFailedAttempts());

        boolean[] saved = {false};
        repository.saveLockData(new LockData("1234"), () -> saved[0] = true);
        assertTrue(saved[0]);
        // The code read back is the one that was just saved.
        assertEquals("1234", repository.getLockData().lockPassword);
    }
}
