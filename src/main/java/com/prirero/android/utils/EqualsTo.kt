package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import app.MustacheHelper
import java.io.StringWriter
import java.io.Writer

// {{#equals_to tag|tag2|tag3->primary text|fallback text}}{{/equals_to}}
//
// If all given tags are equal, renders primary text (fallback text otherwise)
internal class EqualsTo : TemplateEngine.Helper {

    /**
     * Without "->", the index error is logged and nothing is written.
     */
    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val caption = StringWriter()
            section.renderTo(caption)
            var primary = ""
            var fallback = ""
            val body = caption.toString().split("->").dropLastWhile { it.isEmpty() }
            // Trailing empty parts are kept here, so "a|->yes|no" compares "a" with "" and writes
            // no.
            val expressions = body[0].split("|")
            val str = body[1].split("|")
            primary = MustacheHelper.render(str[0], this)
            if (str.size > 1) {
                fallback = MustacheHelper.render(str[1], this)
            }

            // First parts are expressions to compare; the first one that differs
            // from the first expression switches the output to the fallback text
            var expressionsEquals = primary
            // With a single expression the loop never runs and primary is written.
            for (i in 1..expressions.size - 1) {
                val expressionA = MustacheHelper.render(expressions[0], this)
                val expressionB = MustacheHelper.render(expressions[i], this)
                // Comparison ignores case, so "Yes|yes" takes the primary text.
                if (expressionA != null && !expressionA.equals(expressionB, ignoreCase = true)) {
                    expressionsEquals = fallback
                    break
                }
            }
            out.write(expressionsEquals)
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, " :: #prirero.equals_to failed: unable to execute template from: $section")
        }

    }
}
