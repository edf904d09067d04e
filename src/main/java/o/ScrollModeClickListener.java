/*
 * Click listener that, on each click, passes its stored controller and scroll mode to
 * PageModeController.applyScrollMode.
 */
package o;

import android.view.View;

import com.pspdfkit.configuration.page.PageScrollMode;

public final class ScrollModeClickListener implements View.OnClickListener
{
    private PageModeController controller;
    private PageScrollMode scrollMode;
    
    public ScrollModeClickListener(final PageModeController controller, final PageScrollMode scrollMode) {
        this.controller = controller;
        this.scrollMode = scrollMode;
    }
    
    @Override
    public final void onClick(final View view) {
        PageModeController.applyScrollMode(this.controller, this.scrollMode);
    }
}
