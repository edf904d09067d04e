/*
 * Declares tag storage keyed by long, with byte export, clear and flush.
 */
package app;

public interface TagStorage {
    String getTag();

    void setTag(long key, String tag);

    byte[] getBytes();

    void clear();

    void flush();
}
