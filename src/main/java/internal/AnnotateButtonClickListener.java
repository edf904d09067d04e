/*
 * Forwards any click it receives to the toolbar's listener as an edit click, ignoring which view
 * was clicked.
 */
package internal;

import android.view.View;

public class AnnotateButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public AnnotateButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.clickListener.onEditClicked();
    }
}
