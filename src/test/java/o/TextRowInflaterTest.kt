/*
 * Checks the text_row type without a list around it: a RenderableNavDoc built from a map yields a
 * calculator, which renders the title and body templates from RenderValues, and an inflater, which
 * inflates the row, makes its holder and binds the rendered info to it. The body view is expected
 * to be visible with text, and gone when the rendered body is empty.
 */
package o

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.prirero.android.StartsTheApp
import com.prirero.android.InstalledEvent
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A text row (text_row): the row type makes its calculator and inflater; the body follows the data. */
@RunWith(RobolectricTestRunner::class)
class TextRowInflaterTest : StartsTheApp() {

    @Test
    fun textRowShowsItsRenderedBodyAndHidesAnEmptyOne() {
        // Rows render for the installed event that is open.
        InstalledEvent.started { }
        // The map goes through the app's object mapper, so its keys are the doc's JSON names: a
        // list_nav whose title template is {{name}} and whose body template is {{text}}.
        val doc = ObjectMapperFactory.getObjectMapper().convertValue(
            mapOf("nav_type" to "list_nav", "templates" to mapOf("title" to "{{name}}", "body" to "{{text}}")),
            RenderableNavDoc::class.java
        )

        val calculator = RowRenderType.TextRowApi.getRowInfoCalculator<TextRowInfo>(doc)!!
        val values = RenderValues().apply { put("name", "Opening"); put("text", "Doors open") }
        val info = calculator.preCalculateRow(values) as TextRowInfo
        assertEquals("Opening", info.title)
        assertEquals("Doors open", info.body)

        val inflater = RowRenderType.TextRowApi.getInflater(doc) as TextRowInflater
        val row = inflater.inflate(FrameLayout(RuntimeEnvironment.getApplication()))
        val holder = inflater.createHolder(row)
        inflater.bindTitles(holder, info)
        val body = row.findViewById<TextView>(R.id.body)
        assertEquals("Doors open", body.text.toString())
        assertEquals(View.VISIBLE, body.visibility)

        // With text set to "", {{text}} renders as an empty body, which must hide the body view;
        // the same holder and view are bound again.
        values.put("text", "")
        inflater.bindTitles(holder, calculator.preCalculateRow(values) as TextRowInfo)
        assertEquals(View.GONE, body.visibility)
    }
}
