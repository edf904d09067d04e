/*
 * Public static counters and a lock object, with no methods.
 */
package app;

public final class SharedCounters {
    public static int state;
    public static final Object LOCK = new Object();
    public static int readCount;
    public static int writeCount;

}
