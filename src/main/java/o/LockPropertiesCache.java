/*
 * Lazily creates one shared CachedLockProperties under a class lock; only the first caller's
 * storage is used, and later arguments are ignored.
 */
package o;

public class LockPropertiesCache {

    private LockPropertiesCache() {}

    private static LockRepository instance;

    public static LockRepository getInstance(LockStorage source) {
        synchronized (LockPropertiesCache.class) {
            if (instance == null) {
                instance = new CachedLockProperties(source);
            }
            return instance;
        }
    }
}
