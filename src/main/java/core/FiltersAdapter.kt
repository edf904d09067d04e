package core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper

/**
 * The remote filters list: one group per filter key with its values as children, checked when
 * selected. A tap on a value toggles it; a long tap on a group clears that group.
 */
class FiltersAdapter(private val contrastModeHelper: ContrastModeHelper) : BaseExpandableListAdapter() {

    /** Every filter key with all its values. */
    var groups: List<Map.Entry<String, List<String>>> = emptyList()
    /** The selected values by filter key. */
    var children: List<Map.Entry<String, List<String>>> = emptyList()

    var groupClearListener: ((String) -> Unit)? = null
    var filterSelectedListener: ((String, String) -> Unit)? = null

    override fun getGroupCount(): Int = groups.size
    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].value.size
    override fun getGroup(groupPosition: Int): Any = groups[groupPosition].key
    override fun getChild(groupPosition: Int, childPosition: Int): Any = groups[groupPosition].value[childPosition]
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()
    override fun hasStableIds(): Boolean = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false) as TextView
        val category = groups[groupPosition].key
        view.text = category
        view.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, view.currentTextColor))
        view.setOnLongClickListener {
            groupClearListener?.invoke(category)
            true
        }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? CheckedTextView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        val category = groups[groupPosition].key
        val filter = groups[groupPosition].value[childPosition]
        view.text = filter
        view.isChecked = children.firstOrNull { it.key == category }?.value?.contains(filter) == true
        view.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, view.currentTextColor))
        view.setOnClickListener { filterSelectedListener?.invoke(category, filter) }
        return view
    }
}
