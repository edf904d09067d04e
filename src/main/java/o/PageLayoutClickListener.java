/*
 * Captures a settings view and a page layout mode; each click passes both to
 * SettingsView.selectPageLayoutMode, whatever view was clicked.
 */
package o;

import android.view.View;

import com.pspdfkit.configuration.page.PageLayoutMode;

public final class PageLayoutClickListener implements View.OnClickListener {
    private SettingsView target;
    private PageLayoutMode mode;

    public PageLayoutClickListener(SettingsView target, PageLayoutMode mode) {
        this.target = target;
        this.mode = mode;
    }

    public final void onClick(View view) {
        SettingsView.selectPageLayoutMode(this.target, this.mode);
    }
}
