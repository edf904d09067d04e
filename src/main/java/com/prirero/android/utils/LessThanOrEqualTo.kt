/*
 * Writes the primary text when the first pipe-separated number is less than or equal to any of the
 * others, and the fallback otherwise. The body is split at "->" into the expressions and the
 * "primary|fallback" texts. Each piece is rendered again through MustacheHelper with this helper
 * as the context.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import app.MustacheHelper
import java.io.StringWriter
import java.io.Writer

// {{#less_than_or_equal_to tag tag2|tag3->primary text|fallback text}}{{/less_than_or_equal_to}}
//
// If the first value is less than or equal to one of the others => primary text
internal class LessThanOrEqualTo : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val caption = StringWriter()
            section.renderTo(caption)
            var primary: String
            var fallback = ""
            // If "->" is absent, the text part is missing and the outer catch writes nothing.
            val body = caption.toString().split("->").dropLastWhile { it.isEmpty() }
            val expressions = body[0].split("|").dropLastWhile { it.isEmpty() }
            val str = body[1].split("|").dropLastWhile { it.isEmpty() }
            primary = MustacheHelper.render(str[0], this)
            if (str.size > 1) {
                fallback = MustacheHelper.render(str[1], this)
            }

            var truthiness = fallback
            // Every later expression is checked against the first one. With a single expression
            // the fallback is kept.
            for (i in 1 until expressions.size) {
                val expressionA = MustacheHelper.render(expressions[0], this)
                val expressionB = MustacheHelper.render(expressions[i], this)
                try {
                    // For example, "7|7" passes because 7 <= 7. "8|3|8" fails 8 <= 3, then passes
                    // 8 <= 8.
                    if (expressionA.toFloat() <= expressionB.toFloat()) {
                        truthiness = primary
                        break
                    }
                } catch (e: NumberFormatException) {
                    // Numbers are parsed as Float. A value that does not parse skips only that
                    // pair.
                    TaggedLogger.log(RenderValues.LOG_TAG, "Unable to parse number: $e")
                }

            }
            out.write(truthiness)
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, " :: #prirero.less_than_or_equal_to failed: unable to execute template from: $section")
        }
    }
}
