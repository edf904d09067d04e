/*
 * Static sequence counter shared process-wide, alongside a static lock object.
 */
package common;

public final class ScrollVisibilityState {
    public static int sequence;
    public static final Object lock = new Object();
}
