package common;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a camera preview frame (NV21: the luminance plane first) into a grey bitmap for barcode
 * detection.
 */
public final class FrameConverter {
    public static final FrameConverter DEFAULT = new FrameConverter();

    public Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = nv21[i] & 0xff;
            pixels[i] = Color.rgb(y, y, y);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
