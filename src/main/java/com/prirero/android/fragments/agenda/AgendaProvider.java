package com.prirero.android.fragments.agenda;

import com.prirero.android.models.navdoc.AgendaNavDoc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the agenda's day pages ask their parent for: the days, the first page of each, the empty
 * state, and the search and filters to send with every page request.
 */
public interface AgendaProvider {

    long getLastNarrowingTimestamp();

    int getNumberOfDays();

    ArrayList<Integer> getCalendarIndices();

    AgendaNavDoc.EmptyStateData getEmptyStateData();

    AgendaNavDoc getAgendaNavDoc();

    Map<String, Object> getFirstPage(int position);

    List<Map<String, Object>> getFilters();

    String getSearchText();
}
