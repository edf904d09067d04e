/*
 * Turns a Drawable into a handle around a Bitmap. A BitmapDrawable's own bitmap is wrapped as it
 * is, while other drawables that are not Animatable are drawn onto a bitmap taken from the pool.
 * The handle gets the real pool only for bitmaps drawn here; bitmaps the drawable still owns get a
 * recycler that does nothing. Animatable drawables that are not BitmapDrawables give null.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.concurrent.locks.Lock;

final class DrawableToBitmapConverter {
    /**
     * Its recycle does nothing, so bitmaps still held by their drawable are never handed back to a
     * pool.
     */
    private static final ReusableBitmapPool EMPTY_CALLBACK = new BitmapPools.Adapter() {
        @Override
        public final void recycle(Bitmap bitmap) {
            // Do nothing.
        }
    };

    static ResourceHandle<Bitmap> convert(ReusableBitmapPool bitmapPool, Drawable drawable, int requestedWidth, int requestedHeight) {
        Bitmap result = null;
        boolean forceReuse = false;
        Drawable current = drawable.getCurrent();
        if (current instanceof BitmapDrawable) {
            result = ((BitmapDrawable) current).getBitmap();
        } else if (!(current instanceof Animatable)) {
            result = drawToBitmap(bitmapPool, current, requestedWidth, requestedHeight);
            forceReuse = true;
        }
        // forceReuse is set only after drawToBitmap ran, so only bitmaps obtained from bitmapPool
        // can be recycled into it.
        ReusableBitmapPool toReturn = forceReuse ? bitmapPool : EMPTY_CALLBACK;
        return result != null ? new PooledBitmapHandle(result, toReturn) : null;
    }

    private static Bitmap drawToBitmap(ReusableBitmapPool bitmapPool, Drawable drawable, int width, int height) {
        // Some drawables have no intrinsic dimensions. In that case, the only way we can obtain a
        // bitmap is by using the size we were given directly.
        if (width == Integer.MIN_VALUE && drawable.getIntrinsicWidth() <= 0) {
            return null;
        }
        if (height == Integer.MIN_VALUE && drawable.getIntrinsicHeight() <= 0) {
            return null;
        }

        // Intrinsic sizes override the requested ones; for example, a request of 100x50 with
        // intrinsic width 24 and no intrinsic height draws at 24x50.
        if (drawable.getIntrinsicWidth() > 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (drawable.getIntrinsicHeight() > 0) {
            height = drawable.getIntrinsicHeight();
        }

        // Drawing happens under the shared lock from BitmapDrawing, which is released in the
        // finally block.
        Lock lock = BitmapDrawing.getDrawLock();
        lock.lock();

        Bitmap result = bitmapPool.obtain(width, height, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            // Detaches the result from the canvas before it is returned.
            canvas.setBitmap(null);
        } finally {
            lock.unlock();
        }

        return result;
    }

}
