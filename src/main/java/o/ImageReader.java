/*
 * Reads an image's type, its orientation and a decoded Bitmap from one source, and the caller may
 * ask more than once. The stream reader keeps the InputStream in a RecyclableBufferedInputStream
 * held by StreamHolder and resets it before each read. The descriptor reader rewinds a
 * ParcelFileDescriptor through ParcelFileDescriptorRewinder instead. Both pass the given header
 * parsers and ArrayPool to ImageTypeParser.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

interface ImageReader {
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    int getOrientation() throws IOException;

    /**
     * Caps how far a reader's buffer may grow from now on; the descriptor reader does nothing
     * here.
     */
    void limitBufferGrowth();
    final class InputStreamImageReader implements ImageReader {
        private final ArrayPool arrayPool;
        private final StreamHolder streamHolder;
        private final List<ImageHeaderParser> parsers;

        /**
         * A null parser list or pool throws NullPointerException with a fixed message, and the
         * stream is handed to StreamHolder together with the same pool.
         */
        InputStreamImageReader(InputStream inputStream, List<ImageHeaderParser> list, ArrayPool arrayPool) {
            this.arrayPool = (ArrayPool)Objects.requireNonNull(arrayPool, "Argument must not be null");
            this.parsers = (List)Objects.requireNonNull(list, "Argument must not be null");
            this.streamHolder = new StreamHolder(inputStream, arrayPool);
        }

        @Override
        public final Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // Every read resets the stream first, so type, orientation and decode calls can come
            // in any order without one losing the bytes that the next one needs.
            this.streamHolder.bufferedStream.reset();
            return BitmapFactory.decodeStream(this.streamHolder.bufferedStream, null, options);
        }

        @Override
        public final ImageHeaderParser.ImageType getImageType() throws IOException {
            this.streamHolder.bufferedStream.reset();
            return ImageTypeParser.getType(this.parsers, this.streamHolder.bufferedStream, this.arrayPool);
        }

        @Override
        public final int getOrientation() throws IOException {
            this.streamHolder.bufferedStream.reset();
            return ImageTypeParser.getOrientation(this.parsers, this.streamHolder.bufferedStream, this.arrayPool);
        }

        @Override
        public final void limitBufferGrowth() {
            // The local reference is also the lock, so the limit is changed while holding the
            // stream's monitor.
            RecyclableBufferedInputStream stream = this.streamHolder.bufferedStream;
            // Pins the stream's limit to its current buffer length.
            synchronized (stream) {
                stream.write = stream.AudioAttributesCompatParcelizer.length;
            }
        }
    }

    final class ParcelFileDescriptorImageReader implements ImageReader {
        private final ArrayPool arrayPool;
        private final ParcelFileDescriptorRewinder rewinder;
        private final List<ImageHeaderParser> parsers;

        /**
         * The rewinder lets each read start again at the beginning of the file, as the stream
         * reader does with reset.
         */
        ParcelFileDescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> list, ArrayPool arrayPool) {
            this.arrayPool = (ArrayPool)Objects.requireNonNull(arrayPool, "Argument must not be null");
            this.parsers = (List)Objects.requireNonNull(list, "Argument must not be null");
            this.rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public final Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // Rewinding first means earlier header reads do not move the position that the
            // platform decoder starts from.
            ParcelFileDescriptor descriptor = this.rewinder.write.rewind();
            return BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
        }

        @Override
        public final ImageHeaderParser.ImageType getImageType() throws IOException {
            // A new ImageTypeParser$1 is built from the rewinder and pool on each call and given
            // to the parsers.
            return ImageTypeParser.getTypeFromReader(this.parsers, new ImageTypeParser$1(this.rewinder, this.arrayPool));
        }

        @Override
        public final int getOrientation() throws IOException {
            return ImageTypeParser.getOrientationFromReader(this.parsers, new ImageTypeParser$4(this.rewinder, this.arrayPool));
        }

        @Override
        public final void limitBufferGrowth() {
        }
    }
}
