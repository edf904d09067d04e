/*
 * URL-encodes the rendered body as UTF-8 form data. Failures are logged and produce empty output.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import java.io.StringWriter
import java.io.Writer
import java.net.URLEncoder

// {{urlescape this_is_a_tag}}
//
// Renders escaped URL string
internal class UrlEscape : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val builder = StringBuilder()
        try {
            val body = StringWriter()
            section.renderTo(body)
            // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
            builder.append(URLEncoder.encode(body.toString(), "UTF-8"))
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, "urlescape failed: " + e.message)
        }
        // Writes whatever the builder holds, which is empty if encoding failed.
        out.write(builder.toString())
    }
}
