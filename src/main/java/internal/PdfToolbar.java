package internal;

import android.view.View;

/**
 * The document screen's action-bar buttons and who hears their clicks.
 */
public class PdfToolbar {
    public final PdfToolbarContract.ClickListener clickListener;
    public View searchButton;
    public View gridButton;
    public View annotateButton;
    public View qaButton;
    public View shareButton;

    public PdfToolbar(PdfToolbarContract.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
