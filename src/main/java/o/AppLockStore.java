/*
 * Gives one shared instance through Holder and a static lookup of the saved reset code.
 */
package o;

public final class AppLockStore {

    public static final class Holder {
        private static final AppLockStore INSTANCE = new AppLockStore((byte) 0);

        public static AppLockStore getInstance() {
            return INSTANCE;
        }
    }

    AppLockStore(byte b) {
        this();
    }

    private AppLockStore() {
    }

    public static ResetCode getResetCode() {
        String string = Injection.encryptedPreferences("appLockPreferences").getString("resetAppCode", "");
        // An empty stored string means no code is saved, so null is returned.
        if (!string.isEmpty()) {
            return new ResetCode(string);
        }
        return null;
    }
}
