/*
 * Adapter that describes byte arrays to an ArrayPoolAdapter user: length, allocation, a tag, and
 * one byte per element.
 */
package o;

public final class ByteArrayAdapter implements ArrayPoolAdapter<byte[]> {
  @Override
  public final int getArrayLength(byte[] array) {
    return array.length;
  }

  @Override
  public final byte[] newArray(int length) {
    return new byte[length];
  }

  @Override
  public final String getTag() {
    return "ByteArrayPool";
  }

  @Override
  public final int getElementSizeInBytes() {
    return 1;
  }
}
