/*
 * Click listener bound to a thumbnail bar and a second object captured at construction. Each click
 * passes both to the static PdfStaticThumbnailBar.RemoteActionCompatParcelizer and ignores the
 * clicked view.
 */
package o;

import android.view.View;

import com.pspdfkit.framework.we;
import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

public final class ThumbnailClickListener implements View.OnClickListener {
    private PdfStaticThumbnailBar thumbnailBar;
    private we item;

    public ThumbnailClickListener(PdfStaticThumbnailBar pdfStaticThumbnailBar, we item) {
        this.thumbnailBar = pdfStaticThumbnailBar;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        PdfStaticThumbnailBar.RemoteActionCompatParcelizer(this.thumbnailBar, this.item);
    }
}
