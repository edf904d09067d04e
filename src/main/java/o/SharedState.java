package o;

/**
 * Shared lock object plus two static cached values, one int and one char.
 */
public final class SharedState {
    public static final Object LOCK = new Object();
    public static int cachedInt;
    public static char cachedChar;
}
