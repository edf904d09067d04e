package shared;

import com.prirero.android.models.navdoc.DocumentNavDoc;

/**
 * The one PDF being opened: set when a document nav item starts loading, cleared when the loading
 * screen hands the file on to the document screen.
 */
public final class PdfLoadingState {
    private static final PdfLoadingState INSTANCE = new PdfLoadingState();

    public boolean isLoading;
    public DocumentNavDoc navDoc;

    private PdfLoadingState() {
    }

    public static PdfLoadingState getInstance() {
        return INSTANCE;
    }
}
