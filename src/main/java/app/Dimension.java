/*
 * Holds a mutable width and height pair with value equality, a hash that mixes both fields, and
 * "WxH" text.
 */
package app;

public final class Dimension {
    public int width;
    public int height;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Dimension) {
            Dimension d = (Dimension) obj;
            return width == d.width && height == d.height;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, 2x3 hashes to 2*32713+3 = 65429.
        return width * 32713 + height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
