/*
 * Forwards any click it receives to the toolbar's listener as a search click, ignoring which view
 * was clicked.
 */
package internal;

import android.view.View;

public class SearchButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public SearchButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.clickListener.onSearchClicked();
    }
}
