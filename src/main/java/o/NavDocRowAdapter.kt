/*
 * Adapts a list of pairs to RecyclerView rows: each pair's RowNavDoc supplies the inflater that
 * builds and binds the row, and its BaseRowInfo is the data bound into it. Every position gets its
 * own view type, so onCreateViewHolder can look up that row's inflater by index. The shared
 * rowData JsonNode is pushed into the inflater before both creating and binding. The companion
 * diff callback matches rows by RowNavDoc and compares seven BaseRowInfo fields, and clicks are
 * sent to an optional RowSelectionListener.
 */
package o

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

class NavDocRowAdapter : setStyle<Pair<RowNavDoc, BaseRowInfo>, RecyclerView.ViewHolder>(RowDiffCallback) {

    var rowData: JsonNode? = null
    var listener: RowSelectionListener? = null

    /**
     * Uses the position as the view type so onCreateViewHolder receives the index and can fetch
     * that row's own inflater; as a result, holders are only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Smart-casts the holder, so every inflater must create a
        // BaseRowInflater.BaseRowViewHolder, or this throws ClassCastException.
        holder as BaseRowInflater.BaseRowViewHolder
        val pair = write.`MediaBrowserCompat$ItemReceiver`[position]
        // The destructuring swaps the order: the row data comes from second and the inflater from
        // first; a row whose RowNavDoc has no inflater is left unbound.
        val (localizableRow, inflater) = pair.second to pair.first.inflater
        inflater?.let {
            it.rowData = rowData
            it.bind(holder, localizableRow)
            it.bindExtras(holder, localizableRow)
        }

        // The click listener captures the pair seen at bind time, and it is attached only if a
        // listener is set when the row is bound.
        listener?.let {
            holder.itemView.setOnClickListener(RowClickListener(it, pair))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is a position (see getItemViewType); the `!!` means each row's RowNavDoc must
        // have an inflater by the time its view is created.
        val inflater = write.`MediaBrowserCompat$ItemReceiver`[viewType].first.inflater!!
        inflater.rowData = rowData
        val view = inflater.createView(parent)
        return inflater.createViewHolder(view)
    }

    companion object RowDiffCallback : onDestroyView.RemoteActionCompatParcelizer<Pair<RowNavDoc, BaseRowInfo>>() {

        override fun areItemsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>): Boolean {
            // Identity is the RowNavDoc alone, so a changed BaseRowInfo for the same RowNavDoc
            // counts as an update, not as a removal plus an insertion.
            return oldItem.first == newItem.first
        }

        override fun areContentsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>): Boolean {
            val o = oldItem.second
            val n = newItem.second
            return (o.type == n.type
                    && o.label == n.label
                    && o.value == n.value
                    && o.hint == n.hint
                    && o.icon == n.icon
                    && o.style == n.style
                    && o.extra == n.extra)
        }
    }

    interface RowSelectionListener {
        fun onRowSelected(pair: Pair<RowNavDoc, BaseRowInfo>)
    }

    private class RowClickListener(private val listener: NavDocRowAdapter.RowSelectionListener,
                                   private val pair: Pair<RowNavDoc, BaseRowInfo>) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onRowSelected(pair)
        }
    }
}
