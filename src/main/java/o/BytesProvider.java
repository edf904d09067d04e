/*
 * Single-method contract for anything that can hand out its contents as a byte array.
 */
package o;

public interface BytesProvider
{
    byte[] getBytes();
}
