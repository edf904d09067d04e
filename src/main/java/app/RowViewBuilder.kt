package app

import android.view.View
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc

/** Makes the view of each row of an enum screen through the row's own inflater, in row order. */
class RowViewBuilder {
    fun build(rows: List<RowNavDoc>, directives: JsonNode?): List<View> = rows.map { it.inflater.fetchView(directives) }
}
