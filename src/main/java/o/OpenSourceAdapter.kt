/*
 * RecyclerView adapter showing one row per ComponentLicense. onCreateViewHolder inflates
 * row_open_source into an OpenSourceViewHolder, which looks up its title view once;
 * onBindViewHolder writes the component name into that view and forwards row clicks, with the
 * matching license, to the optional listener.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.recyclerviews.RecyclerModelAdapter
import com.prirero.copaa17.R

class OpenSourceAdapter(private val items: List<ComponentLicense>, private val listener: OnItemClickListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only creates OpenSourceViewHolder.
        with (holder as OpenSourceViewHolder) {
            title.setText(items[i].component.name)
            // The click handler uses the position from this bind; a null listener makes clicks do
            // nothing.
            itemView.setOnClickListener { listener?.onItemClick(items[i]) }
        }
    }
    
    interface OnItemClickListener {
        fun onItemClick(license: ComponentLicense)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder
            = LayoutInflater
              .from(parent.context)
              .inflate(R.layout.row_open_source, parent, false)
              .let { OpenSourceViewHolder(it) }

    override
    fun getItemCount(): Int = items.size

    inner class OpenSourceViewHolder(itemView: View)
                : RecyclerModelAdapter.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.title)
    }
}
