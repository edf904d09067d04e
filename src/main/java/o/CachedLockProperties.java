/*
 * Lock repository that loads the lock properties from a LockStorage once and keeps them in memory,
 * while lock data reads and writes go straight to the storage. Later getLockProperties calls
 * answer synchronously from the cache. A save wraps the caller's callback in
 * WriteCompletionCallback so that it fires when the storage reports completion.
 */
package o;

import com.prirero.android.lock.data.LockProperties;

public final class CachedLockProperties implements LockRepository {

    private final LockStorage source;
    LockProperties cachedProperties;

    public CachedLockProperties(LockStorage source) {
        this.source = source;
    }

    @Override
    public final void getLockProperties(final PropertiesCallback callback) {
        // The cache is filled only in onResult, so each call made before the first load returns
        // starts its own load.
        if (this.cachedProperties == null) {
            this.source.loadLockProperties(new LockStorage.Callback() {
                @Override
                public final void onResult(Object o) {
                    LockProperties lockProperties = (LockProperties) o;
                    CachedLockProperties.this.cachedProperties = lockProperties;
                    callback.onPropertiesLoaded(lockProperties);
                }

                @Override
                public final void onComplete() {

                }
            });
        } else {
            callback.onPropertiesLoaded(this.cachedProperties);
        }
    }

    @Override
    public final LockData getLockData() {
        return source.getLockData();
    }

    @Override
    public final void saveLockData(LockData lockData, SaveCallback writeCallback) {
        this.source.saveLockData(lockData, new WriteCompletionCallback(writeCallback));
    }
}
