/*
 * Mutable pair of longs; both public fields start at zero.
 */
package o;

public final class LongPair {
     public long first;
    public long second;
}
