/*
 * Adds callbacks to UiListener for setting the activity title from configuration and document
 * state, and for visibility changes.
 */
package o;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;

public interface PdfActivityListener extends UiListener {
    void onSetActivityTitle(final PdfActivityConfiguration pdfActivityConfiguration, final DocumentState documentState);

    void onUserInterfaceVisibilityChanged(final boolean visible);
}
