package shared;

/**
 * Called before a document nav item opens a PDF.
 */
public final class PdfLoader {
    public static final PdfLoader INSTANCE = new PdfLoader();

    private PdfLoader() {
    }

    /**
     * Makes sure the loading state exists before it is read.
     */
    public void prepare() {
        PdfLoadingState.getInstance();
    }
}
