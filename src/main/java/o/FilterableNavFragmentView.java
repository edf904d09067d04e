package o;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc;
import com.prirero.android.utils.RenderValues;

import java.util.List;

/**
 * View side of a nav screen whose content can be filtered: the subclass applies the selected
 * filters; this base themes the root, runs nav events and gives the translator.
 */
public abstract class FilterableNavFragmentView<ND extends SearchableAndFilterableNavDoc, F extends Fragment>
        extends NavView<ND, F> {

    public FilterableNavFragmentView(F fragment, ND navDoc, View view) {
        super(fragment, navDoc, view);
    }

    public abstract void applyFilters(FiltersDocument filtersDocument);

    /** The nav's theme on the root view. */
    protected void applyBaseTheme() {
        Themer.themeView(view, ThemeHelper.getInstance().getTheme().getNav(navDoc), null);
    }

    protected void triggerNavEvents(List<NavEvent> specs, RenderValues renderValues) {
        NavEventDispatcher.dispatch(specs, null, renderValues, getContext());
    }

    /** Marks the root as holding a pager, as the other paged screens do. */
    protected void bindViewPager(ViewPager pager) {
        view.setTag("with_pager");
    }

    public Translator getTranslator() {
        return Injection.translator();
    }

    /** Shows the current nav doc again. */
    public void update() {
        refresh();
    }
}
