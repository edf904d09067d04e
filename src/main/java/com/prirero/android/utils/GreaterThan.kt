/*
 * Chooses between two texts by comparing the first of several pipe-separated numbers with the
 * rest. The body is split at "->" into the expressions and the "primary|fallback" texts. Each
 * piece is rendered again through MustacheHelper with this helper as the context. The primary text
 * wins as soon as the first value is greater than any other value.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import app.MustacheHelper
import java.io.StringWriter
import java.io.Writer

// {{#greater_than tag tag2|tag3->primary text|fallback text}}{{/greater_than}}
//
// If the first value is greater than one of the others => primary text
internal class GreaterThan : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val caption = StringWriter()
            section.renderTo(caption)
            var primary = ""
            var fallback = ""
            // A body without "->" leaves only one part. The second part is then missing, so the
            // outer catch logs and writes nothing.
            val body = caption.toString().split("->").dropLastWhile { it.isEmpty() }
            val expressions = body[0].split("|").dropLastWhile { it.isEmpty() }
            val str = body[1].split("|").dropLastWhile { it.isEmpty() }
            primary = MustacheHelper.render(str[0], this)
            // Without a second text, the fallback stays an empty string.
            if (str.size > 1) {
                fallback = MustacheHelper.render(str[1], this)
            }

            var truthiness = fallback
            // The loop starts at index 1 so that the first expression is compared with each of the
            // others. With a single expression the loop never runs and the fallback is written.
            for (i in 1 until expressions.size) {
                val expressionA = MustacheHelper.render(expressions[0], this)
                val expressionB = MustacheHelper.render(expressions[i], this)
                try {
                    // For example, "5|7|3" tests 5 > 7, which is false, then 5 > 3, which is true,
                    // so the primary text is written.
                    if (expressionA.toFloat() > expressionB.toFloat()) {
                        truthiness = primary
                        break
                    }
                } catch (e: NumberFormatException) {
                    // An unparseable pair only skips that comparison, and the loop goes on with
                    // the next expression.
                    TaggedLogger.log(RenderValues.LOG_TAG, "Unable to parse number: $e")
                }

            }
            out.write(truthiness)
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, " :: #prirero.greater_than failed: unable to execute template from: $section")
        }
    }
}
