/*
 * Produces Source objects over one byte array: each create call wraps the same array, the listener
 * and an ownership flag in a new ByteArraySource. The public constructor supplies no listener, and
 * ownsData is set to true by every constructor path.
 */
package app;

public final class ByteArraySourceFactory implements Source.Factory {
   private final SourceCallbacks.Listener listener;
   private final byte[] data;
   private final boolean ownsData;

   public ByteArraySourceFactory(byte[] data) {
      this(data, (SourceCallbacks.Listener)null);
   }

   private ByteArraySourceFactory(byte[] data, SourceCallbacks.Listener listener) {
      this(data, listener, (byte)0);
   }

   // The extra byte parameter only tells this constructor apart from the others.
   private ByteArraySourceFactory(byte[] data, SourceCallbacks.Listener listener, byte overloadMarker) {
      this.data = data;
      this.listener = listener;
      this.ownsData = true;
   }

   @Override
   public final Source create(Source.Reader imageReader) {
      // Each source gets the same array reference; no copy is made here.
      return new ByteArraySource(imageReader, this.data, this.listener, this.ownsData);
   }
}
