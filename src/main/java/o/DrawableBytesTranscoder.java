/*
 * Converts a Drawable resource to bytes by handing it to one of two injected transcoders, chosen
 * by the drawable's runtime type. Bitmap-backed drawables are rewrapped as BitmapResource together
 * with the bitmap pool before being passed on, GIF drawables are passed on as they are, and any
 * other drawable yields null.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    private final BitmapPool adapter;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        adapter = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public final Resource<byte[]> transcode(Resource<Drawable> resource, Options options) {
        Drawable drawableObject = resource.get();
        if (drawableObject instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawableObject).getBitmap();
            // A BitmapDrawable with no bitmap still reaches the bitmap transcoder, but with a null
            // resource instead of a wrapper.
            return bitmapTranscoder.transcode(bitmap != null ? new BitmapResource(bitmap, adapter) : null, options);
        } else if (drawableObject instanceof GifDrawable) {
            // The unchecked double cast reuses the incoming resource as is, so the GIF transcoder
            // gets the same object that came in.
            return gifTranscoder.transcode((Resource<GifDrawable>) (Resource) resource, options);
        } else {
            return null;
        }
    }
}
