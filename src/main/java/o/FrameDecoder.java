/*
 * Interface for reading frames one at a time from a ByteBuffer, reporting frame count, current
 * index and dimensions. Its BitmapProvider lends bitmaps and byte or int arrays.
 */
package o;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameDecoder {

    int getFrameCount();

    int getCurrentIndex();

    Bitmap getNextFrame();

    void advance();

    void setConfig(Bitmap.Config config);

    void clear();

    ByteBuffer getData();

    int getWidth();

    int getHeight();

    /**
     * Pairs each obtain method with a release overload for the same type.
     */
    public interface BitmapProvider {
        Bitmap obtain(int width, int height, Bitmap.Config config);

        void release(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        void release(byte[] array);

        int[] obtainIntArray(int size);

        void release(int[] array);
    }
}
