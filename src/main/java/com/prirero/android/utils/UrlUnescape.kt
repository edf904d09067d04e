/*
 * Decodes URL-encoded form text in the rendered body as UTF-8. Any failure is logged and writes an
 * empty string.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import java.io.StringWriter
import java.io.Writer
import java.net.URLDecoder

// {{urlunescape this_is_a_tag}}
//
// Renders decoded URL string
internal class UrlUnescape : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val builder = StringBuilder()
        try {
            val body = StringWriter()
            section.renderTo(body)
            // A "+" becomes a space. A malformed percent escape throws IllegalArgumentException,
            // which the catch logs.
            builder.append(URLDecoder.decode(body.toString(), "UTF-8"))
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, "urlescape failed: " + e.message)
        }
        out.write(builder.toString())
    }
}
