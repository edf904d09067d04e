package com.prirero.android.adapters.listviews;

/** Told by a list adapter how its last filtering or search ended. */
public interface FilteringFinishedListener {

    enum FilterResult { SOME_MATCH, NOTHING_MATCH_FILTERS, NOTHING_MATCH_SEARCH }

    void onFilteringFinished(FilterResult filterResult);
}
