package o;

import android.graphics.Bitmap;

/** Stores {@link android.graphics.Bitmap Bitmaps} for later reuse. */
public interface BitmapPool {
  /**
   * Adds the given Bitmap to the pool.
   *
   * @param bitmap Bitmap to put into the pool.
   */
  void put(Bitmap bitmap);

  /**
   * Returns a {@link android.graphics.Bitmap} of the given width, height and config.
   *
   * @param width The desired width of the Bitmap in pixels.
   * @param height The desired height of the Bitmap in pixels.
   * @param config The desired {@link android.graphics.Bitmap.Config}.
   */
  Bitmap AudioAttributesCompatParcelizer(int width, int height, Bitmap.Config config);

  /**
   * Returns a {@link Bitmap} of the given width, height and config.
   *
   * @param width The desired width of the Bitmap in pixels.
   * @param height The desired height of the Bitmap in pixels.
   * @param config The desired {@link android.graphics.Bitmap.Config}.
   */
  Bitmap write(int width, int height, Bitmap.Config config);

  /** Clears all Bitmaps from the pool. */
  void clearMemory();

  /** Trims the pool for the given level. */
  void trimMemory(int level);
}
