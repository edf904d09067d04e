/*
 * Static device helpers for display-metric conversion, build and version checks, and camera and
 * fingerprint probes. They also show and hide the soft keyboard through InputMethodManager, set
 * the secure-window flag and cache the locale language. The static fields are read from
 * App.instance when the class loads, so that instance must exist before any member is first used.
 * The language getters share lazily filled caches that only clearCache resets.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public final class DeviceUtils {

    /**
     * These three caches are filled lazily by the language getters and keep their values across
     * default-locale changes until clearCache sets them back to null.
     */
    private static String normalizedLanguage;
    private static Locale locale;
    private static String languageCache;
    private static App contextProvider = App.instance;
    /**
     * Taken from the application resources at class load; dpToPx keeps using this instance.
     */
    public static final DisplayMetrics displayMetrics = contextProvider.getApplicationContext().getResources().getDisplayMetrics();
    /**
     * Snapshot taken at class load, so scaleByDensity does not follow later metric changes; with
     * density 2.0, scaleByDensity(16) returns 32.
     */
    private static float density = displayMetrics.density;

    /**
     * For DIP units, applyDimension multiplies by the metrics' density, so 16 dp on a 3.0-density
     * screen gives 48 px.
     */
    public static float dpToPx(float dps) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, displayMetrics);

    }

    public static String getModel() {  return Build.MODEL; }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + getModel();
    }

    /**
     * True only when the camera manager lists at least one camera id and the package manager also
     * reports FEATURE_CAMERA.
     */
    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        if (getCameraCount(context) > 0) {
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } else {
            return false;
        }
    }

    private static int getCameraCount(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            int result = manager.getCameraIdList().length;
            return result;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    /**
     * Shows the keyboard at once when the input method is already active for the view; otherwise
     * it retries after 500 ms. A null context or view does nothing.
     */
    public static void showKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive(view)) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            } else {
                showKeyboardDelayed(context, view);
            }
        }
    }

    public static void showKeyboardDelayed(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The lambda is posted through the view, so it runs on the view's thread after 500 ms.
            view.postDelayed(() -> imm.showSoftInput(view, InputMethodManager.SHOW_FORCED), 500);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, false);
    }

    /**
     * Hides the keyboard for whichever view currently has focus and, when removeFocus is set, also
     * clears that focus; with no focused view nothing happens.
     */
    public static void hideKeyboard(Activity activity, boolean removeFocus) {
        if (activity != null && activity.getCurrentFocus() != null) {
            View focusedView = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            if (removeFocus) {
                focusedView.clearFocus();
            }
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Maps API levels 21 to 28 to a fixed version string and falls back to Build.VERSION.RELEASE
     * for any other level.
     */
    public static String getAndroidVersionName() {
        switch(android.os.Build.VERSION.SDK_INT) {
            case 28:
                return "9.0";
            case 27:
                return "8.1";
            case 26:
                return "8.0";
            case 25:
                return "7.1";
            case 24:
                return "7.0";
            case 23:
                return "6.0";
            case 22:
                return "5.1";
            case 21:
                return "5.0";
            default:
                return android.os.Build.VERSION.RELEASE;
        }
    }

    /**
     * Below API 23 no fingerprint service is queried and the result is false; a null service also
     * gives false.
     */
    public static boolean hasFingerprintHardware(Context context) throws SecurityException {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                return fingerprintManager.isHardwareDetected();
            }
            return false;
        }
    }

    /**
     * Lower-cases with the default locale, then maps the legacy codes in, iw and ji to id, he and
     * yi; for example, "IW" becomes "he".
     */
    private static String normalizeLanguage(String language) {
        language = language.toLowerCase().intern();

        switch(language) {
            case "in":
                return "id";
            case "iw":
                return "he";
            case "ji":
                return "yi";
            default:
                return language;
        }
    }

    /**
     * Reads Locale.getDefault once and keeps it until clearCache.
     */
    public static Locale getLocale() {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Returns the same value as getNormalizedLanguage, filling normalizedLanguage first when
     * needed and then copying it into languageCache.
     */
    public static String getCachedLanguage() {
        if (languageCache == null) {
            if (normalizedLanguage == null) {
                if (locale == null) {
                    locale = getLocale();
                }
                normalizedLanguage = normalizeLanguage(locale.getLanguage());
            }
            languageCache = normalizedLanguage;
        }
        return languageCache;
    }

    public static String getNormalizedLanguage() {
        if (normalizedLanguage == null) {
            if (locale == null) {
                locale = getLocale();
            }

            normalizedLanguage = normalizeLanguage(locale.getLanguage());
        }

        return normalizedLanguage;
    }

    /**
     * Forces the next language or locale call to re-read the default locale.
     */
    public static void clearCache() {
        normalizedLanguage = null;
        locale = null;
        languageCache = null;
    }

    public static String getPlatformName() {
        return "android";
    }

    /**
     * Returns the locale's language without the legacy-code mapping.
     */
    public static String getRawLanguage() {
        if (locale == null) {
            locale = getLocale();
        }

        return locale.getLanguage();
    }

    public static float scaleByDensity(float value) {
        return value * density;
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's default display on each call instead of
     * using the static metrics.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Compares the application configuration's orientation with landscape and returns the result
     * boxed.
     */
    public static Boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == contextProvider.getResources().getConfiguration().orientation;
    }

    /**
     * FLAG_SECURE keeps the window content out of screenshots and off non-secure displays; a null
     * activity is ignored.
     */
    public static void setSecureWindow(Activity activity) {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

}
