package o;

/** Where the app lock's properties and code are kept. */
public interface LockStorage {

    interface Callback {
        void onResult(Object result);

        void onComplete();
    }

    void loadLockProperties(Callback callback);

    LockData getLockData();

    void saveLockData(LockData lockData, Callback callback);
}
