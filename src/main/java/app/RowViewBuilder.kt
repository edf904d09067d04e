package app

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.BaseRowInflater

/**
 * Makes the view of each row of an enum screen through the row's own inflater, in row order. Each row's container
 * takes the screen's context, so a tapped row finds the screen its nav events run on; the row's data is fetched
 * through the inflater and bound in [scope] (the screen's, on the main thread), as the SpotMan menu binds its rows.
 */
class RowViewBuilder {
    fun build(rows: List<RowNavDoc>, directives: JsonNode?, parent: ViewGroup, scope: CoroutineScope): List<View> = rows.map { row ->
        val container = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        val inflater = row.inflater
        scope.launch {
            val info = inflater.fetchRow(directives) ?: return@launch
            BaseRowInflater.setChildren(inflater, container, listOf(info))
        }
        container
    }
}
