/*
 * Binds and themes text rows: createHolder looks up the body TextView, bindTitles fills it from
 * TextRowInfo.body and hides title, subtitle and body views whose text is null or empty, and
 * applyTheme styles the body with the TextRow title and then subtitle themes.
 */
package o

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.copaa17.R

class TextRowInflater : BaseRowInflater<TextRowInflater.TextViewHolder, TextRowInfo>() {

    override fun applyTheme(holder: TextViewHolder?, row: TextRowInfo?) {
        super.applyTheme(holder, row)
        // The holder comes from createHolder, which always builds a TextViewHolder.
        val textHolder = holder!!

        val bodyText = textHolder.bodyView
        if(bodyText != null) {
            Themer.applyTextTheme("title", bodyText, themeNode,
                RowColors.read(RowRenderType.TextRow)["title"])
            Themer.applyTextTheme("subtitle", bodyText, themeNode,
                RowColors.read(RowRenderType.TextRow)["subtitle"])
        }
    }

    override fun bindTitles(viewHolder: TextViewHolder?, data: TextRowInfo?) {
        super.bindTitles(viewHolder, data)
        // These assertions throw NullPointerException if the base class passes a null holder or
        // row.
        val textHolder = viewHolder!!
        val rowInfoText = data!!

        val bodyText = textHolder.bodyView
        bodyText?.text = rowInfoText.body

        // isNullOrEmpty treats null and "" alike, so either one hides the view.
        viewHolder.subtitle?.let { it.isVisible = !rowInfoText.subtitle.isNullOrEmpty() }
        viewHolder.title?.let { it.isVisible = !rowInfoText.title.isNullOrEmpty() }
        bodyText?.let{
            it.isVisible = !rowInfoText.body.isNullOrEmpty()
        }
    }

    override fun createHolder(view: View): TextViewHolder {
        return TextViewHolder(view).apply {
            // findViewById gives null when the layout has no body view, which is why later uses go
            // through ?.
            bodyView = view.findViewById(R.id.body)
        }
    }

    class TextViewHolder(rowView: View) : BaseRowInflater.RowHolder(rowView) {
        var bodyView: TextView? = null
    }
}
