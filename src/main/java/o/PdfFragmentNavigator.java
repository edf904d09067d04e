/*
 * Routes document clicks into a PdfFragment: a link click runs the link's action, and a page click
 * moves to the page index stored on the clicked annotation and selects that annotation.
 */
package o;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.PdfFragment;

public final class PdfFragmentNavigator implements DocumentClickListeners.OnLinkClickListener, DocumentClickListeners.OnPageClickListener
{
    private final PdfFragment fragment;
    
    public PdfFragmentNavigator(final PdfFragment other) {
        c.a(other, "fragment");
        this.fragment = other;
    }
    
    @Override
    public final void onLinkClick(final LinkTarget target) {
        final LinkAction action = target.action;
        // Links without an action are ignored.
        if (action != null) {
            this.fragment.executeAction(action);
        }
    }
    
    @Override
    public final void onPageClick(final PageAnnotation annotation) {
        final int intValue = annotation.properties.a(1, Integer.MIN_VALUE).intValue();
        // A negative page value ends the handler without touching the fragment.
        if (intValue < 0) {
            return;
        }
        // Page change and selection happen between beginNavigation and endNavigation, so both run
        // as one navigation step.
        this.fragment.beginNavigation();
        this.fragment.setPageIndex(intValue, false);
        this.fragment.setSelectedAnnotation(annotation);
        this.fragment.endNavigation();
    }
}
