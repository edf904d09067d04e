package o;

import com.pspdfkit.utils.PdfLog;

/**
 * Logs any error while trying to invalidate the image thumbnail.
 */
public final class ThumbnailInvalidationErrorHandler implements toCanonical {

    public static final ThumbnailInvalidationErrorHandler INSTANCE = new ThumbnailInvalidationErrorHandler();

    private ThumbnailInvalidationErrorHandler() { }

    @Override
    public final void accept(Object th) {
        // The argument is cast to Throwable, so passing anything else throws ClassCastException.
        PdfLog.w("PSPDFKit", (Throwable)th, "Failed to invalidate the image thumbnail.", new Object[0]);
    }
}
