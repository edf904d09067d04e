/*
 * Keeps the user's filter selections in filtersDocument, which is built from the nav doc's filter
 * settings on first load, replaced whenever a value arrives in the back stack entry's saved state
 * under FILTERS_KEY, and passed to the filter screen when the menu item is tapped. addFiltersMenu
 * wires the menu item and loadAndBuildFiltersChoices builds the document and applies selections to
 * navView; both set the icon from whether any filter is selected. The options menu is always
 * requested.
 */
package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.Filter;
import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.FilterableNavBinder;
import app.MustacheHelper;

/**
 * A base class that provides common search/filter actionbar menu item handling and filter application on the
 * navView.
 */
abstract public class FilterableNavFragment<ND extends SearchableAndFilterableNavDoc, V extends FilterableNavBinder<?,?>>
        extends ScrollableNavFragment<ND, V> {

    /**
     * This represents the state of current filter selections
     */
    protected FiltersDocument filtersDocument;

    /**
     * Reference to current filter icon in action bar
     */
    protected MenuItem filtersMenuItem;

    /**
     * Set to true once user tapped on the filter button.
     */
    protected boolean filterMenuClicked;

    /**
     * Saved-state key the filter result is observed under; it is the class's fully qualified name.
     */
    public static final String FILTERS_KEY = FilterableNavFragment.class.getName();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view lifecycle owner stops updates once the view is destroyed. The
        // observer only stores the document; the icon and navView change on the next
        // addFiltersMenu or loadAndBuildFiltersChoices call.
        NavController controller = NavHostFragment.findNavController(this);
        NavBackStackEntry currentEntry = controller.getCurrentBackStackEntry();

        if (currentEntry != null) {
            currentEntry.getSavedStateHandle().<FiltersDocument>getLiveData(FILTERS_KEY)
                            .observe(getViewLifecycleOwner(), new Observer<FiltersDocument>() {
                                @Override
                                public void onChanged(FiltersDocument result) {
                                    filtersDocument = result;
                                }
                            });
        }
    }

    protected boolean shouldAddFilterMenu() {
        // Requires a nav doc with an id and at least one filter setting.
        return navDoc != null && navDoc.getFilterSettings() != null && navDoc.getFilterSettings().size() > 0 &&
                navDoc.getId() != null;
    }

    protected boolean shouldDisplaySearch() {
        return navDoc != null && navDoc.isSearchable();
    }

    protected final void addFiltersMenu(MenuItem filtersMenuItem) {
        // The reference is kept even when the item ends up hidden, so loadAndBuildFiltersChoices
        // can still update its icon.
        if (filtersMenuItem == null) return;

        this.filtersMenuItem = filtersMenuItem;

        if (!shouldAddFilterMenu()) {
            filtersMenuItem.setVisible(false);
            return;
        }

        // Before the first load the document is null and the icon is left as inflated.
        if (this.filtersDocument != null) {
            filtersMenuItem.setIcon(filtersDocument.hashSelectedFilters() ?
                    R.drawable.ic_filter_selected : R.drawable.ic_filter_unselected);
            Themer.tintMenuItem(filtersMenuItem, ContrastModeColor.Primary);
        }

        filtersMenuItem.setOnMenuItemClickListener(item -> {
            filterMenuClicked = true;
            showFilterFragmentEventually();
            return true;
        });
    }

    private void showFilterFragmentEventually() {
        // filtersDocument may still be null if the user taps before the filters were loaded; the
        // screen opens non-fullscreen.
        Bundle args = FilterFragment.filterArgs(navDoc.getId(), filtersDocument);
        args.putBoolean("fullscreen", false);
        NavHostFragment.findNavController(this).navigate(R.id.to_fragment_filter, args);
    }

    /**
     * Builds the available selectable filter choices on first load from the content rows, updates the filter
     * menu icon and applies the selected filters to the navView.
     *
     * @param alwaysContinueToBuildSomething set this to true to apply the filters to the navView even when no
     *                                       filter is selected
     */
    protected void loadAndBuildFiltersChoices(boolean alwaysContinueToBuildSomething, List<? extends BaseRowInfo> contentRows) {
        // Without an id or filter settings no filter document is ever built.
        if (navDoc.getId() == null || navDoc.getFilterSettings() == null) {
            return; // nothing to do
        }

        // Later calls keep the existing document, so user selections survive and new rows do not
        // change the choices.
        if (filtersDocument == null) {
            // on first load only
            ArrayList<Filter> filters = renderedFilters(navDoc.getFilterSettings(), contentRows);
            filtersDocument = new FiltersDocument();
            filtersDocument.setId(FiltersDocument.generateFilterId(navDoc));
            filtersDocument.setAvailableFilters(filters);
        }

        if (filtersMenuItem != null) {
            filtersMenuItem.setIcon(filtersDocument.hashSelectedFilters() ?
            R.drawable.ic_filter_selected : R.drawable.ic_filter_unselected);
            Themer.tintMenuItem(filtersMenuItem, ContrastModeColor.Primary);
        }

        // Example: with the flag false and nothing selected, only the icon is updated; with the
        // flag true an empty selection is still applied to navView.
        if (!alwaysContinueToBuildSomething && !filtersDocument.hashSelectedFilters())
            return; // nothing to do further

        if (navView != null) {
            // The toast appears only when something is selected.
            if (filtersDocument.hashSelectedFilters()) {
                navView.showMessage(getTrHelper().translate("filters.applying_filters"), Toast.LENGTH_SHORT);
            }

            navView.applyFilters(filtersDocument);
        }
    }

    /**
     * Builds a filter for each non-reset filter setting. The choices are the predefined values or, when there are
     * none, the values rendered for each given row.
     */
    protected ArrayList<Filter> renderedFilters(List<FilterSettings> allFilterSettings, List<? extends BaseRowInfo> searchRowInfo) {
        // These render values are empty, so title templates render without any row data.
        final RenderValues renderingValues = new RenderValues();
        ArrayList<Filter> filters = new ArrayList<>(allFilterSettings.size());

        for (FilterSettings filterSettings : allFilterSettings)
        {
            if (filterSettings.isReset()) {
                continue;
            }

            Filter filter = new Filter();
            String title = MustacheHelper.render(filterSettings.getTitleTemplate(), renderingValues);
            filter.setTitle(title);
            filter.setCollapsed(filterSettings.isCollapsed());
            final List<String> filterChoices = new ArrayList<>();

            // Predefined values take precedence; row values are used only when none are
            // predefined.
            if (filterSettings.getPredefinedValues().isEmpty()) {
                // find choices from the rendered row values
                if (searchRowInfo != null) {
                    for (BaseRowInfo data : searchRowInfo) {
                        final List<String> renderedValues = filterSettings.getRenderedFilterChoiceValuesForRow(data.renderValues);
                        // Drops values already collected from earlier rows, e.g. rows yielding [A,
                        // B] then [B, C] give A, B, C.
                        renderedValues.removeAll(filterChoices);
                        filterChoices.addAll(renderedValues);
                    }
                }
            }
            else {
                filterChoices.addAll(filterSettings.getPredefinedValues());
            }

            // Case-insensitive, so "banana", "Apple", "cherry" become Apple, banana, cherry;
            // predefined values are sorted too and lose their configured order.
            Collections.sort(filterChoices, String.CASE_INSENSITIVE_ORDER);
            filter.setChoicesName(filterChoices);
            filters.add(filter);
        }

        return filters;
    }

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }
}
