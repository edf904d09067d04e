package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import app.MustacheHelper
import java.io.StringWriter
import java.io.Writer

// {{#notempty template_to_compare->primary text|fallback text}}{{/notempty}}
//
// If template or given tag is NOT empty - renders primary text (displays fallback text in other cases)
internal class NotEmpty : TemplateEngine.Helper {

    /**
     * Inverse of empty: "", "[]", "{}" or exactly "null" select the fallback text.
     */
    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val caption = StringWriter()
            section.renderTo(caption)
            var primary = ""
            var fallback = ""
            val body = caption.toString().split("->").dropLastWhile { it.isEmpty() }

            // First part is 'something to compare', second is "primary text"
            // and third body tag is "fallback text"
            val str = body[0]
            // A trailing "|" is dropped, leaving fallback as "".
            val text = body[1].split("|").dropLastWhile { it.isEmpty() }
            primary = MustacheHelper.render(text[0], this)

            if (text.size > 1) {
                fallback = MustacheHelper.render(text[1], this)
            }
            if (str == "" || str == "[]" || str == "{}" || str == "null") {
                out.write(fallback)
            } else {
                out.write(primary)
            }
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, " :: #prirero.notempty failed: unable to execute template from: $section")
        }

    }
}
