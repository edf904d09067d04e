package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import app.MustacheHelper
import java.io.StringWriter
import java.io.Writer

// {{#empty template_to_compare->primary text|fallback text}}{{/empty}}
//
// If template or given tag is empty - renders primary text (displays fallback text in other cases)
internal class Empty : TemplateEngine.Helper {

    /**
     * Input is "value->primary|fallback". Without "->", the index error is logged and nothing is
     * written.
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
            // A trailing "|" is dropped, so "x->yes|" has no fallback and writes "" when x is not
            // empty.
            val text = body[1].split("|").dropLastWhile { it.isEmpty() }
            primary = MustacheHelper.render(text[0], this)

            if (text.size > 1) {
                fallback = MustacheHelper.render(text[1], this)
            }
            // Exact string match with no trimming, so " " or "0" count as not empty.
            if (str == "" || str == "[]" || str == "{}" || str == "null") {
                out.write(primary)
            } else {
                out.write(fallback)
            }
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, " :: #prirero.empty failed: unable to execute template from: $section")
        }
    }
}
