/*
 * Supplies an expandable list of filter groups, where each header shows a translated group name
 * with a clear action and each child is a checkable filter value. Headers and children are both
 * read from groups, while selectedFilters only decides which children appear checked. Taps are
 * reported through onGroupCleared and onChildSelected, and the adapter never changes either list
 * itself, so the caller has to update them and refresh the list. Every row is themed for the
 * current contrast mode through Themer.
 */
package o

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.copaa17.R

public class FilterAdapter(
    private val contrastModeHelper: ContrastModeHelper
) : BaseExpandableListAdapter() {

    /**
     * Each entry pairs a group key with its child values, and the list order sets the display
     * order of both groups and children.
     */
    public var groups: List<Map.Entry<String, List<String>>> = emptyList()
    /**
     * This has the same shape as groups, and a child is checked only when its value appears under
     * the entry with the same key here, so a key missing here leaves that whole group unchecked.
     */
    public var selectedFilters: List<Map.Entry<String, List<String>>> = emptyList()
    public var onGroupCleared: ((String) -> Unit)? = null
    public var onChildSelected: ((String, String) -> Unit)? = null

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition].key
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition].value[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The ID depends only on the key text, so it stays the same when groups are reordered.
        return groups[groupPosition].key.hashCode().toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Only the value is hashed, so the same value under two groups gets the same ID.
        return groups[groupPosition].value[childPosition].hashCode().toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is, and a new one is inflated only when convertView is null,
        // which then requires a non-null parent.
        val view = convertView ?: LayoutInflater
            .from(parent!!.context)
            .inflate(
                R.layout.filter_expandable_list_row,
                parent,
                false
            )

        val group = groups[groupPosition].key

        Themer.themeView(view, NullNode.instance, ContrastModeColor.Background3)

        (view.findViewById(R.id.header_label) as TextView).run {
            // The lookup key is built from the group key, so group "role" looks up
            // "nav_personlist.filters.role".
            text = Injection.translator().translate("nav_personlist.filters.$group")
            Themer.applyTextTheme(null, this, NullNode.instance, ContrastModeColor.Foreground1)
        }

        (view.findViewById(R.id.label_clear) as TextView).run {
            text = Injection.translator().translate("filters.clear")
            Themer.applyTextTheme(null, this, NullNode.instance, ContrastModeColor.Foreground1)
            (this.parent as? LinearLayout)?.setOnClickListener {
                onGroupCleared?.invoke(group)
            }
        }

        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Both a recycled view and the inflated layout root are cast to CheckedTextView.
        val view: CheckedTextView = (convertView ?: LayoutInflater
            .from(parent!!.context)
            .inflate(
                R.layout.simple_list_item_checked,
                parent,
                false
            )) as CheckedTextView

        val group = groups[groupPosition].key
        val child = groups[groupPosition].value[childPosition]

        view.run {
            text = child
            contentDescription = child

            // Tint the checkmark for non-default contrast appearances
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default)
                checkMarkTintList =
                    ColorStateList.valueOf(contrastModeHelper.getColor(ContrastModeColor.Foreground1, -1))
        }

        Themer.themeView(view, NullNode.instance, ContrastModeColor.Background2)

        Themer.applyTextTheme(null, view, NullNode.instance, ContrastModeColor.Foreground1)

        view.run {
            setOnClickListener {
                onChildSelected?.invoke(group, child)
            }

            // The checked state is recomputed on every bind because a recycled view keeps its
            // previous state. For example, "role" mapped to ["staff"] checks "staff" under "role"
            // but not a "staff" child in any other group.
            val filterGroup = selectedFilters.firstOrNull { it.key == group }
            isChecked = (filterGroup?.value ?: emptyList()).contains(child)
        }

        return view
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].value.size
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
