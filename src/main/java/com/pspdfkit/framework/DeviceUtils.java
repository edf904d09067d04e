/*
 * Reports device capabilities from the Android configuration, display metrics and memory, and
 * derives a page layout decision from them. getMaxPixelCount and hasHighMemory compute their
 * answer once and keep it in static fields, so later calls ignore the passed context.
 * shouldUseDualPage combines the scroll and layout modes of a PdfConfiguration with isLandscape
 * and isTablet, and isTablet rests on smallestScreenDpAtLeast.
 */
package com.pspdfkit.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.utils.PdfLog;

import o.ActivityManagerUtils;
import o.InternalDocument;
import o.PageFetcherSnapshot$setLoading$1;

public class DeviceUtils {
    /**
     * Null until the first getMaxPixelCount call; afterwards it is returned directly.
     */
    private static Integer cachedMaxPixels;
    /**
     * Null until the first hasHighMemory call; it is package-visible, so other code in this
     * package can read or preset it.
     */
    static Boolean cachedHighMemory;

    /**
     * Caps the pixel count by the year that getDeviceYear reports; if the class lookup or any
     * later step throws, the limit falls back to 1048576, and that fallback is cached as well.
     */
    public static int getMaxPixelCount(Context context) {
        Number maxPixels = cachedMaxPixels;
        if (maxPixels != null) {
            return maxPixels.intValue();
        } else {
            try {
                // The device year helper may be missing; a fixed limit is used then.
                Class.forName("o.PageFetcherSnapshot$setLoading$1");
                int deviceYear = PageFetcherSnapshot$setLoading$1.getDeviceYear(context);
                boolean isLargeScreen;
                // Masks the screen-size bits of screenLayout and compares them with the
                // extra-large size class.
                if ((context.getResources().getConfiguration().screenLayout & 15) == 4) {
                    isLargeScreen = true;
                } else {
                    isLargeScreen = false;
                }

                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int pixelCount;
                if (deviceYear >= 2014) {
                    // Only extra-large screens are clamped here; other screens from 2014 on get
                    // their full pixel count, however large.
                    if (isLargeScreen && metrics.widthPixels * metrics.heightPixels >= 4194304) {
                        pixelCount = 4194304;
                    } else {
                        pixelCount = metrics.widthPixels * metrics.heightPixels;
                    }
                } else if (deviceYear >= 2013) {
                    // Example: a 1920×1200 display gives 2304000, below 2359296, so it is kept,
                    // while 2560×1600 gives 4096000 and is clamped.
                    pixelCount = metrics.widthPixels * metrics.heightPixels;
                    if (pixelCount >= 2359296) {
                        pixelCount = 2359296;
                    }
                } else if (deviceYear >= 2012) {
                    pixelCount = metrics.widthPixels * metrics.heightPixels;
                    if (pixelCount >= 1048576) {
                        pixelCount = 1048576;
                    }
                } else {
                    // Devices before 2012 get this fixed count whatever their screen size.
                    pixelCount = 262144;
                }

                maxPixels = pixelCount;
            } catch (Throwable e) {
                maxPixels = 1048576;
            }

            cachedMaxPixels = (Integer)maxPixels;
            return (Integer)maxPixels;
        }
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable;
        // Tests the debuggable bit of the application flags.
        if ((context.getApplicationInfo().flags & 2) != 0) {
            debuggable = true;
        } else {
            debuggable = false;
        }

        return debuggable;
    }

    public static boolean isLandscape(Context context) {
        boolean landscape;
        // Compares against the landscape orientation constant, so square or undefined orientations
        // count as not landscape.
        if (context.getResources().getConfiguration().orientation == 2) {
            landscape = true;
        } else {
            landscape = false;
        }

        return landscape;
    }

    public static boolean isLowMemoryDevice(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        if (ActivityManagerUtils.isLowRamDevice(activityManager)) {
            return true;
        } else if (Runtime.getRuntime().maxMemory() / 1048576L < 96L) {
            // The warning is logged only for fingerprints beginning with "generic", and the method
            // still returns true.
            if (Build.FINGERPRINT.startsWith("generic")) {
                PdfLog.e("PSPDFKit", "================ WARNING - Heap size in your emulator is set unrealistically low and might cause OOM issues which will not appear on actual devices. ================");
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldUseDualPage(Context context, InternalDocument document, PdfConfiguration configuration) {
        boolean useDualPage = false;
        // Dual pages apply only to per-page scrolling; every other scroll mode returns false.
        if (configuration.getScrollMode() == PageScrollMode.PER_PAGE) {
            boolean hasMultiplePages;
            // A null document counts as having multiple pages, so the configuration alone decides.
            if (document != null && document.getPageCount() <= 1) {
                hasMultiplePages = false;
            } else {
                hasMultiplePages = true;
            }

            boolean isDoubleLayout;
            if (configuration.getLayoutMode() == PageLayoutMode.DOUBLE) {
                isDoubleLayout = true;
            } else {
                isDoubleLayout = false;
            }

            boolean isAutoDoubleLayout;
            if (isLandscape(context) && isTablet(context)) {
                isAutoDoubleLayout = true;
            } else {
                isAutoDoubleLayout = false;
            }

            // AUTO gives dual pages only on a tablet in landscape; a tablet in portrait with AUTO
            // gets single pages, while DOUBLE gets dual pages in any orientation.
            if (isAutoDoubleLayout && configuration.getLayoutMode() == PageLayoutMode.AUTO) {
                isAutoDoubleLayout = true;
            } else {
                isAutoDoubleLayout = false;
            }

            if (hasMultiplePages && (isDoubleLayout || isAutoDoubleLayout)) {
                useDualPage = true;
            }
        }

        return useDualPage;
    }

    public static boolean isTablet(Context context) {
        return smallestScreenDpAtLeast(context, 540);
    }

    public static boolean hasHighMemory(Context context) {
        if (cachedHighMemory != null) {
            return cachedHighMemory;
        } else {
            try {
                // The device year helper may be missing; total memory is checked then.
                Class.forName("o.PageFetcherSnapshot$setLoading$1");
                // Devices from 2013 on count as high memory, and total RAM is not consulted on
                // this path.
                cachedHighMemory = PageFetcherSnapshot$setLoading$1.getDeviceYear(context) >= 2013;
            } catch (Throwable e) {
                ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
                if (activityManager != null) {
                    android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // On the fallback path, high memory means at least 2 GiB of total RAM.
                    cachedHighMemory = memoryInfo.totalMem >= 2147483648L;
                } else {
                    cachedHighMemory = false;
                }
            }

            return cachedHighMemory;
        }
    }

    public static boolean smallestScreenDpAtLeast(Context context, int minDp) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        // Converts each side from pixels to dp and takes the smaller, so rotation doesn't change
        // the answer; for example, 1200×1920 px at density 2.0 gives 600 dp, which passes 540.
        return Math.min((int)((float)metrics.widthPixels / metrics.density), (int)((float)metrics.heightPixels / metrics.density)) >= minDp;
    }
}
