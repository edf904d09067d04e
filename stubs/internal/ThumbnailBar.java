// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: a row
// of one thumbnail per page (the page number); a tap reports the page. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;

public class ThumbnailBar extends LinearLayout {
    public interface OnPageChangedListener {
        void onPageChanged(ThumbnailBar thumbnailBar, int pageIndex);
    }

    public final ThumbnailBarMode mode = new ThumbnailBarMode(this);
    private OnPageChangedListener listener;

    public ThumbnailBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) { this.listener = listener; }

    public void setDocument(PdfDocument document, PdfConfiguration configuration) {
        removeAllViews();
        for (int i = 0; i < document.getPageCount(); i++) {
            final int pageIndex = i;
            final TextView thumbnail = new TextView(getContext());
            thumbnail.setText(String.valueOf(i + 1));
            thumbnail.setGravity(Gravity.CENTER);
            thumbnail.setOnClickListener(v -> { if (listener != null) listener.onPageChanged(this, pageIndex); });
            addView(thumbnail, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSelectedPage(0);
    }

    void setSelectedPage(int pageIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pageIndex ? Color.YELLOW : Color.WHITE);
        }
    }
}
