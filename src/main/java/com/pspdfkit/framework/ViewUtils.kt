/*
 * Gathers helpers used across the viewer: color math for contrast, inversion and grayscale, dp and
 * pixel conversion, window insets and status bar height, Uri-to-path resolution and stream
 * copying, collection conversions, rectangle fitting in PDF coordinates (top above bottom) and
 * view coordinates, and layout of free-text annotations. The only mutable shared state is the two
 * theme configurations and a lazily cached Espresso check guarded by the class lock.
 * initThemeConfigurations must fill the theme configurations before either getter is called. For
 * free-text annotations, updateFollowingAnnotationConfiguration picks scale modes and
 * resizeAnnotationToFitText measures text through measureContentsSize and writes a new bounding
 * box. positionCalloutPoints then moves the callout line and grows the box to hold its tip.
 */
package com.pspdfkit.framework

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.DynamicLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import com.pspdfkit.R
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.exceptions.InvalidThemeException
import com.pspdfkit.exceptions.PSPDFKitException
import com.pspdfkit.utils.EdgeInsets
import com.pspdfkit.utils.FreeTextAnnotationUtils.ScaleMode
import com.pspdfkit.utils.PdfLog
import com.pspdfkit.utils.Size

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.EnumSet
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

import o.AnnotationConfigurationRegistry
import o.Completable
import o.ColorUtils
import o.DataSource
import o.DocumentSource
import o.DrawableCompat
import o.FontInfo
import o.FormEditingContext
import o.FreeTextConfiguration
import o.HostActivity
import o.Maybe
import o.MaybeIgnoreElement
import o.MaybeMap
import o.ObjectHelper
import o.PageRenderConfiguration
import o.PermissionChecker
import o.ResourceCompat
import o.RxPlugins
import o.ThemeAttrs
import o.ViewBackgroundCompat

object ViewUtils {
    /**
     * Extra margin in page units kept around the callout tip when positionCalloutPoints grows the
     * bounding box; it is added to one and a half times the line width.
     */
    private const val ANNOTATION_CALLOUT_PADDING = 15.0f

    /**
     * Chunk size for copyStream, copyDataSource and readAllBytes; copyDataSource also uses it as
     * the step by which its read offset advances.
     */
    private const val PDF_COPY_BUFFER_SIZE = 65535

    /**
     * Written as a single int into the version file by copyAssetDirectory; a stored value that
     * differs from it forces every asset to be copied again.
     */
    private const val ASSETS_VERSION = 109259

    // Annotation property keys.
    private const val PROPERTY_CONTENTS = 3
    private const val PROPERTY_BOUNDING_BOX = 9
    private const val PROPERTY_LINE_WIDTH = 101
    /**
     * Read as a number and used as an index into FreeTextAnnotationIntent.values(), so the stored
     * value is treated as an ordinal, with 0 when unset.
     */
    private const val PROPERTY_INTENT = 1000
    private const val PROPERTY_FONT_NAME = 1001
    private const val PROPERTY_TEXT_SIZE = 1002

    /**
     * Both are filled only by initThemeConfigurations; their getters throw PSPDFKitException while
     * they are still null.
     */
    private var annotationThemeConfiguration: AnnotationThemeConfiguration? = null
    private var formSelectionThemeConfiguration: FormSelectionThemeConfiguration? = null

    /**
     * Cached result of the check whether Espresso is on the class path.
     */
    private var espressoDetected: AtomicBoolean? = null

    @JvmStatic
    fun postToMainThread(runnable: () -> Unit) {
        // The lambda is wrapped in MainThreadRunnable and posted to the render queue from
        // ServiceLocator, so nothing runs synchronously inside this call.
        ServiceLocator.getRenderQueue().post(MainThreadRunnable(runnable))
    }

    @JvmStatic
    fun loadLicenseCompletable(context: Context): Completable {
        // Defer postpones the LicenseLoader work until subscription. The mapped result then passes
        // through any registered assembly hooks, and MaybeIgnoreElement drops the value so callers
        // observe only completion or error.
        val deferredLicense = Maybe.defer(LicenseLoader(context))
        val licenseMapper = LicenseMapper(context)
        ObjectHelper.requireNonNull(licenseMapper, "mapper is null")
        val mappedLicense = MaybeMap(deferredLicense, licenseMapper)
        // Each assembly hook is read once and applied only when set, first for the Maybe stage and
        // then for the Completable stage.
        val maybeAssemblyHook = RxPlugins.onMaybeAssembly
        val assembledLicense = if (maybeAssemblyHook != null) {
            RxPlugins.apply(maybeAssemblyHook, mappedLicense)
        } else {
            mappedLicense
        }
        var completable: Completable = MaybeIgnoreElement(assembledLicense)
        val completableAssemblyHook = RxPlugins.onCompletableAssembly
        if (completableAssemblyHook != null) {
            completable = RxPlugins.apply(completableAssemblyHook, completable)
        }
        return completable
    }

    @JvmStatic
    fun getContrastingColor(color: Int): Int {
        // Alpha is forced to 255 so the contrast ratio is measured against the opaque color; for
        // example 0x40FF0000 is compared as 0xFFFF0000.
        val strippedColor = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
        val BLACK = -0x1000000

        // Aim for a 7:1 contrast ratio.
        val contrastingColor = selectBetterContrast(BLACK, Color.WHITE, strippedColor)
        // A non-negative result is applied as the alpha of the chosen black or white; a negative
        // one leaves the chosen color as it is.
        val alpha = ColorUtils.findAlphaForContrast(contrastingColor, strippedColor, 7f)
        return if (alpha >= 0) ColorUtils.withAlpha(contrastingColor, alpha) else contrastingColor
    }

    /**
     * Returns the localized string for the given resource.
     */
    @JvmStatic
    fun getLocalizedString(context: Context, resid: Int): String {
        // Delegates with a null view, so the verbose log line prints null in the view slot.
        return getLocalizedStringWithView(context, resid, null)
    }

    @JvmStatic
    fun getAnnotationManager(context: Context?): AnnotationManager? {
        // Returns null when no Activity can be unwrapped from the context; otherwise the manager
        // is looked up by activity and class in the cache from ServiceLocator.
        val activity = getActivity(context) ?: return null
        return ServiceLocator.getImageCache().get(activity, AnnotationManager::class.java)
    }

    /**
     * Gets the current system locale.
     * @param context The context
     * @return Returns the [Locale] of the given Context.
     */
    @JvmStatic
    fun getLocale(context: Context): Locale {
        // From Android N on, the first entry of the locale list is taken; older versions use the
        // single deprecated locale field.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }

    /**
     * Get date and time string depending on system language settings.
     * @param context The context
     * @return Date and time string formatted with at least minute precision.
     */
    @JvmStatic
    fun getDateTimeString(context: Context): String {
        // Both formats follow the user's date and time settings; date and time come from one
        // Calendar read so they describe the same instant, joined as date, comma, time.
        val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(context)
        val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(context)

        val date = Calendar.getInstance().time
        return String.format("%s, %s", dateFormat.format(date), timeFormat.format(date))
    }

    /**
     * Creates the PSPDFKit specific cache directory if it doesn't exist.
     * @param context The context.
     * @return The new (or already existed) cache directory.
     * @throws IOException If the directory can't be created.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun createCacheDirectory(context: Context): File {
        // Same folder as getCacheDirectory, but here a failed mkdirs becomes an IOException
        // instead of being ignored.
        val cacheDirectory = File(context.cacheDir, "pspdfkit")
        // exists is checked first because mkdirs returns false when the folder is already there,
        // which would otherwise be reported as a failure.
        if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
            throw IOException("Failed to create PSPDFKit cache directory.")
        }
        return cacheDirectory
    }

    /**
     * Returns the smallest possible screen size in this device. This is independent of the current
     * orientation of the app.
     *
     * @param context Context to read the smallest size from.
     * @return Smallest width in DP or zero if the size couldn't be retrieved.
     */
    @JvmStatic
    internal fun getSmallestScreenWidthDp(context: Context): Float {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val displayMetrics = DisplayMetrics()
        return if (windowManager != null) {
            // Real metrics cover the whole display, so the value does not change with orientation
            // or visible bars; 1080 by 2340 pixels at density 2.625 gives min(411.4, 891.4) =
            // 411.4.
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            val scaleX = displayMetrics.widthPixels / displayMetrics.density
            val scaleY = displayMetrics.heightPixels / displayMetrics.density
            min(scaleX, scaleY)
        } else {
            0f
        }
    }

    /**
     * Returns our cache directory. This directory might not be there yet.
     * @param context Context to read the cache directory from.
     * @return Returns the directory. If the app doesn't have permission to create it, then it'll not be there, but it'll be returned.
     */
    @JvmStatic
    fun getCacheDirectory(context: Context): File {
        // A failing mkdirs is ignored, so callers must cope with a folder that may not exist.
        return File(context.cacheDir, "pspdfkit").also { it.mkdirs() }
    }

    /**
     * Returns true if in a Right-To-Left (RTL) layout mode, false otherwise.
     */
    @JvmStatic
    fun isRtl(context: Context?): Boolean {
        return context != null && context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Returns true if the smallest screen width is at least 600dp or the device is in landscape.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        // Any device in landscape counts as a tablet here, even one whose smallest width is under
        // 600dp.
        return getSmallestScreenWidthDp(context) >= 600 || DeviceUtils.isLandscape(context)
    }

    @JvmStatic
    fun initThemeConfigurations(context: Context) {
        // Must run before getAnnotationThemeConfiguration, getFormSelectionThemeConfiguration,
        // getConfiguredThemeColor or createPageRenderConfiguration, which read these fields
        // through getters that throw while they are null.
        annotationThemeConfiguration = AnnotationThemeConfiguration(context)
        formSelectionThemeConfiguration = FormSelectionThemeConfiguration(context)
    }

    /**
     * Returns the current insets for an activity.
     */
    @JvmStatic
    fun getSystemInsets(activity: Activity): Rect {
        val root = activity.window.decorView
        // rootWindowInsets exists only from Android M and is null while the view is not attached;
        // both cases lead to the fallback below.
        val rootWindowInsets =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) root.rootWindowInsets else null

        var windowInsetsRect: Rect? = if (rootWindowInsets != null) {
            Rect(
                rootWindowInsets.systemWindowInsetLeft,
                rootWindowInsets.systemWindowInsetTop,
                rootWindowInsets.systemWindowInsetRight,
                rootWindowInsets.systemWindowInsetBottom
            )
        } else {
            null
        }
        if (windowInsetsRect == null) {
            // Derive the insets from the visible display frame.
            val width = root.width
            val height = root.height
            windowInsetsRect = Rect()
            root.getWindowVisibleDisplayFrame(windowInsetsRect)
            // Left and top keep the frame's own offsets, while right and bottom become how far the
            // frame falls short of the root's size, clamped at zero; a 1080 by 2400 root with
            // frame (0, 63, 1080, 2274) yields insets (0, 63, 0, 126).
            windowInsetsRect.set(
                windowInsetsRect.left,
                windowInsetsRect.top,
                max(0, width - windowInsetsRect.right),
                max(0, height - windowInsetsRect.bottom)
            )
        }
        return windowInsetsRect
    }

    @JvmStatic
    fun getAlphaComponent(color: Int): Int {
        // Only exactly 0 stays as it is; any other color is returned with alpha 255, so 0x80336699
        // becomes 0xFF336699 and 0x00FFFFFF becomes opaque white.
        return if (color == Color.TRANSPARENT) color else ColorUtils.withAlpha(color, 255)
    }

    private fun getSystemUiVisibility(activity: Activity): Int {
        return activity.window.decorView.systemUiVisibility
    }

    @JvmStatic
    fun getGrayscaleColorMatrix(): ColorMatrix {
        // The 4 by 5 array is row-major, one row per output channel: each of red, green and blue
        // becomes 0.30 R + 0.59 G + 0.11 B, and alpha is copied unchanged.
        val cm = ColorMatrix()
        val m = cm.array
        m[0] = 0.30f
        m[1] = 0.59f
        m[2] = 0.11f
        m[3] = 0f
        m[4] = 0f // red
        m[5] = 0.30f
        m[6] = 0.59f
        m[7] = 0.11f
        m[8] = 0f
        m[9] = 0f // green
        m[10] = 0.30f
        m[11] = 0.59f
        m[12] = 0.11f
        m[13] = 0f
        m[14] = 0f // blue
        m[15] = 0f
        m[16] = 0f
        m[17] = 0f
        m[18] = 1f
        m[19] = 0f // alpha
        return cm
    }

    /**
     * Computes the color inversion of a color. (e.g. white -> black, gray -> gray, purple -> green)
     */
    @JvmStatic
    fun invertColor(color: Int): Int {
        // Flip the RGB bits, but keep the alpha value of the original color.
        val inverted = color xor 0xffffff
        // For example opaque purple 0xFF800080 turns into 0xFF7FFF7F, a light green, while alpha
        // stays 0xFF.
        return Color.argb(Color.alpha(color), Color.red(inverted), Color.green(inverted), Color.blue(inverted))
    }

    @JvmStatic
    fun getSupportFragmentManager(context: Context?): FragmentManager? {
        val activity = getActivity(context)
        // Only an activity that is a HostActivity exposes a support fragment manager here; any
        // other activity, or none, gives null.
        return if (activity is HostActivity) activity.supportFragmentManager else null
    }

    /**
     * @return true if the navigation bar or the status bar is hidden.
     */
    @JvmStatic
    fun isImmersiveMode(activity: Activity): Boolean {
        val uiOptions = activity.window.decorView.systemUiVisibility
        @Suppress("DEPRECATION")
        val hiddenBars = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // True when either flag is set, so hiding only the status bar already counts as immersive.
        return (uiOptions and hiddenBars) != 0
    }

    /**
     * Get the current form styling configuration.
     * @throws PSPDFKitException If there is no form selection theme or it wasn't initialised yet.
     */
    @JvmStatic
    fun getFormSelectionThemeConfiguration(): FormSelectionThemeConfiguration {
        // Throws rather than returning null, so callers can use the result without checks once
        // initThemeConfigurations has run.
        return formSelectionThemeConfiguration
            ?: throw PSPDFKitException("Make sure to call ConfigurationUtils#parseThemeConfigurations() before calling getFormSelectionThemeConfiguration()")
    }

    @JvmStatic
    fun isEspressoRunning(): Boolean {
        // The class lock makes the class lookup run once even under concurrent first calls; later
        // calls only read the cached value.
        synchronized(ViewUtils::class.java) {
            var detected = espressoDetected
            if (detected == null) {
                val result = try {
                    Class.forName("androidx.test.espresso.Espresso")
                    // Espresso was found, an Espresso test is running.
                    true
                } catch (e: ClassNotFoundException) {
                    // We don't have Espresso loaded, not running an Espresso test.
                    false
                }
                detected = AtomicBoolean(result)
                espressoDetected = detected
            }
            return detected.get()
        }
    }

    /**
     * Returns color that's in contrast to the given backgroundColor based on the color theme.
     *
     * @param context The context.
     * @param backgroundColor the color for which we require a contrast color
     * @return The color that's best to display on top of backgroundColor, taking the theme into account.
     */
    @JvmStatic
    fun getThemeContrastColor(context: Context, backgroundColor: Int): Int {
        // The theme's foreground and inverse foreground colors are the two candidates, with black
        // and white as fallbacks when the theme defines neither.
        val ta = context.theme.obtainStyledAttributes(
            intArrayOf(
                android.R.attr.colorForeground,
                android.R.attr.colorForegroundInverse
            )
        )
        val primaryForegroundColor = ta.getColor(0, -0x1000000)
        val secondaryForegroundColor = ta.getColor(1, Color.WHITE)
        ta.recycle()

        // Same selection and alpha step as getContrastingColor, only with the theme's pair of
        // colors instead of plain black and white.
        val strippedColor =
            Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor))
        // Aim for a 7:1 contrast ratio.
        val themeForegroundColor =
            selectBetterContrast(primaryForegroundColor, secondaryForegroundColor, strippedColor)
        val alpha = ColorUtils.findAlphaForContrast(themeForegroundColor, strippedColor, 7f)
        return if (alpha >= 0) ColorUtils.withAlpha(themeForegroundColor, alpha) else themeForegroundColor
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        val windowInsetsRect =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                activity.window.decorView.rootWindowInsets
            } else {
                null
            }
        // Stable insets are used when available, so the height stays the same whether the status
        // bar is currently shown or hidden; without them the current system insets are used.
        val stableInsetsRect = windowInsetsRect?.run {
            Rect(stableInsetLeft, stableInsetTop, stableInsetRight, stableInsetBottom)
        } ?: getSystemInsets(activity)

        // A negative top inset is reported as zero.
        return max(0, stableInsetsRect.top)
    }

    @JvmStatic
    fun updateFollowingAnnotationConfiguration(
        annotation: FreeTextAnnotation,
        annotationConfigurationRegistry: AnnotationConfigurationRegistry,
        pageSize: Size,
        cachedTextPaint: TextPaint?
    ) {
        // The registry may hold no free-text configuration; then both modes stay FIXED unless the
        // annotation is a callout.
        val freeTextConfig = annotationConfigurationRegistry.get(
            AnnotationType.FREETEXT,
            FreeTextConfiguration::class.java
        ) as FreeTextConfiguration?
        var widthScaleMode = ScaleMode.FIXED
        var heightScaleMode = ScaleMode.FIXED

        val annotationIntent = annotation.properties.getNumber(PROPERTY_INTENT, 0).toInt()

        when {
            // A callout always scales in both directions regardless of the configuration flags;
            // otherwise each axis scales only when its resizing flag is enabled.
            FreeTextAnnotation.FreeTextAnnotationIntent.values()[annotationIntent] === FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT -> {
                widthScaleMode = ScaleMode.SCALE
                heightScaleMode = ScaleMode.SCALE
            }
            freeTextConfig != null -> {
                if (freeTextConfig.isHorizontalResizingEnabled) {
                    widthScaleMode = ScaleMode.SCALE
                }
                if (freeTextConfig.isVerticalResizingEnabled) {
                    heightScaleMode = ScaleMode.SCALE
                }
            }
        }
        // With both modes FIXED the call returns at once and the box is left untouched.
        resizeAnnotationToFitText(
            annotation,
            pageSize,
            widthScaleMode,
            heightScaleMode,
            cachedTextPaint
        )

        // Re-positions the callout line points appropriately if the bounding box size has changed.
        val intentAfterResize = annotation.properties.getNumber(PROPERTY_INTENT, 0).toInt()
        if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[intentAfterResize] === FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
            positionCalloutPoints(annotation)
        }
    }

    @JvmStatic
    fun sanitizeFileName(fileName: String): String {
        // Removes colon, backslash, slash, asterisk, double quote, question mark, pipe, angle
        // brackets and single quote; for example a:b?.pdf becomes ab.pdf.
        return fileName.replace("[:\\\\/*\"?|<>']".toRegex(), "")
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var currentContext = context
        // Walks down the baseContext chain of wrappers until an Activity appears; null, or a
        // context that is not a ContextWrapper, ends the walk with null.
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    @JvmStatic
    fun sumRects(rect: RectF, insets: RectF) {
        // Each side of rect is shifted by the matching field of insets; rect is changed in place
        // and insets is only read.
        with(rect) {
            left += insets.left
            top += insets.top
            right += insets.right
            bottom += insets.bottom
        }
    }

    @JvmStatic
    fun getBlackOrWhiteContrast(color: Int): Int {
        val BLACK = -0x1000000
        // Unlike getContrastingColor, no alpha is adjusted: the result is exactly opaque black or
        // white, with white chosen on a tie.
        return selectBetterContrast(
            BLACK,
            Color.WHITE,
            Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
        )
    }

    @JvmStatic
    fun getVisibleStatusBarHeight(activity: Activity): Int {
        @Suppress("DEPRECATION")
        val isFullscreen = (getSystemUiVisibility(activity) and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
        // While the fullscreen flag hides the status bar, zero is reported even though
        // getStatusBarHeight would still give the stable height.
        return if (!isFullscreen) getStatusBarHeight(activity) else 0
    }

    @JvmStatic
    fun lightenColor(color: Int, amount: Float): Int {
        // Each channel is raised by amount as a fraction of 255 and capped at 255, alpha
        // untouched; red 0x80 with amount 0.25 gives (0.502 + 0.25) * 255 = 191.8, truncated to
        // 191.
        return Color.argb(
            Color.alpha(color),
            (min(Color.red(color) / 255f + amount, 1f) * 255f).toInt(),
            (min(Color.green(color) / 255f + amount, 1f) * 255f).toInt(),
            (min(Color.blue(color) / 255f + amount, 1f) * 255f).toInt()
        )
    }

    /**
     * Returns the theme color of the form selection theme.
     *
     * @return `0` if the theme isn't available, `null` if no color is configured, otherwise the color.
     */
    @JvmStatic
    fun getConfiguredThemeColor(): Int? {
        // An unavailable theme yields 0, not null, so createPageRenderConfiguration then sets a
        // theme color of 0; a configured color of 0 is turned into null by takeIf.
        return if (!ServiceLocator.getSignatureHelper().isThemeAvailable) {
            0
        } else {
            getFormSelectionThemeConfiguration().themeColor.takeIf { it != 0 }
        }
    }

    @JvmStatic
    fun saveLayerCompat(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        paint: Paint?
    ) {
        // From Lollipop the overload without flags is used; older versions call the deprecated
        // overload that takes an explicit flags value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(left, top, right, bottom, paint)
            return
        }
        @Suppress("DEPRECATION")
        canvas.saveLayer(left, top, right, bottom, paint, 31)
    }

    @JvmStatic
    fun getAnnotationThemeConfiguration(): AnnotationThemeConfiguration {
        // Paired with getFormSelectionThemeConfiguration; both fields are set together in
        // initThemeConfigurations.
        return annotationThemeConfiguration
            ?: throw PSPDFKitException("Make sure to call ConfigurationUtils#parseThemeConfigurations() before calling getAnnotationThemeConfiguration()")
    }

    @JvmStatic
    fun setLtrLayoutDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Converts any type of `List` to an `ArrayList`.
     *
     * Cheaper than calling the copy constructor if list is already an `ArrayList`.
     */
    @JvmStatic
    fun <T> toArrayList(input: List<T>?): ArrayList<T>? {
        // An ArrayList input is returned as the same instance, so later changes through the result
        // also change the caller's list; other lists are copied.
        if (input == null) return null
        if (input is ArrayList) return input
        return ArrayList(input)
    }

    /**
     * Call close() on the [Closeable], ignore any exceptions.
     */
    @JvmStatic
    fun safeClose(closeable: Closeable?) {
        // Catches Throwable, not only IOException, so even runtime errors raised by close are
        // swallowed.
        try {
            closeable?.close()
        } catch (t: Throwable) {
            // Ignore.
        }
    }

    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String? {
        // file Uris return their path before the permission check, so they resolve even without
        // storage permission.
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        // Without READ_EXTERNAL_STORAGE granted to this process no path is resolved, and callers
        // such as openInputStream fall back to reading through the Uri.
        if (PermissionChecker.checkPermission(
                context,
                "android.permission.READ_EXTERNAL_STORAGE",
                Process.myPid(),
                Process.myUid(),
                context.packageName
            ) != 0
        ) {
            return null
        }

        var filePath: String? = null

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // For the external storage provider, an id of the form primary:relative/path maps to
            // the external storage directory plus the relative part; ids for other volumes leave
            // filePath null.
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (split.size == 2 && "primary".equals(split[0], ignoreCase = true)) {
                    filePath = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                // A raw prefix carries the absolute path directly; any other id is parsed as a
                // number and looked up under public downloads. A non-numeric id throws
                // NumberFormatException, an IllegalArgumentException, so it ends in null.
                filePath = if (split.size == 2 && "raw".equals(split[0], ignoreCase = true)) {
                    split[1]
                } else {
                    try {
                        val id = DocumentsContract.getDocumentId(uri)
                        val contentUri =
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id.toLong())
                        getDataColumn(context, contentUri, null, null)
                    } catch (iae: IllegalArgumentException) {
                        null
                    }
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                // The part before the colon selects the media collection; types other than image,
                // video and audio give no collection and so no path.
                val type = split[0]

                var contentUri: Uri? = null
                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                // The part after the colon is the row id, matched through the _id=? selection.
                val selectionArgs = arrayOf(split[1])
                filePath = if (contentUri != null) {
                    try {
                        getDataColumn(context, contentUri, selection, selectionArgs)
                    } catch (iae: IllegalArgumentException) {
                        null
                    }
                } else {
                    null
                }
            }
        }

        // Any content Uri still unresolved, including document Uris from other providers, is tried
        // through the _data column directly.
        if (filePath == null && "content".equals(uri.scheme, ignoreCase = true)) {
            try {
                filePath = getDataColumn(context, uri, null, null)
            } catch (iae: IllegalArgumentException) {
                // Ignore, no path available.
            }
        }

        if (filePath != null) {
            // Make sure the file can actually be read and written.
            val file = File(filePath)
            try {
                val inputStream = FileInputStream(file)
                var throwable: Throwable? = null
                try {
                    // An empty file, where the first read returns -1, or one that cannot be
                    // written is rejected, so a path is returned only for a non-empty, writable
                    // file.
                    if (inputStream.read() == -1 || !file.canWrite()) {
                        filePath = null
                    }
                } catch (t: Throwable) {
                    // The failure is kept so closeWithSuppressed can attach any close error to it
                    // before it propagates.
                    throwable = t
                    throw t
                } finally {
                    closeWithSuppressed(throwable, inputStream)
                }
            } catch (e: IOException) {
                // Failing to open or read the file, for instance a FileNotFoundException, also
                // gives null.
                return null
            }
        }

        return filePath
    }

    private fun closeWithSuppressed(throwable: Throwable?, res: AutoCloseable) {
        // Mirrors try-with-resources: with a pending failure a close error is added as suppressed
        // so the original stays visible; without one, a close error propagates itself.
        if (throwable != null) {
            try {
                res.close()
            } catch (t: Throwable) {
                throwable.addSuppressed(t)
            }
        } else {
            res.close()
        }
    }

    @JvmStatic
    fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        // Only the _data column is projected and only the first row is read; a null cursor or no
        // rows gives null. getColumnIndexOrThrow throws IllegalArgumentException when the column
        // is missing, which getPathFromUri catches.
        val column = "_data"
        val projection = arrayOf(column)

        val cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null) ?: return null

        var throwable: Throwable? = null
        try {
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } catch (t: Throwable) {
            throwable = t
            throw t
        } finally {
            closeWithSuppressed(throwable, cursor)
        }
        return null
    }

    @JvmStatic
    fun registerListener(context: Context?, listener: AnnotationManager.AnnotationManagerListener) {
        // Does nothing when no manager is found for the context.
        getAnnotationManager(context)?.listener = listener
    }

    @JvmStatic
    fun replaceListener(
        context: Context?,
        listener: AnnotationManager.AnnotationManagerListener?
    ): AnnotationManager.AnnotationManagerListener? {
        val annotationManager = getAnnotationManager(context)
        if (annotationManager != null) {
            val oldListener = annotationManager.listener
            // A null listener leaves the current one in place but still returns it, so passing
            // null reads the listener without changing it.
            if (listener != null) {
                annotationManager.listener = listener
            }
            return oldListener
        }
        return null
    }

    @JvmStatic
    fun getPspdfkitPath(path: String): String {
        // For example getPspdfkitPath("fonts") gives pspdfkit/fonts.
        return StringConcat.concat("pspdfkit/", path)
    }

    @JvmStatic
    fun getMutatedDrawable(context: Context, drawableResource: Int): Drawable? {
        // 0 is never a valid resource id, so it is answered with null before any lookup.
        if (drawableResource == 0) {
            return null
        }
        val drawable = ResourceCompat.getDrawable(context, drawableResource) ?: return null
        // mutate gives this drawable its own state, so later tint or alpha changes do not reach
        // other drawables loaded from the same resource.
        return DrawableCompat.wrap(drawable.mutate())
    }

    @JvmStatic
    fun getBoundedBitmapSize(maxWidth: Int, maxTextureSize: Int, clipArea: Rect?): Int {
        // A limit of -1, or 30000 and above, is not used; the cap is then 2048, raised to 4096
        // when the clip area's longer side is over 2048. Example: maxWidth 5000, limit -1 and a
        // 3000 by 1000 clip give 4096; a limit of 8192 gives min(8192, 5000) = 5000.
        if (maxTextureSize == -1 || maxTextureSize >= 30000) {
            if (clipArea != null && max(clipArea.width(), clipArea.height()) > 2048) {
                return min(4096, maxWidth)
            }
            return min(2048, maxWidth)
        }
        return min(maxTextureSize, maxWidth)
    }

    @JvmStatic
    fun getMaxBitmapSize(maxWidth: Int, maxTextureSize: Int, clipArea: Rect?): Int {
        // Same rule as getBoundedBitmapSize with the checks in the opposite order, so both return
        // the same value for the same arguments.
        if (maxTextureSize != -1 && maxTextureSize < 30000) {
            return min(maxWidth, maxTextureSize)
        }
        if (clipArea != null && max(clipArea.width(), clipArea.height()) > 2048) {
            return min(4096, maxWidth)
        }
        return min(2048, maxWidth)
    }

    @JvmStatic
    fun getAlphaFromPercentage(color: Int): Int {
        return ColorUtils.compositeColors(ColorUtils.withAlpha(color, 100), Color.WHITE)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun openInputStream(context: Context, documentUri: Uri): InputStream {
        // Reading the file directly is tried first; an unresolved path or a missing file falls
        // back to the content resolver, and IOException is thrown only if that also returns null.
        val path = getPathFromUri(context, documentUri)

        var inputStream: InputStream? = if (path != null) {
            try {
                BufferedInputStream(FileInputStream(path))
            } catch (e: FileNotFoundException) {
                null
            }
        } else null
        if (inputStream == null) {
            inputStream = context.contentResolver.openInputStream(documentUri)
        }
        if (inputStream == null) {
            throw IOException("Could not open input stream for $documentUri")
        }
        return inputStream
    }

    @JvmStatic
    fun getLocalizedStringWithView(context: Context, resid: Int, view: View?): String {
        val localizationService = ServiceLocator.getLocalizationService()
        getLocale(context)
        val localizedString = localizationService.getString(context, resid)
        PdfLog.v("PSPDFKit.Localization") {
            CoreUtils.formatString(
                "Localize [%s] to [%s] / [%s].",
                context.resources.getResourceEntryName(resid), localizedString, view
            )
        }
        return localizedString
    }

    @JvmStatic
    fun getLocalizedFormattedString(context: Context, resid: Int, view: View?, vararg args: Any?): String {
        val localizationService = ServiceLocator.getLocalizationService()
        getLocale(context)
        // args are spread into the service's formatting call, so placeholders in the resource are
        // filled in order.
        val localizedString = localizationService.getFormattedString(context, resid, *args)
        PdfLog.v("PSPDFKit.Localization") {
            CoreUtils.formatString(
                "Localize [%s] to [%s] / [%s].",
                context.resources.getResourceEntryName(resid), localizedString, view
            )
        }
        return localizedString
    }

    @JvmStatic
    fun getLocalizedQuantityString(
        context: Context,
        resid: Int,
        view: View?,
        quantity: Int,
        vararg args: Any?
    ): String {
        val localizationService = ServiceLocator.getLocalizationService()
        getLocale(context)
        val localizedString = localizationService.getQuantityString(context, resid, quantity, *args)
        PdfLog.v("PSPDFKit.Localization") {
            CoreUtils.formatString(
                "Localize qty [%s][%d] to [%s] / [%s].",
                context.resources.getResourceEntryName(resid), quantity, localizedString, view
            )
        }
        return localizedString
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        // The pixel value is truncated, not rounded: 10dp at density 2.625 is 26.25 and gives 26.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    @JvmStatic
    fun dpToPixels(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyAssetDirectory(context: Context, directory: String, destinationDirectory: String): File {
        // Each entry is opened as a single asset file, so the source must be a folder holding at
        // least one file; an empty listing throws FileNotFoundException before anything is
        // written.
        val entries: Array<out String> = context.assets.list(directory)!!
        if (entries.isEmpty()) {
            throw FileNotFoundException(String.format("Source assets directory \"%s\" must not be empty.", directory))
        }
        val outputPath = File(context.filesDir, destinationDirectory)
        outputPath.mkdirs()

        val versionFile = File(outputPath, "version")
        // Three cases follow: no version file writes one and copies only missing entries; a
        // different stored version rewrites the file and copies every entry again; a matching
        // version copies only missing entries.
        var oldVersion: Int? = null
        if (versionFile.exists()) {
            val existingVersionFile = RandomAccessFile(versionFile, "r")
            try {
                oldVersion = existingVersionFile.readInt()
            } finally {
                existingVersionFile.close()
            }
        }
        if (ASSETS_VERSION != oldVersion) {
            val updatedVersionFile = RandomAccessFile(versionFile, "rw")
            updatedVersionFile.writeInt(ASSETS_VERSION)
            updatedVersionFile.close()
            // oldVersion is set to the current version here only on a first run, so the loop
            // treats a fresh folder like an up-to-date one and relies on the exists check.
            if (oldVersion == null) {
                oldVersion = ASSETS_VERSION
            }
        }

        for (entry in entries) {
            val inputDirectory = File(directory, entry)
            val outputFile = File(outputPath, entry)
            if (!outputFile.exists() || oldVersion != ASSETS_VERSION) {
                // Both streams are closed by use even if copying fails, and FileOutputStream
                // replaces any file already there.
                context.assets.open(inputDirectory.path).use { inputStream -> FileOutputStream(outputFile).use { outputStream -> ViewUtils.copyStream(inputStream, outputStream) } }
            }
        }

        return outputPath
    }

    @Throws(IOException::class)
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream): Long {
        // Reads until read returns -1 and returns the total bytes written; neither stream is
        // closed or flushed here, the caller owns both.
        var count: Long = 0
        val buffer = ByteArray(ViewUtils.PDF_COPY_BUFFER_SIZE)
        var bytesRead = input.read(buffer)
        while (bytesRead >= 0) {
            output.write(buffer, 0, bytesRead)
            count += bytesRead.toLong()
            bytesRead = input.read(buffer)
        }
        return count
    }

    @Throws(IOException::class)
    @JvmStatic
    fun copyDataSource(input: DataSource, outputStream: OutputStream): Long {
        var count: Long = 0
        // Copies in chunks of at most PDF_COPY_BUFFER_SIZE by offset; for a size of 100000 it
        // reads 65535 bytes at offset 0, then 34465 at offset 65535, and the loop ends once count
        // reaches 131070. The returned value is documentSize itself, not a running total.
        val documentSize = input.size
        while (count < documentSize) {
            val bytesToRead = min(PDF_COPY_BUFFER_SIZE.toLong(), documentSize - count).toInt()
            val inputBuffer = input.read(bytesToRead, count)
            outputStream.write(inputBuffer, 0, bytesToRead)
            count += PDF_COPY_BUFFER_SIZE.toLong()
        }
        return documentSize
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readAllBytes(inputStream: InputStream): ByteArray {
        // Starts with a 102400-byte buffer that grows as needed; the stream is left open for the
        // caller.
        val bos = ByteArrayOutputStream(102400)
        val buffer = ByteArray(PDF_COPY_BUFFER_SIZE)
        var bytesRead = inputStream.read(buffer)
        while (bytesRead >= 0) {
            bos.write(buffer, 0, bytesRead)
            bytesRead = inputStream.read(buffer)
        }
        return bos.toByteArray()
    }

    @JvmStatic
    fun getDocumentSize(source: DocumentSource): Long {
        val dataProvider = source.dataProvider
        // Data-provider sources report their own size; file sources are measured with File.length,
        // which gives 0 for a missing file.
        return if (dataProvider == null) File(source.fileUri.path!!).length() else dataProvider.size
    }

    @JvmStatic
    fun <T> nullToEmptyList(list: List<T>?): List<T> {
        // Collections.emptyList is immutable, so callers must not add to the result when the input
        // was null.
        return list ?: Collections.emptyList()
    }

    @JvmStatic
    fun <T> toSingletonList(`object`: T?): ArrayList<T>? {
        if (`object` == null) {
            return null
        }
        val list = ArrayList<T>(1)
        list.add(`object`)
        return list
    }

    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? {
        // Indexes at or beyond the list size give null instead of throwing.
        return if (list == null || list.size <= index) null else list[index]
    }

    @JvmStatic
    fun <T> toHashSet(set: Set<T>?): HashSet<T>? {
        if (set == null) return null
        // Like toArrayList, an existing HashSet is returned as the same instance and anything else
        // is copied; toHashMap below follows the same rule.
        if (set is HashSet) return set
        return HashSet(set)
    }

    @JvmStatic
    fun <K, V> toHashMap(map: Map<K, V>?): HashMap<K, V>? {
        if (map == null) return null
        if (map is HashMap) return map
        return HashMap(map)
    }

    @JvmStatic
    fun toIntegerList(values: IntArray?): List<Int>? {
        if (values == null) {
            return null
        }
        val list = ArrayList<Int>(values.size)
        for (value in values) {
            list.add(value)
        }
        return list
    }

    @JvmStatic
    fun <K, V> toUnmodifiableMap(vararg entries: MapEntry<K, V>): Map<K, V> {
        val map = HashMap<K, V>(entries.size)
        for (entry in entries) {
            // When two entries share a key the later one wins; the returned map throws on any
            // attempt to modify it.
            map[entry.key] = entry.value
        }
        return Collections.unmodifiableMap(map)
    }

    @JvmStatic
    fun getRectCenter(rect: RectF): PointF {
        return PointF(rect.centerX(), rect.centerY())
    }

    /**
     * Moves `rect` into `target`, using PDF coordinates (top is larger than bottom).
     */
    @JvmStatic
    fun fitRectInside(rect: RectF, target: RectF) {
        val rectWidth = rect.width()
        val targetWidth = target.width()
        // A rect that fits on this axis is shifted by the smallest amount that brings it inside
        // the target, keeping its size; rect left 90, right 130 in a target from 0 to 100 moves 30
        // to the left, giving 60 to 100.
        if (rectWidth <= targetWidth) {
            val left = rect.left
            if (left < target.left) {
                rect.left = target.left
                rect.right += (target.left - left)
            }
            val right = rect.right
            if (right > target.right) {
                rect.right = target.right
                rect.left -= (right - target.right)
            }
        } else {
            val excessWidth = (rectWidth - targetWidth) / 2f
            rect.left = -excessWidth
            rect.right = targetWidth + excessWidth
        }

        val top = rect.top
        val bottom = rect.bottom
        // Heights are top minus bottom because PDF y grows upward; a rect with top 120 and bottom
        // 80 inside a target with top 100 and bottom 0 moves down by 20, to 100 and 60.
        val height = top - bottom
        val targetHeight = target.top - target.bottom
        if (height <= targetHeight) {
            if (top > target.top) {
                rect.top = target.top
                rect.bottom = bottom - (top - target.top)
            }
            val currentBottom = rect.bottom
            if (currentBottom < target.bottom) {
                rect.bottom = target.bottom
                rect.top += (target.bottom - currentBottom)
            }
        } else {
            val excessHeight = (height - targetHeight) / 2f
            rect.top = targetHeight + excessHeight
            rect.bottom = -excessHeight
        }
    }

    /**
     * Moves `rect` into `target`, using view coordinates (bottom is larger than top).
     */
    @JvmStatic
    fun fitViewRectInside(rect: RectF, target: RectF) {
        val rectWidth = rect.width()
        val targetWidth = target.width()
        if (rectWidth <= targetWidth) {
            val left = rect.left
            if (left < target.left) {
                rect.left = target.left
                rect.right += (target.left - left)
            }
            val right = rect.right
            if (right > target.right) {
                rect.right = target.right
                rect.left -= (right - target.right)
            }
        } else {
            val excessWidth = (rectWidth - targetWidth) / 2f
            rect.left = -excessWidth
            rect.right = targetWidth + excessWidth
        }

        // In view coordinates bottom is the larger value, so height comes straight from height()
        // and a rect whose top is above the target's moves down.
        val rectHeight = rect.height()
        val targetHeight = target.height()
        if (rectHeight <= targetHeight) {
            val top = rect.top
            if (top < target.top) {
                rect.top = target.top
                rect.bottom += (target.top - top)
            }
            val bottom = rect.bottom
            if (bottom > target.bottom) {
                rect.bottom = target.bottom
                rect.top -= (bottom - target.bottom)
            }
        } else {
            val excessHeight = (rectHeight - targetHeight) / 2f
            rect.top = -excessHeight
            rect.bottom = targetHeight + excessHeight
        }
    }

    @JvmStatic
    fun computeFitRect(pageRect: RectF, annotationRect: RectF, allowWiden: Boolean): RectF {
        val annotationWidth = annotationRect.width()
        // PDF rects have top above bottom, so height() is negative and is negated to get a
        // positive size.
        val annotationHeight = -annotationRect.height()
        val pageWidth = pageRect.width()
        val pageHeight = -pageRect.height()

        // If we can't increase the annotation size and it already fits, keep it in its current size.
        if (!allowWiden && annotationWidth < pageWidth && annotationHeight < pageHeight) {
            return RectF(annotationRect)
        }

        // When allowWiden is false but the annotation does not fit, it is still scaled, here down,
        // to fill the page along one axis.
        val containerAspectRatio = pageWidth / pageHeight
        val annotationAspectRatio = annotationWidth / annotationHeight

        // Decide if the annotation shall scale to have the same width or height as the content area.
        val scaleAbs = if (annotationAspectRatio >= containerAspectRatio) {
            // Scale to the width.
            pageWidth / annotationWidth
        } else {
            // Scale to the height.
            pageHeight / annotationHeight
        }

        // Example: page 600 wide and 800 high at the origin, annotation 100 by 50: its ratio 2
        // beats 0.75, so the scale is 6, giving 600 by 300, placed at left 0 with top 800 - 250 =
        // 550 and bottom 250.
        val width = annotationWidth * scaleAbs
        val height = annotationHeight * scaleAbs

        // Center new bounds within the parent dimensions.
        val left = (pageWidth - width) / 2.0f + pageRect.left
        val top = pageRect.top - (pageHeight - height) / 2.0f

        return RectF(left, top, width + left, top - height)
    }

    @JvmStatic
    fun getDisabledAnnotationTypes(configuration: PdfConfiguration): EnumSet<AnnotationType> {
        // Redaction is added when unavailable even if the configuration does not exclude it;
        // EnumSet.copyOf needs a non-empty collection, hence the noneOf branch.
        val excludedTypes = ArrayList<AnnotationType>(configuration.excludedAnnotationTypes)
        if (!ServiceLocator.getSignatureHelper().isRedactionAvailable) {
            excludedTypes.add(AnnotationType.REDACT)
        }
        return if (excludedTypes.isEmpty()) EnumSet.noneOf(AnnotationType::class.java) else EnumSet.copyOf(excludedTypes)
    }

    @JvmStatic
    fun createPageRenderConfiguration(
        configuration: PdfConfiguration,
        editingContext: FormEditingContext
    ): PageRenderConfiguration {
        val builder = PageRenderConfiguration.Builder()
        builder.paperColor = configuration.paperColor
        // Highlight and required-field border colors are both 0 unless form editing is enabled for
        // this configuration and context; then both come from the form selection theme, which must
        // already be initialised.
        builder.formHighlightColor =
            if (!ServiceLocator.getSignatureHelper().isFormEditingEnabled(configuration, editingContext)) 0
            else getFormSelectionThemeConfiguration().highlightColor
        builder.formRequiredFieldBorderColor =
            if (ServiceLocator.getSignatureHelper().isFormEditingEnabled(configuration, editingContext))
                getFormSelectionThemeConfiguration().requiredFieldBorderColor
            else 0
        builder.toGrayscale = configuration.isToGrayscale
        builder.invertColors = configuration.isInvertColors
        // getConfiguredThemeColor gives null only when a theme is available and its color is 0; in
        // that case the builder keeps its own default.
        val themeColor = getConfiguredThemeColor()
        if (themeColor != null) {
            builder.themeColor = themeColor
        }
        return builder.build()
    }

    @JvmStatic
    fun addPreDrawListenerSafe(v: View, listener: ViewTreeObserver.OnPreDrawListener) {
        // The wrapper, not listener itself, is registered, so removing listener directly from the
        // observer would not match it.
        v.viewTreeObserver.addOnPreDrawListener(PreDrawListenerWrapper(v, listener))
    }

    @JvmStatic
    fun addGlobalLayoutListenerSafe(v: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        v.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListenerWrapper(v, listener))
    }

    /**
     * Fades from the current background of the view to the given drawable.
     */
    @JvmStatic
    fun animateBackground(view: View, drawable: Drawable, durationMs: Int) {
        val background = view.background
        // A view without a background fades in from transparent, because TransitionDrawable needs
        // two layers; the transition starts before it is installed, so the fade begins at once.
        val layers = arrayOf<Drawable>(background ?: ColorDrawable(0), drawable)
        val transition = TransitionDrawable(layers)
        transition.startTransition(durationMs)
        ViewBackgroundCompat.setBackgroundCompat(view, transition)
    }

    @JvmStatic
    fun setRoundedBackground(view: View, color: Int, cornerRadii: FloatArray) {
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        // cornerRadii goes straight to GradientDrawable, which expects eight values, an x and y
        // radius for each corner from top-left round to bottom-left.
        background.cornerRadii = cornerRadii
        background.setColor(color)
        ViewBackgroundCompat.setBackgroundCompat(view, background)
    }

    /**
     * The first candidate wins only when its ratio is strictly higher, so ties go to the second.
     */
    private fun selectBetterContrast(gray: Int, grey: Int, color: Int): Int {
        return if (ColorUtils.contrastRatio(gray, color) > ColorUtils.contrastRatio(grey, color)) {
            gray
        } else {
            grey
        }
    }

    @JvmStatic
    fun adjustColor(color: Int, toGrayscale: Boolean, invertColors: Boolean): Int {
        var result = color
        // Inversion happens before grayscale, which matches the combined matrix in getColorFilter:
        // since the weights add up to 100, the gray of the inverted color is 255 minus the gray of
        // the original, up to rounding.
        if (invertColors) {
            result = invertColor(result)
        }
        if (toGrayscale) {
            val red = Color.red(result)
            val green = Color.green(result)
            // Integer weights over 100 truncate; red 200, green 100, blue 50 gives (550 + 5900 +
            // 6000) / 100 = 124, kept with the original alpha.
            val gray = (Color.blue(result) * 11 + (green * 59 + red * 30)) / 100
            result = Color.argb(Color.alpha(result), gray, gray, gray)
        }
        return result
    }

    /**
     * Creates an empty temporary file with the given extension in the cache directory.
     *
     * @return The absolute path of the file, or `null` if it couldn't be created.
     */
    @JvmStatic
    fun createTemporaryFile(context: Context, extension: String): String? {
        return try {
            // A leading dot is dropped and one is added back, so pdf and .pdf both end in .pdf; if
            // getCacheDirectory could not create the folder, createTempFile throws and null is
            // returned after logging.
            val suffix = if (extension.startsWith(".")) extension.substring(1) else extension
            File.createTempFile("pspdf", ".$suffix", getCacheDirectory(context)).absolutePath
        } catch (e: IOException) {
            PdfLog.e("PSPDFKit", e, "Failed to create temporary file.")
            null
        }
    }

    @JvmStatic
    fun setDialogBackground(dialog: Dialog, color: Int, cornerRadius: Float) {
        // Returns without effect when the dialog has no window yet.
        val window = dialog.window ?: return

        val context = dialog.context
        val insetSize = context.resources.getDimensionPixelOffset(R.dimen.pspdf__inset_drawable_inset_size)
        val roundedRect = GradientDrawable().apply {
            setColor(color)
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
        }
        // The same inset on every side leaves a margin of transparent window area around the
        // rounded shape.
        val insetDrawable = InsetDrawable(roundedRect, insetSize, insetSize, insetSize, insetSize)
        window.setBackgroundDrawable(insetDrawable)
    }

    @JvmStatic
    fun getTintedDrawable(context: Context, drawableResource: Int, tintColor: Int): Drawable? {
        if (drawableResource == 0) {
            return null
        }
        val drawable = ResourceCompat.getDrawable(context, drawableResource) ?: return null
        // Mutated before tinting so the tint stays with this instance instead of reaching every
        // user of the resource.
        return tintDrawable(drawable.mutate(), tintColor)
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, tintColor: Int): Drawable {
        // The wrapped drawable is the one tinted and returned, so callers must use the return
        // value rather than the drawable they passed in.
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, tintColor)
        return wrappedDrawable
    }

    @JvmStatic
    fun getColorFilter(toGrayscale: Boolean, invertColors: Boolean): ColorFilter? {
        if (!toGrayscale && !invertColors) {
            return null
        }
        val matrix = when {
            // Grayscale plus inversion: each channel becomes 255 minus the weighted gray, the same
            // result adjustColor gets by inverting first and then graying. Alpha is copied
            // unchanged in every case.
            toGrayscale && invertColors -> ColorMatrix(
                floatArrayOf(
                    -0.3f, -0.59f, -0.11f, 0f, 255f,
                    -0.3f, -0.59f, -0.11f, 0f, 255f,
                    -0.3f, -0.59f, -0.11f, 0f, 255f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            // Plain inversion maps each channel c to 255 - c, so white becomes black and mid gray
            // stays close to gray.
            invertColors -> ColorMatrix(
                floatArrayOf(
                    -1f, 0f, 0f, 0f, 255f,
                    0f, -1f, 0f, 0f, 255f,
                    0f, 0f, -1f, 0f, 255f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            toGrayscale -> getGrayscaleColorMatrix()
            else -> ColorMatrix()
        }
        return ColorMatrixColorFilter(matrix)
    }

    /**
     * Returns the file name of the path without its extension.
     */
    @JvmStatic
    fun getFileNameWithoutExtension(path: String): String {
        val name = File(path).name
        val dotIndex = name.lastIndexOf('.')
        // A dot at index 0 is not taken as an extension start, so .nomedia stays whole;
        // report.v2.pdf gives report.v2.
        return if (dotIndex > 0) name.substring(0, dotIndex) else name
    }

    @JvmStatic
    fun getFileNameFromUri(uri: Uri): String? {
        val lastPathSegment = uri.lastPathSegment
        // Both an empty last segment and a name that becomes empty after stripping give null.
        if (lastPathSegment != null && lastPathSegment.isNotEmpty()) {
            val name = getFileNameWithoutExtension(lastPathSegment)
            if (name.isNotEmpty()) {
                return name
            }
        }
        return null
    }

    @JvmStatic
    fun setBackgroundTint(view: View, backgroundColor: Int) {
        // The tint goes onto a wrapped copy of the current background, which then replaces it on
        // the view.
        ViewBackgroundCompat.setBackgroundCompat(view, tintDrawable(view.background, backgroundColor))
    }

    @JvmStatic
    fun exceedsTouchSlop(context: Context, startX: Int, startY: Int, endX: Int, endY: Int): Boolean {
        // The straight-line distance must be strictly greater than the scaled touch slop; moving 3
        // and 4 pixels gives 5, so a slop of 5 is not exceeded.
        val deltaYSquared = Math.pow((endY - startY).toDouble(), 2.0)
        return Math.sqrt(Math.pow((endX - startX).toDouble(), 2.0) + deltaYSquared) >
            ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Returns `true` if both strings are empty or both are equal.
     */
    @JvmStatic
    fun stringsEqual(first: String?, second: String?): Boolean {
        // null and the empty string count as equal to each other; otherwise both must be non-null
        // and equal.
        return TextUtils.isEmpty(first) && TextUtils.isEmpty(second) || first != null && first == second
    }

    @JvmStatic
    fun requireActivity(view: View): Activity {
        // Same unwrapping as getActivity, but a context chain without an Activity throws
        // IllegalStateException instead of returning null.
        var context: Context? = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Can't retrieve activity from view context.")
    }

    @JvmStatic
    fun validateTheme(context: Context) {
        val attributes = context.obtainStyledAttributes(ThemeAttrs.Styleable.ATTRS)
        // Index 117 holds the windowActionBar flag.
        val hasWindowActionBar = attributes.getBoolean(117, true)
        val hasWindowNoTitle = attributes.getBoolean(ThemeAttrs.Styleable.WINDOW_NO_TITLE, false)
        // The action bar must be disabled and windowNoTitle set; either missing throws before the
        // color checks run.
        if (hasWindowActionBar || !hasWindowNoTitle) {
            throw InvalidThemeException("The theme used by the provided context does not disable the decor window action bar. Please use a theme that sets 'windowActionBar' to false and 'windowNoTitle' to true (e.g. Theme.AppCompat.NoActionBar) or define those values in your custom theme and apply it to the context.")
        }
        // The theme color entry and the entries at indexes 58 and 50 must all hold values,
        // otherwise InvalidThemeException is thrown.
        val hasThemeColors = attributes.hasValue(ThemeAttrs.Styleable.THEME_COLOR) &&
            attributes.hasValue(58) &&
            attributes.hasValue(50)
        if (!hasThemeColors) {
            throw InvalidThemeException("The theme used by the provided context does not specify values for theme color attributes. Please use a Theme.AppCompat.NoActionBar theme and define your colors for the colorPrimary, colorPrimaryDark, and colorAccent attributes.")
        }
        attributes.recycle()
    }

    @JvmStatic
    fun <T : Enum<T>> setFlag(set: EnumSet<T>, value: T, enabled: Boolean) {
        // The set is changed in place to match enabled, and repeating a call with the same
        // arguments changes nothing.
        if (enabled) {
            if (!set.contains(value)) {
                set.add(value)
            }
        } else {
            if (set.contains(value)) {
                set.remove(value)
            }
        }
    }

    @JvmStatic
    fun isPointInView(view: View, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // The event's own x and y are compared with the view's frame in its parent, so the event
        // must be in the parent's coordinates; the right and bottom edges are excluded.
        return x >= view.left && x < view.right && y >= view.top && y < view.bottom
    }

    @JvmStatic
    fun dispatchTouchEventWithOffset(view: View, ev: MotionEvent): Boolean {
        val parentView = view.parent ?: return false

        // On the first touch the parent is asked not to intercept, so the rest of the gesture
        // reaches the view.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parentView.requestDisallowInterceptTouchEvent(true)
        }

        // Translate the event into the coordinate space of the view while dispatching it.
        val offsetX = -view.left.toFloat()
        val offsetY = -view.top.toFloat()
        ev.offsetLocation(offsetX, offsetY)
        val handled = view.dispatchTouchEvent(ev)
        // The offset is undone after dispatch so the caller's event keeps its original
        // coordinates.
        ev.offsetLocation(-offsetX, -offsetY)

        return handled
    }

    @JvmStatic
    fun darkenColor(color: Int, factor: Float): Int {
        // A fully transparent color is treated as white.
        val referenceColor = if (color == 0x000000) -0x1 else color
        val lab = DoubleArray(3)
        ColorUtils.rgbToLab(Color.red(referenceColor), Color.green(referenceColor), Color.blue(referenceColor), lab)
        // Only the lightness channel is scaled, so the a and b channels, and with them the hue,
        // stay as they are; factor 0.8 turns lightness 60 into 48.
        lab[0] *= factor.toDouble()
        return ColorUtils.labToRgb(lab[0], lab[1], lab[2])
    }

    @JvmStatic
    fun createShadowGradient(direction: GradientDrawable.Orientation): GradientDrawable {
        val INNER_SHADOW_COLOR_MAX = 70
        val gradientColors = IntArray(2)
        // The shadow fades from gray 80 at alpha 70 out of 255 to fully transparent along
        // direction.
        gradientColors[0] = Color.argb(INNER_SHADOW_COLOR_MAX, 80, 80, 80) // start color
        gradientColors[1] = Color.argb(0, 0, 0, 0) // end color

        val drawable = GradientDrawable(direction, gradientColors)
        return drawable
    }

    @JvmStatic
    fun createCenteredRect(centerX: Float, centerY: Float, width: Float, height: Float): RectF {
        val halfWidth = width / 2f
        val halfHeight = height / 2f
        // Top is centerY plus half the height, giving PDF coordinates with top above bottom;
        // center (50, 50) with size 20 by 10 gives left 40, top 55, right 60, bottom 45.
        return RectF(centerX - halfWidth, centerY + halfHeight,
            centerX + halfWidth, centerY - halfHeight)
    }

    @JvmStatic
    fun computeOuterPadding(lineWidth: Float, extraPadding: Float): Float {
        // Both sides are counted, hence the doubling; line width 2 with extra 0 gives (1 + 3 + 0)
        // * 2 = 8, and widths below 1 still reserve 1.5 units.
        return (lineWidth / 2f + max(lineWidth, 1f) * 1.5f + extraPadding) * 2f
    }

    @JvmStatic
    fun computeFloatPadding(annotation: FreeTextAnnotation): Float {
        // One side of computeOuterPadding without extra padding; line width 2 gives 1 + 3 = 4, and
        // an unset width counts as 1.
        val lineWidth = annotation.properties.getNumber(PROPERTY_LINE_WIDTH, 1.0f).toFloat()
        return lineWidth / 2f + max(lineWidth, 1f) * 1.5f
    }

    @JvmStatic
    fun positionCalloutPoints(annotation: FreeTextAnnotation) {
        val callOutPoints = annotation.callOutPoints
        // Without callout points there is nothing to place and the box is left unchanged.
        if (callOutPoints.isEmpty()) {
            return
        }

        // The box is shrunk by the current insets first, so the new insets below replace the old
        // ones instead of being added to them.
        val boundingBox = annotation.getBoundingBox(null)
        val contentInsets = annotation.contentHelper.edgeInsets
        val adjustedBoundingBox = RectF(
            boundingBox.left + contentInsets.left,
            boundingBox.top - contentInsets.top,
            boundingBox.right - contentInsets.right,
            boundingBox.bottom + contentInsets.bottom
        )
        val box = PointF(adjustedBoundingBox.centerX(), adjustedBoundingBox.centerY())
        var knee: PointF? = null
        val pointer: PointF

        // Three points mean tip, knee and pointer; otherwise the second point is the pointer and
        // knee stays null, so the knee updates below are skipped.
        when (callOutPoints.size) {
            3 -> {
                knee = callOutPoints[1]
                pointer = callOutPoints[2]
            }
            else -> pointer = callOutPoints[1]
        }

        val tip = callOutPoints[0]
        // The angle from the content center to the tip is shifted into the range 0 to 360 so each
        // quarter around the box can be tested; with y growing upward, 90 is straight above, and
        // -30 becomes 330, the right-hand case.
        val angle = Math.toDegrees(atan2((tip.y - box.y).toDouble(), (tip.x - box.x).toDouble()))
        val normalizedAngle = (angle + 360) % 360

        if (normalizedAngle > 45.0 && normalizedAngle <= 135.0) {
            // Tail pointing top
            pointer.set(box.x, adjustedBoundingBox.top)
            // Place knee halfway between pointer and tip.
            knee?.set(pointer.x, pointer.y - (pointer.y - tip.y) / 2.0f)
        } else if (normalizedAngle > 135.0 && normalizedAngle <= 225.0) {
            // Tail pointing left
            pointer.set(adjustedBoundingBox.left, box.y)
            // Place knee halfway between pointer and tip.
            knee?.set(pointer.x - (pointer.x - tip.x) / 2.0f, pointer.y)
        } else if (normalizedAngle > 225.0 && normalizedAngle <= 315.0) {
            // Tail pointing bottom
            pointer.set(box.x, adjustedBoundingBox.bottom)
            // Place knee halfway between pointer and tip.
            knee?.set(pointer.x, pointer.y - (pointer.y - tip.y) / 2.0f)
        } else {
            // Tail pointing right
            pointer.set(adjustedBoundingBox.right, box.y)
            // Place knee halfway between pointer and tip.
            knee?.set(pointer.x - (pointer.x - tip.x) / 2.0f, pointer.y)
        }

        // Expand the bounding box so that it contains the tip.
        val boundsExpansion = annotation.properties.getNumber(PROPERTY_LINE_WIDTH, 1.0f).toFloat() * 1.5f + ANNOTATION_CALLOUT_PADDING
        // Each inset is how far the tip plus the expansion reaches past that side of the content
        // box, or zero. With line width 1 the expansion is 1.5 + 15 = 16.5, so a tip at y 130 over
        // a content top of 100 gives a top inset of 46.5.
        val adjustedContentInsets = EdgeInsets(
            max(tip.y + boundsExpansion - adjustedBoundingBox.top, 0f),
            max(adjustedBoundingBox.left - (tip.x - boundsExpansion), 0f),
            max(adjustedBoundingBox.bottom - (tip.y - boundsExpansion), 0f),
            max(tip.x + boundsExpansion - adjustedBoundingBox.right, 0f))

        // Update boundingBox.
        adjustedBoundingBox.bottom -= adjustedContentInsets.bottom
        adjustedBoundingBox.top += adjustedContentInsets.top
        adjustedBoundingBox.left -= adjustedContentInsets.left
        adjustedBoundingBox.right += adjustedContentInsets.right

        CoreUtils.requireArgumentNotNull(adjustedBoundingBox, "newBoundingBox")
        // The grown box and the matching insets are stored together, and the points moved in place
        // are handed back through the callOutPoints setter.
        annotation.properties.put(PROPERTY_BOUNDING_BOX, RectF(adjustedBoundingBox))
        annotation.contentHelper.edgeInsets = adjustedContentInsets
        annotation.callOutPoints = callOutPoints
    }

    @JvmStatic
    fun copyPathTransformed(source: Path, destination: Path, transform: Matrix) {
        // Source is left untouched; destination is overwritten with a copy of it and then
        // transformed.
        destination.set(source)
        destination.transform(transform)
    }

    @JvmStatic
    fun measureContentsSize(
        annotation: FreeTextAnnotation,
        maxWidth: Float,
        cachedTextPaint: TextPaint?
    ): Size {
        val contentEdgeInsets = annotation.contentHelper.edgeInsets
        val lineWidth = annotation.properties.getNumber(PROPERTY_LINE_WIDTH, 1.0f).toFloat()
        // Border padding for both sides: line width 2 gives 2 * 1.5 * 2 = 6, and widths below 1
        // count as 1.
        val padding = max(lineWidth, 1.0f) * 1.5f * 2.0f
        // A supplied paint is used as is. Otherwise one is built from the annotation's font name
        // and text size, using the default font when the name is not found; without a font name no
        // typeface is set.
        val paint = cachedTextPaint ?: TextPaint().apply {
            // Set typeface if available
            val fontname = annotation.properties.getString(PROPERTY_FONT_NAME)
            if (fontname != null) {
                val fontInfo: FontInfo? = ServiceLocator.getSearchIndex().getFontByName(fontname)
                val typeface = if (fontInfo != null) fontInfo.typeface else AnnotationUtils.getDefaultFont().typeface
                setTypeface(typeface)
            }

            // Set text size
            textSize = annotation.properties.getNumber(PROPERTY_TEXT_SIZE, 0.0f).toFloat()

            isAntiAlias = true
        }

        // Missing contents are measured as an empty string, which still lays out as one line.
        val text = annotation.properties.getString(PROPERTY_CONTENTS) ?: ""
        // Both branches lay out with normal alignment, unit line spacing and no font padding; the
        // width is at least 1 pixel, so zero or negative widths never reach the layout.
        val staticLayout: Layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DynamicLayout.Builder
                .obtain(
                    text,
                    paint,
                    max(1, maxWidth.toInt())
                )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.LTR)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .setUseLineSpacingFromFallbacks(true)
                .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                .setJustificationMode(Layout.JUSTIFICATION_MODE_NONE)
                .setEllipsize(null)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                text,
                paint,
                max(1, maxWidth.toInt()),
                Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false
            )
        }
        // Height runs from the first line's top to the last line's bottom; width is the widest
        // line's left-to-right span, not the layout width.
        val measuredHeight = staticLayout.getLineBottom(staticLayout.lineCount - 1) - staticLayout.getLineTop(0)
        var measuredWidth = staticLayout.getLineRight(0) - staticLayout.getLineLeft(0)
        for (i in 1 until staticLayout.lineCount) {
            measuredWidth = max(measuredWidth, staticLayout.getLineRight(i) - staticLayout.getLineLeft(i))
        }

        // Example: line width 2, zero insets and text measured at 100 by 20 give width 4 + 100 + 6
        // = 110 and height 20 + 6 + 2 = 28.
        return Size(2f * lineWidth + (contentEdgeInsets.left + contentEdgeInsets.right + measuredWidth + padding),
            contentEdgeInsets.top + contentEdgeInsets.bottom + measuredHeight + padding + lineWidth)
    }

    @JvmStatic
    fun resizeAnnotationToFitText(
        annotation: FreeTextAnnotation,
        pageSize: Size,
        widthScaleMode: ScaleMode,
        heightScaleMode: ScaleMode,
        cachedTextPaint: TextPaint?
    ) {
        // Nothing is measured or written when neither axis may change.
        if (widthScaleMode == ScaleMode.FIXED && heightScaleMode == ScaleMode.FIXED) {
            return
        }

        val contentEdgeInsets = annotation.contentHelper.edgeInsets
        val boundingBox = annotation.getBoundingBox(null)
        var lineWidth = annotation.properties.getNumber(PROPERTY_LINE_WIDTH, 1.0f).toFloat()
        val padding = max(lineWidth, 1.0f) * 1.5f
        // For a FIXED width, text wraps within the current box minus insets and padding; otherwise
        // it may use the page width, and lineWidth is doubled so twice the border width is
        // subtracted before measuring.
        val maxWidth = when (widthScaleMode) {
            ScaleMode.FIXED -> boundingBox.width() - contentEdgeInsets.left - contentEdgeInsets.right - padding * 2f
            else -> {
                lineWidth *= 2f
                pageSize.width - contentEdgeInsets.left - contentEdgeInsets.right - padding * 2f
            }
        }

        val measuredSize = measureContentsSize(annotation, maxWidth - lineWidth, cachedTextPaint)
        // EXPAND only grows to the measured size, SCALE takes the measured size even when smaller,
        // and FIXED keeps the current size; width and height are then capped at the page's width
        // and height.
        var newWidth = when (widthScaleMode) {
            ScaleMode.FIXED -> boundingBox.width()
            ScaleMode.EXPAND -> max(measuredSize.width, boundingBox.width())
            ScaleMode.SCALE -> measuredSize.width
        }
        newWidth = min(pageSize.width, newWidth)

        val newHeight = min(pageSize.height, when (heightScaleMode) {
            ScaleMode.FIXED -> abs(boundingBox.height())
            ScaleMode.EXPAND -> max(measuredSize.height, abs(boundingBox.height()))
            ScaleMode.SCALE -> measuredSize.height
        })

        val calloutIntent = FreeTextAnnotation.FreeTextAnnotationIntent.values()[annotation.properties.getNumber(PROPERTY_INTENT, 0).toInt()]
        // Callouts keep their top edge and take the new size directly; a box that would pass the
        // page's right edge is anchored to its old right edge instead, so page width 600, old
        // right 600 and new width 150 give left 450.
        if (calloutIntent === FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
            // Keep the top edge and move the box to the left if it would leave the page.
            val newBoundingBox: RectF
            if (boundingBox.left + newWidth > pageSize.width) {
                newBoundingBox = RectF(boundingBox.right - newWidth, boundingBox.top, boundingBox.right,
                    boundingBox.top - newHeight)
            } else {
                newBoundingBox = RectF(boundingBox.left, boundingBox.top, boundingBox.left + newWidth,
                    boundingBox.top - newHeight)
            }

            CoreUtils.requireArgumentNotNull(newBoundingBox, "newBoundingBox")
            annotation.properties.put(PROPERTY_BOUNDING_BOX, RectF(newBoundingBox))
        } else {
            // Other free texts set their content size through the content helper, and the
            // resulting box is read back from the annotation after both helper calls.
            annotation.contentHelper.setContentSize(RectF(0f, 0f, newWidth, newHeight), false)
            annotation.contentHelper.adjustBoundsForRotation(1f)

            val bounds = annotation.getBoundingBox(null)
            val newLeft: Float
            // Horizontal placement follows the callout rule: keep the left edge unless the new
            // width would pass the page's right edge, then keep the right edge.
            val newRight: Float = if (boundingBox.left + bounds.width() > pageSize.width) {
                newLeft = boundingBox.right - bounds.width()
                boundingBox.right
            } else {
                newLeft = boundingBox.left
                newLeft + bounds.width()
            }

            val newTop: Float
            // If the new height would reach below y 0, the box sits on the bottom with top equal
            // to its height; otherwise the top stays, and because height() is negative for these
            // PDF rects, adding it moves the bottom down.
            val newBottom: Float = if (boundingBox.top - abs(bounds.height()) < 0) {
                newTop = abs(bounds.height())
                0f
            } else {
                newTop = boundingBox.top
                newTop + bounds.height()
            }

            val newBoundingBox = RectF(newLeft, newTop, newRight, newBottom)

            // A box pushed past the left edge, for example by right-anchoring a box wider than the
            // space left of it, is shifted right until its left is 0, keeping its width.
            if (newBoundingBox.left < 0) {
                val leftOffset = -newBoundingBox.left
                newBoundingBox.left += leftOffset
                newBoundingBox.right += leftOffset
            }

            CoreUtils.requireArgumentNotNull(newBoundingBox, "newBoundingBox")
            annotation.properties.put(PROPERTY_BOUNDING_BOX, RectF(newBoundingBox))
        }
    }
}
