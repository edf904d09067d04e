/*
 * Shows the paged rows of a nav doc, creating and binding each one through the doc's row inflater;
 * DiffUtil matches rows by the raw "_id" and compares their full raw data, so paging updates
 * rebind only the rows that changed.
 */
package app

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.BaseRowInflater

/** The rows of a paginated list, each inflated and bound by the doc's row inflater. */
class PaginatedListAdapter(navDoc: RenderableNavDoc) :
    PagingDataAdapter<BaseRowInfo, BaseRowInflater.RowHolder>(RowDiff) {

    fun interface OnItemClickListener {
        fun onItemClick(rowInfo: BaseRowInfo?)
    }

    var listener: OnItemClickListener? = null

    @Suppress("UNCHECKED_CAST")
    private val inflater = navDoc.inflater as BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRowInflater.RowHolder =
        inflater.createHolder(inflater.inflate(parent))

    override fun onBindViewHolder(holder: BaseRowInflater.RowHolder, position: Int) {
        // getItem returns null for a position not yet loaded, and that null row is passed on as is
        // to the inflater and the click listener.
        val row = getItem(position)
        inflater.bindTitles(holder, row)
        inflater.applyTheme(holder, row)
        // The listener is read at click time, so a listener set after binding still gets clicks.
        holder.itemView.setOnClickListener { listener?.onItemClick(row) }
    }

    private object RowDiff : DiffUtil.ItemCallback<BaseRowInfo>() {
        /**
         * Two rows that both lack rawData or an _id count as the same item, since null equals
         * null.
         */
        override fun areItemsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo): Boolean =
            oldItem.rawData?.get("_id") == newItem.rawData?.get("_id")

        override fun areContentsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo): Boolean =
            oldItem.rawData == newItem.rawData
    }
}
