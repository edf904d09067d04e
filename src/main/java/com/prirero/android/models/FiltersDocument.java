package com.prirero.android.models;

import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The filters of one list screen: the groups offered and, per group position, the positions of the
 * chosen choices.
 */
public class FiltersDocument implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private ArrayList<Filter> availableFilters = new ArrayList<>();
    private Map<Integer, Set<Integer>> selectedFilterChoices = new HashMap<>();

    /** The filters of a screen are kept under its document's id. */
    public static String generateFilterId(NavDoc navDoc) {
        return "filters_" + navDoc.getId();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public ArrayList<Filter> getAvailableFilters() { return availableFilters; }
    public void setAvailableFilters(ArrayList<Filter> availableFilters) { this.availableFilters = availableFilters; }
    public Map<Integer, Set<Integer>> getSelectedFilterChoices() { return selectedFilterChoices; }
    public void setSelectedFilterChoices(Map<Integer, Set<Integer>> choices) { this.selectedFilterChoices = choices; }

    /** True when at least one choice is selected in some group. */
    public boolean hashSelectedFilters() {
        for (Set<Integer> choices : selectedFilterChoices.values()) {
            if (choices != null && !choices.isEmpty()) return true;
        }
        return false;
    }

    public void clearSelectedFilters() {
        selectedFilterChoices.clear();
    }
}
