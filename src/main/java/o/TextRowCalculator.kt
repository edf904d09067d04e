/*
 * Supplies an empty-bodied TextRowInfo as the info object and, on pre-calculation, fills its body
 * from the rendered "body" value.
 */
package o

import app.BaseRowPreCalculator
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues

class TextRowCalculator : BaseRowPreCalculator<TextRowInfo>() {

    override fun createInfoObject(): BaseRowInfo {
        return TextRowInfo("")
    }

    override fun preCalculateRow(values: RenderValues): BaseRowInfo {
        // The cast throws ClassCastException if the base result is not a TextRowInfo.
        val rowInfoText = super.preCalculateRow(values) as TextRowInfo
        rowInfoText.body = renderString(values, "body")
        return rowInfoText
    }
}
