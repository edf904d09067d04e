/*
 * Adds one public enabled flag to what StateBase holds.
 */
package o;

public final class EnabledState extends StateBase {
    public boolean enabled;
}
