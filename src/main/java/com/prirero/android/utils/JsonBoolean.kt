/*
 * Normalises the rendered body to the JSON literal true or false. Any failure is logged and writes
 * nothing.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import java.io.StringWriter
import java.io.Writer

// {{jsonboolean [1|0|true|false]}}
//
// Translates it's tag to valid JSON representation of boolean
internal class JsonBoolean : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val body = StringWriter()
            section.renderTo(body)

            val bodyStr = body.toString()

            // Starts as false, so any input not recognised below prints false.
            var value = false
            try {
                // "0" and "1" are handled explicitly. Any other text is true only if parseBoolean
                // accepts it, which means "true" in any letter case. "yes" and an empty body both
                // print false.
                value = if (bodyStr == "0") {
                    false
                } else if (bodyStr == "1") {
                    true
                } else {
                    java.lang.Boolean.parseBoolean(bodyStr) == true
                }
            } catch (exc: Exception) {
            }

            out.write(value.toString())
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, "jsonboolean failed with $section")
        }
    }
}
