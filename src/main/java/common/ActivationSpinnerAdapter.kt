package common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.prirero.android.models.ActivationInfo

class ActivationSpinnerAdapter(private val activity: Activity, val values: List<ActivationInfo.Value?>) : BaseAdapter() {


    override fun getCount() = values.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = activity.layoutInflater
        // attachToRoot must stay false because the spinner adds the returned row itself, and an
        // AdapterView rejects direct child adds.
        val rowView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val textView = rowView.findViewById<TextView>(android.R.id.text1)
        textView.text = values[position]?.text.toDisplayText()
        return rowView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        textView!!.text = values[position]?.text.toDisplayText()
        return view
    }

    /**
     * An index outside values throws IndexOutOfBoundsException, as do both view methods.
     */
    override fun getItem(i: Int) = values[i]

    /**
     * The id is just the position, so ids are not stable if values change order or size.
     */
    override fun getItemId(position: Int) = position.toLong()

}

/** A value without a text shows as empty. */
private fun String?.toDisplayText(): String = this ?: ""
