/*
 * ViewerComponent that also returns a PdfFragment through getFragment.
 */
package o;

import com.pspdfkit.ui.PdfFragment;

public interface PdfFragmentProvider extends ViewerComponent {
    PdfFragment getFragment();
}
