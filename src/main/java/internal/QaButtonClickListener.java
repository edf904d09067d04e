/*
 * Forwards any click it receives to the toolbar's listener as a Q&A click, ignoring which view was
 * clicked.
 */
package internal;

import android.view.View;

public class QaButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public QaButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.clickListener.onQnAClicked();
    }
}
