/*
 * Abstract ImageInfo that keeps timestamp and tag accessors abstract and adds an int accessor.
 */
package o;

abstract class ImageInfoBase implements ImageInfo {
    @Override
    public abstract long getTimestamp();

    @Override
    public abstract TagBundle getTagBundle();

    public abstract int getIntValue();
}
