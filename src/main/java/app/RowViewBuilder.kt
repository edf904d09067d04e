package app

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc

/**
 * Makes the view of each row of an enum screen through the row's own inflater, in row order. Each row's container
 * takes the screen's context, so a tapped row finds the screen its nav events run on.
 */
class RowViewBuilder {
    fun build(rows: List<RowNavDoc>, directives: JsonNode?, parent: ViewGroup): List<View> = rows.map {
        val container = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        it.inflater.fetchView(directives, container)
    }
}
