package o

import android.view.View
import android.widget.TextView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.copaa17.R

class TextRowInflater : BaseRowInflater() {

    override fun applyTheme(viewHolder: BaseRowInflater.RowViewHolder, data: BaseRowInfo) {
        super.applyTheme(viewHolder, data)
        // The cast holds when the holder came from createViewHolder, which always builds a
        // TextViewHolder; any other holder throws ClassCastException.
        val textHolder = viewHolder as TextRowInflater.TextViewHolder

        val bodyText = textHolder.bodyView
        if(bodyText != null) {
            Themer.themeTextView("title", bodyText, currentTheme(),
                RowThemeColors.forRowType(RowRenderType.TextRow)["title"] as ContrastModeColor?)
            Themer.themeTextView("subtitle", bodyText, currentTheme(),
                RowThemeColors.forRowType(RowRenderType.TextRow)["subtitle"] as ContrastModeColor?)
        }
    }

    override fun bindData(viewHolder: BaseRowInflater.RowViewHolder, data: BaseRowInfo) {
        super.bindData(viewHolder, data)
        val textHolder = viewHolder as TextRowInflater.TextViewHolder
        val rowInfoText = data as TextRowInfo

        val bodyText = textHolder.bodyView
        // A null body clears the text, and the visibility check below then hides the view.
        bodyText?.text = rowInfoText.body

        // isNullOrEmpty treats "" like null, so a row with an empty title or subtitle hides that
        // view rather than leaving a blank gap.
        viewHolder.subtitleView?.let { ViewExtensions.setVisible(it, !rowInfoText.subtitle.isNullOrEmpty()) }
        viewHolder.titleView?.let { ViewExtensions.setVisible(it, !rowInfoText.title.isNullOrEmpty()) }
        bodyText?.let{
            ViewExtensions.setVisible(it, !rowInfoText.body.isNullOrEmpty())
        }
    }

    override fun createViewHolder(view: View): BaseRowInflater.RowViewHolder {
        return TextViewHolder(view).apply {
            // findViewById gives null when the layout has no R.id.body, and theming and binding
            // then skip the body.
            bodyView = view.findViewById(R.id.body)
        }
    }

    class TextViewHolder(rowView: View) : BaseRowInflater.RowViewHolder(rowView) {
        var bodyView: TextView? = null
    }
}
