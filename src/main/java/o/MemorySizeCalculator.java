/*
 * Works out byte sizes for an array pool, a bitmap pool and a memory cache from the device's
 * memory class and screen size. Builder collects the device services and tuning factors, and the
 * constructor reads them once to fill in three final fields. A share of the memory class is the
 * total budget, the array pool is taken from it first, and the rest goes to the cache and the
 * bitmap pool, sized in screens of ARGB pixels.
 */
package o;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

public final class MemorySizeCalculator {

    private final Context context;
    public final int arrayPoolSize;
    public final int bitmapPoolSize;
    public final int memoryCacheSize;

    public static final class Builder {
        /**
         * The array pool default is 4 MiB; low-memory devices get half of it.
         */
        private static final int ARRAY_POOL_SIZE_BYTES = 4194304;
        /**
         * The bitmap pool gets four screens below API 26 and one screen from API 26 on.
         */
        private static int defaultBitmapPoolScreens = Build.VERSION.SDK_INT < 26 ? 4 : 1;
        final Context context;
        ActivityManager activityManager;
        ScreenDimensions screenDimensions;
        float memoryCacheScreens = 2.0f;
        float bitmapPoolScreens = defaultBitmapPoolScreens;
        float bitmapPoolMultiplier = 0.4f;
        float memoryCacheMultiplier = 0.33f;
        int arrayPoolSizeBytes = ARRAY_POOL_SIZE_BYTES;

        public Builder(Context context) {
            this.context = context;
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            screenDimensions = new DisplayDimensions(context.getResources().getDisplayMetrics());
            // On API 26+ low-RAM devices the bitmap pool gets no screens, so bitmapPoolSize comes
            // out 0 in both sizing branches below.
            if (Build.VERSION.SDK_INT >= 26
                    && (Build.VERSION.SDK_INT < 19 || activityManager.isLowRamDevice())) {
                bitmapPoolScreens = 0;
            }
        }
    }

    interface ScreenDimensions {

        int getWidthPixels();

        int getHeightPixels();
    }

    static final class DisplayDimensions implements ScreenDimensions {

        private final DisplayMetrics displayMetrics;

        DisplayDimensions(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }

        @Override
        public final int getWidthPixels() {
            return displayMetrics.widthPixels;
        }

        @Override
        public final int getHeightPixels() {
            return displayMetrics.heightPixels;
        }
    }

    public MemorySizeCalculator(Builder builder) {
        this.context = builder.context;
        // Devices below API 19 are treated as low-memory devices.
        int maxSize = (Build.VERSION.SDK_INT < 19 || builder.activityManager.isLowRamDevice())
                ? builder.arrayPoolSizeBytes / 2 : builder.arrayPoolSizeBytes;
        this.arrayPoolSize = maxSize;
        // getMemoryClass is in megabytes, so it is converted to bytes here.
        int memoryClassBytes = builder.activityManager.getMemoryClass() * 1024 * 1024;
        // Low-memory devices scale the budget by memoryCacheMultiplier (0.33), others by
        // bitmapPoolMultiplier (0.4); a 256 MB class gives 268435456 * 0.4 = 107374182 bytes.
        float maxSizeMultiplier = (Build.VERSION.SDK_INT < 19 || builder.activityManager.isLowRamDevice())
                ? builder.memoryCacheMultiplier : builder.bitmapPoolMultiplier;
        int targetPoolSize = Math.round(memoryClassBytes * maxSizeMultiplier);
        // At four bytes per pixel, a 1080x1920 screen is 8294400 bytes.
        int screenSize = builder.screenDimensions.getWidthPixels() * builder.screenDimensions.getHeightPixels() * 4;
        int screenBitmapPoolSize = Math.round(screenSize * builder.bitmapPoolScreens);
        int screenMemoryCacheSize = Math.round(screenSize * builder.memoryCacheScreens);
        // This is the budget left after the array pool: 107374182 - 4194304 = 103179878.
        int targetScreenDimensions = targetPoolSize - maxSize;
        // With the API 26+ defaults of 1 pool screen and 2 cache screens, 8294400 + 16588800 =
        // 24883200 fits within that budget, so the screen-based sizes are used unchanged.
        if (screenBitmapPoolSize + screenMemoryCacheSize <= targetScreenDimensions) {
            this.memoryCacheSize = screenMemoryCacheSize;
            this.bitmapPoolSize = screenBitmapPoolSize;
        } else {
            // Otherwise the remaining budget is split in proportion to the screen counts: 9000000
            // over 1 + 2 screens gives 3000000 per screen, so the cache gets 6000000 and the pool
            // 3000000.
            float screenSizeMultiplier = targetScreenDimensions / (builder.bitmapPoolScreens + builder.memoryCacheScreens);
            this.memoryCacheSize = Math.round(screenSizeMultiplier * builder.memoryCacheScreens);
            this.bitmapPoolSize = Math.round(screenSizeMultiplier * builder.bitmapPoolScreens);
        }
        if (Log.isLoggable("MemorySizeCalculator", Log.DEBUG)) {
            Formatter.formatFileSize(this.context, this.memoryCacheSize);
            Formatter.formatFileSize(this.context, this.bitmapPoolSize);
            Formatter.formatFileSize(this.context, maxSize);
            Formatter.formatFileSize(this.context, targetPoolSize);
            builder.activityManager.getMemoryClass();
            ActivityManager manager = builder.activityManager;
            if (Build.VERSION.SDK_INT >= 19) {
                manager.isLowRamDevice();
            }
        }
    }
}
