// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: a grid
// of one cell per page (the page number); a tap reports the page. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class ThumbnailGrid extends GridLayout implements DocumentListener {
    public interface OnPageClickListener {
        void onPageClick(ThumbnailGrid thumbnailGrid, int pageIndex);
    }

    private OnPageClickListener listener;

    public ThumbnailGrid(Context context) {
        super(context);
        setColumnCount(3);
    }

    public void setOnPageClickListener(OnPageClickListener listener) { this.listener = listener; }

    public void setDocument(PdfDocument document, PdfConfiguration configuration) {
        removeAllViews();
        for (int i = 0; i < document.getPageCount(); i++) {
            final int pageIndex = i;
            final TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(i + 1));
            cell.setGravity(Gravity.CENTER);
            cell.setOnClickListener(v -> { if (listener != null) listener.onPageClick(this, pageIndex); });
            addView(cell);
        }
    }

    public boolean isDisplayed() { return getVisibility() == VISIBLE; }

    public void show() { setVisibility(VISIBLE); }

    public void hide() { setVisibility(INVISIBLE); }
}
