/*
 * Forwards any click it receives to the toolbar's listener as a grid click, ignoring which view
 * was clicked.
 */
package internal;

import android.view.View;

public class GridButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public GridButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.clickListener.onGridClicked();
    }
}
