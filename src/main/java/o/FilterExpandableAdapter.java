/*
 * An expandable list adapter that shows one group per Filter, with the filter title as the header
 * and its choice names as checkable rows. Row check state is read from selectedChoices, which maps
 * a group position to the set of chosen child positions. Both row types are themed through Themer
 * with ContrastModeHelper colors. Each header's clear row gets a ClearGroupClickListener that
 * holds this adapter and the group's position.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.Filter;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterExpandableAdapter extends BaseExpandableListAdapter {
    public static final String TAG = FilterExpandableAdapter.class.getSimpleName();
    private final ContrastModeHelper contrastModeHelper;
    /**
     * Set to 2 in the constructor; nothing in this adapter reads it.
     */
    public int displayMode;
    private List<Filter> filters;
    private LayoutInflater layoutInflater;
    /**
     * Keyed by group position; each set holds the selected child positions of that group. A
     * missing key means nothing in that group is checked.
     */
    public Map<Integer, Set<Integer>> selectedChoices;

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A null list or map is replaced by an empty one, so later lookups never hit a null
     * collection.
     */
    private FilterExpandableAdapter(Context context, List<Filter> list, Map<Integer, Set<Integer>> arrayMap, byte b) {
        this.contrastModeHelper = Injection.INSTANCE.getContrastModeHelper();
        this.displayMode = 2;
        this.filters = list == null ? new ArrayList<>() : list;
        this.layoutInflater = LayoutInflater.from(context);
        this.selectedChoices = arrayMap == null ? new HashMap<>() : arrayMap;
        this.displayMode = 2;
    }

    public FilterExpandableAdapter(Context context, List<Filter> list, Map<Integer, Set<Integer>> arrayMap) {
        this(context, list, arrayMap, (byte) 0);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused as is and only re-bound below; the cast further down
            // assumes the filter_item root is a CheckedTextView.
            view = this.layoutInflater.inflate(R.layout.filter_item, viewGroup, false);
        }
        Themer.themeView(view, NullNode.instance, ContrastModeColor.Background2);
        // The label is the child'th choice name of the group'th filter; the same lookup backs
        // getChild and getChildrenCount.
        String str = this.filters.get(groupPosition).getChoicesName().get(childPosition);
        CheckedTextView checkedTextView = (CheckedTextView) view;
        checkedTextView.setText(str);
        checkedTextView.setContentDescription(str);
        Themer.applyTextTheme(null, checkedTextView, NullNode.instance, ContrastModeColor.Foreground1);
        // The check mark is only tinted in a non-default contrast appearance, with the Foreground1
        // color and -1 passed as the second argument of getColor.
        if (this.contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            checkedTextView.setCheckMarkTintList(ColorStateList.valueOf(this.contrastModeHelper.getColor(ContrastModeColor.Foreground1, -1)));
        }
        // Example: with {0 → {1, 3}}, rows 1 and 3 of group 0 are checked, and every row in group
        // 2 is unchecked because that key is missing.
        if (this.selectedChoices.get(Integer.valueOf(groupPosition)) != null) {
            checkedTextView.setChecked(this.selectedChoices.get(Integer.valueOf(groupPosition)).contains(Integer.valueOf(childPosition)));
        } else {
            // This resets the state explicitly, because a recycled row may still show a checkmark
            // from another position.
            checkedTextView.setChecked(false);
        }
        return checkedTextView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.filters.get(groupPosition).getChoicesName().size();
    }

    @Override
    public int getGroupCount() {
        return this.filters.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.filter_header, viewGroup, false);
        }
        Themer.themeView(view, NullNode.instance, ContrastModeColor.Background3);
        TextView headerLabel = (TextView) view.findViewById(R.id.header_label);
        headerLabel.setText(this.filters.get(groupPosition).getTitle());
        Themer.applyTextTheme(null, headerLabel, NullNode.instance, ContrastModeColor.Foreground1);
        TextView clearLabel = (TextView) view.findViewById(R.id.label_clear);
        // The clear label is translated from the filters.clear key each time a header is bound.
        clearLabel.setText(Injection.translator().translate("filters.clear", new Object[0]));
        Themer.applyTextTheme(null, clearLabel, NullNode.instance, ContrastModeColor.Foreground1);
        ((LinearLayout) clearLabel.getParent()).setOnClickListener(new ClearGroupClickListener(this, groupPosition));
        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.filters.get(groupPosition).getChoicesName().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.filters.get(groupPosition).getTitle();
    }
}
