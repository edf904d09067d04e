/*
 * Wraps an already-decoded Bitmap as a DecodedResource. decode casts the source and ignores width,
 * height and options, and handles accepts every source, so the wrapper only holds the bitmap and
 * reports its byte size.
 */
package o;

import android.graphics.Bitmap;

import java.io.IOException;

public final class BitmapResourceEncoder implements SourceDecoder {

    @Override
    public final DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException {

        Bitmap bitmap = (Bitmap)source;
        return new BitmapResourceEncoder.BitmapResource(bitmap);

    }

    @Override
    public final boolean handles(Object source, DecodeOptions options) throws IOException {
        return true;
    }

    static final class BitmapResource implements DecodedResource {
        private final Bitmap bitmap;

        BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }


        @Override
        public final Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public final int getSize() {
            return BitmapUtil.getByteSize(this.bitmap);
        }

        @Override
        public final Object get() {
            return this.bitmap;
        }

        /**
         * Empty, so releasing this resource does not recycle the wrapped bitmap.
         */
        @Override
        public final void recycle() {
        }
    }
}
