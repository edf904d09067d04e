/*
 * Forwards any click it receives to the toolbar's listener as a share click, ignoring which view
 * was clicked.
 */
package internal;

import android.view.View;

public class ShareButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public ShareButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.clickListener.onShareClicked();
    }
}
