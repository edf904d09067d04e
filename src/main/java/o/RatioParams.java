/*
 * Mutable holder for an index, an aspect ratio, a count and a mode. The nested Options class
 * separately pairs a fixed aspect ratio and limit with mutable flags, which default to 0, and a
 * mode, which defaults to 1.
 */
package o;

import android.util.Rational;

public final class RatioParams {
    public int count;
    public int index;
    public int mode;
    public Rational aspectRatio;


    public static final class Options {
        public final Rational aspectRatio;
        public int flags = 0;
        public final int limit;
        public int mode = 1;

        public Options(Rational aspectRatio, int limit) {
            this.aspectRatio = aspectRatio;
            this.limit = limit;
        }
    }

    public RatioParams(int index, Rational aspectRatio, int count, int mode) {
        this.index = index;
        this.aspectRatio = aspectRatio;
        this.count = count;
        this.mode = mode;
    }
}
