/*
 * Center-crops bitmaps to the requested size, with equality based only on type so every instance
 * shares one hash and cache key.
 */
package o;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class CenterCrop extends BaseBitmapTransformation {
    /**
     * Fixed bytes fed into the disk cache key; changing them stops cached results from earlier
     * keys being matched.
     */
    private static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CenterCrop.CHARSET);

    @Override
    protected final Bitmap transform(BitmapReusePool arrayPool, Bitmap bitmap, int outWidth, int outHeight) {
        return BitmapTransforms.centerCrop(arrayPool, bitmap, outWidth, outHeight);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CenterCrop;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final int hashCode() {
        // Constant hash agrees with equals, which treats all instances as equal.
        return -599754482;
    }
}
