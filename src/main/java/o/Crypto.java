package o;

/** Scratch state of AppLockManager's string decoder. */
final class Crypto {
    static final Object LOCK = new Object();
    static int position;

    private Crypto() {
    }
}
