package o

import common.ErrorReporter
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewParent
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowNavDoc

/**
 * Caches inflated row views per row document so they can be reused across calls to [inflateRows].
 */
class RowViewCache {

    private val viewsByDoc: MutableMap<NavDoc, ViewGroup> = HashMap()
    private val usedDocs: MutableSet<NavDoc> = HashSet()

    /**
     * Returns the views for the given rows, reusing cached views where possible and only inflating
     * rows that have no cached view yet. Reused views are detached from their current parent.
     */
    fun inflateRows(rowDocuments: Collection<RowNavDoc>, rowData: JsonNode?): ArrayList<ViewGroup> {
        val result = ArrayList<ViewGroup>(rowDocuments.size)

        for (doc in rowDocuments) {
            try {
                var view: ViewGroup? = null
                val inflater = doc.getInflater()
                // A row without an inflater adds no view and is not marked as used, so any cached
                // view for it is dropped at the end.
                if (inflater != null) {

                    // rows with a "show" condition are not reused
                    if (viewsByDoc.containsKey(doc) && !TextUtils.isEmpty(
                            doc.getDataSource().getShow()
                        )
                    ) {
                        viewsByDoc.remove(doc)
                    }
                    if (viewsByDoc.containsKey(doc)) {
                        view = viewsByDoc[doc]
                        // will be remounted to different list instance
                        val parent: ViewParent? = view!!.parent
                        (parent as ViewGroup?)?.removeView(view)

                        inflater.bind(rowData, view)
                    } else {
                        view = RowInflater.inflate(
                            inflater, rowData, null
                        )
                        viewsByDoc[doc] = view
                    }
                    usedDocs.add(doc)
                }
                if (view != null) {
                    result.add(view)
                }
            } catch (e: Exception) {
                ErrorReporter.log(
                    e,
                    "Unable to load row's view data or inflate it, navDoc: $doc"
                )
            }
        }

        // drop cached views of rows that were not part of this call
        viewsByDoc.keys.retainAll(usedDocs)
        // Cleared so the next call tracks only its own rows.
        usedDocs.clear()

        return result
    }
}
