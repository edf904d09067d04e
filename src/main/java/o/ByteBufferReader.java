/*
 * Lets a ByteBuffer be read again from its start: rewind sets the position back to zero and
 * returns that same buffer object, and the nested Factory wraps ByteBuffer data in a new reader.
 */
package o;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferReader implements Rewinder {
   private final ByteBuffer buffer;

   public void release() {
   }

   public Object rewind() throws IOException {
      // Reset to the start so the data can be read again
      ((Buffer) this.buffer).position(0);
      return this.buffer;
   }

   public ByteBufferReader(ByteBuffer buffer) {
      super();
      this.buffer = buffer;
   }

   public static final class Factory implements Rewinder.Factory {
      public Rewinder create(Object data) {
         // The cast throws ClassCastException for data of any other type.
         ByteBuffer buffer = (ByteBuffer) data;
         return new ByteBufferReader(buffer);
      }

      public Class<ByteBuffer> getDataClass() {
         return ByteBuffer.class;
      }
   }
}
