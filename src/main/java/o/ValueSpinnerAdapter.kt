package o

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.prirero.android.models.ActivationInfo

class ValueSpinnerAdapter(private val activity: HostActivity, val entries: List<ActivationInfo.Value>) : BaseAdapter() {


    override fun getCount() = entries.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = activity.layoutInflater
        // attachToRoot must stay false because the spinner adds the returned row itself, and an
        // AdapterView rejects direct child adds.
        val rowView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val textView = rowView.findViewById<TextView>(android.R.id.text1)
        textView.text = entries[position].text.toDisplayText()
        return rowView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        textView!!.text = entries[position].text.toDisplayText()
        return view
    }

    /**
     * An index outside entries throws IndexOutOfBoundsException, as do both view methods.
     */
    override fun getItem(i: Int) = entries[i]

    /**
     * The id is just the position, so ids are not stable if entries change order or size.
     */
    override fun getItemId(position: Int) = position.toLong()

}
