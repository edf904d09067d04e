/*
 * Base for nav views whose fragment supports filtering: each subclass decides how a
 * FiltersDocument is applied, and all of them can show short user messages as toasts.
 */
package o;

import android.view.View;
import android.widget.Toast;

import com.prirero.android.fragments.FilterableNavFragment;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.NavDoc;

public abstract class FilterableNavBinder<ND extends NavDoc, F extends FilterableNavFragment>
                                                             extends NavView<ND, F> {

    protected FilterableNavBinder(F fragment, ND navDoc, View view) {
        super(fragment, navDoc, view);
    }

    public abstract void applyFilters(FiltersDocument filterDocument);

    /**
     * duration goes straight to Toast.makeText, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void showMessage(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }
}
