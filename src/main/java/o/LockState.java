/*
 * Process-wide singleton holding one mutable enabled flag, which is false until set; Holder
 * creates it on first access.
 */
package o;

public final class LockState {
    public boolean enabled;

    private LockState() {
    }

    public static final class Holder {
        private static final LockState INSTANCE = new LockState();

        public static LockState getInstance() {
            return INSTANCE;
        }
    }
}
