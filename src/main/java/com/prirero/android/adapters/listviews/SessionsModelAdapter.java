/*
 * Builds the group structure from the flat rows once, then lets SessionsFilter swap in filtered
 * copies of it. The list getters read groups, which points at allGroups until the first
 * publishResults replaces it. A filtering run walks allGroups on the Filter's worker thread,
 * builds new Group objects holding the surviving children, and publishResults installs them and
 * reports one of three outcomes to the listener. Search text, template and selected filters must
 * be set on the filter before filter() is called, since performFiltering ignores its constraint
 * argument.
 */
package com.prirero.android.adapters.listviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.MustacheHelper;
import o.BaseRowInflater;

/**
 * The sessions of one page as an expandable list: a master session heads a group and the sessions
 * after it are its children; a session before any master is a group of its own. Each row is drawn
 * by the inflater of its session type. The filter narrows rows by the search text (rendered from
 * the search template, else title and subtitle) and the selected filter choices; a group stays when
 * it or one of its children matches.
 */
public class SessionsModelAdapter extends BaseExpandableListAdapter implements Filterable {

    private final FilteringFinishedListener listener;
    private final Context context;
    private final SessionsNavDoc navDoc;
    /**
     * Filled only by the constructor and never changed afterwards; every filtering run starts
     * again from this full list.
     */
    private final List<Group> allGroups = new ArrayList<>();
    /**
     * What the expandable list shows. It is the same list object as allGroups until a filter
     * result is published.
     */
    private List<Group> groups = new ArrayList<>();
    private final SessionsFilter filter = new SessionsFilter();

    public SessionsModelAdapter(FilteringFinishedListener listener, Context context, SessionsNavDoc navDoc, List<BaseRowInfo> rows) {
        this.listener = listener;
        this.context = context;
        this.navDoc = navDoc;
        // The most recent master group. Once one is seen, every following non-master row joins it.
        // Example: rows A, M1 (master), B, C, M2 (master), D give the groups A, M1 with B and C,
        // and M2 with D.
        Group master = null;
        for (BaseRowInfo row : rows) {
            SessionsNavFragment.SessionType type = SessionsNavFragment.SessionType.fromRenderValues(row.renderValues);
            if (master != null && type != SessionsNavFragment.SessionType.Master) {
                // Every row is cast to BaseSessionRowInfo, so each row passed in must be one.
                master.children.add((BaseSessionRowInfo) row);
                continue;
            }
            Group group = new Group((BaseSessionRowInfo) row);
            allGroups.add(group);
            if (type == SessionsNavFragment.SessionType.Master) master = group;
        }
        // Shares the list rather than copying it, so before any filtering both fields hold the
        // same groups.
        groups = allGroups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public BaseSessionRowInfo getGroup(int groupPosition) {
        return groups.get(groupPosition).row;
    }

    @Override
    public BaseSessionRowInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: an id does not
        // follow a session once filtering reorders groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh row is inflated for every call.
        return rowView(getGroup(groupPosition), parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return rowView(getChild(groupPosition, childPosition), parent);
    }

    /** A new row of the session's type, bound and themed by that type's inflater. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View rowView(BaseSessionRowInfo row, ViewGroup parent) {
        SessionsNavFragment.SessionType type = SessionsNavFragment.SessionType.fromRenderValues(row.renderValues);
        // The inflater comes from the nav doc's render type for this session type and gets the
        // theme's nav node before it inflates. The holder is built from the inflated view, so
        // binding titles and applying the theme must come after inflate.
        BaseRowInflater inflater = navDoc.getRowRenderType(type.getTypeName()).getInflater(navDoc);
        inflater.setNode(ThemeHelper.getInstance().getTheme().getNav(navDoc));
        View view = inflater.inflate(parent);
        BaseRowInflater.RowHolder holder = inflater.createHolder(view);
        inflater.bindTitles(holder, row);
        inflater.applyTheme(holder, row);
        return view;
    }

    @Override
    public SessionsFilter getFilter() {
        return filter;
    }

    private static final class Group {
        final BaseSessionRowInfo row;
        final List<BaseSessionRowInfo> children = new ArrayList<>();

        Group(BaseSessionRowInfo row) {
            this.row = row;
        }
    }

    /** Keeps the search text, its template and the selected filters; filter() applies them. */
    public final class SessionsFilter extends Filter {
        private String searchTemplate;
        private String searchText;
        private FiltersDocument selectedFilters;

        public void setSearchTemplate(String searchTemplate) {
            this.searchTemplate = searchTemplate;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        public void setSelectedFilters(FiltersDocument selectedFilters) {
            this.selectedFilters = selectedFilters;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint passed to filter() is not read; the search text set through
            // setSearchText is used, trimmed.
            String text = searchText == null ? "" : searchText.trim();
            List<Group> matching = new ArrayList<>();
            for (Group group : allGroups) {
                // A new Group with the same head row, so the children lists inside allGroups are
                // never changed by filtering.
                Group kept = new Group(group.row);
                for (BaseSessionRowInfo child : group.children) {
                    if (matches(child, text)) kept.children.add(child);
                }
                // A group survives when its head row matches or any child matches. If only the
                // head matches, it appears with no children. If only a child matches, the head is
                // still shown above it.
                if (matches(group.row, text) || !kept.children.isEmpty()) matching.add(kept);
            }
            FilterResults results = new FilterResults();
            results.values = matching;
            results.count = matching.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, replacing the shown groups with the filtered ones before
            // the list is notified.
            groups = (List<Group>) results.values;
            notifyDataSetChanged();
            FilteringFinishedListener.FilterResult result;
            // Empty results count as a search miss whenever the search text is non-blank, even
            // when the selected filters alone would also exclude everything. They count as a
            // filter miss only when the search text is null or blank.
            if (!groups.isEmpty()) {
                result = FilteringFinishedListener.FilterResult.SOME_MATCH;
            } else if (searchText != null && !searchText.trim().isEmpty()) {
                result = FilteringFinishedListener.FilterResult.NOTHING_MATCH_SEARCH;
            } else {
                result = FilteringFinishedListener.FilterResult.NOTHING_MATCH_FILTERS;
            }
            listener.onFilteringFinished(result);
        }

        private boolean matches(BaseSessionRowInfo row, String text) {
            return matchesSearch(row, text) && matchesFilters(row);
        }

        private boolean matchesSearch(BaseSessionRowInfo row, String text) {
            // A blank search matches every row, so only the selected filters decide.
            if (text.isEmpty()) return true;
            // Without a template, the row's title and subtitle joined by a space are searched. The
            // comparison lowercases both sides and checks containment, so "key" finds "Keynote".
            String rendered = TextUtils.isEmpty(searchTemplate) ? row.title + " " + row.subtitle
                    : MustacheHelper.render(searchTemplate, row.renderValues);
            return rendered.toLowerCase().contains(text.toLowerCase());
        }

        private boolean matchesFilters(BaseSessionRowInfo row) {
            // Every row passes when no filter is selected, or when the nav doc has no filter
            // settings.
            if (selectedFilters == null || !selectedFilters.hashSelectedFilters() || navDoc.getFilterSettings() == null) return true;
            // Reset entries are dropped, and the selected group keys index into this shortened
            // list and into getAvailableFilters().
            List<FilterSettings> settings = new ArrayList<>();
            for (FilterSettings setting : navDoc.getFilterSettings()) {
                if (!setting.isReset()) settings.add(setting);
            }
            for (Map.Entry<Integer, Set<Integer>> selected : selectedFilters.getSelectedFilterChoices().entrySet()) {
                int group = selected.getKey();
                // A group with no chosen choices places no limit, and a key past the last
                // non-reset setting is skipped.
                if (selected.getValue().isEmpty() || group >= settings.size()) continue;
                List<String> names = selectedFilters.getAvailableFilters().get(group).getChoicesName();
                List<String> rowValues = settings.get(group).getRenderedFilterChoiceValuesForRow(row.renderValues);
                boolean any = false;
                // Choices within a group are ORed and groups are ANDed. Example: group 0 with
                // choices {1, 3} and names A, B, C ignores 3 as out of range, so the row must have
                // the value B for group 0.
                for (int choice : selected.getValue()) {
                    if (choice < names.size() && rowValues.contains(names.get(choice))) any = true;
                }
                if (!any) return false;
            }
            return true;
        }
    }
}
