/*
 * Renders the section body as a key and writes the shared translator's translation of it. Nothing
 * is caught, so translator errors reach the caller.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TemplateEngine
import java.io.StringWriter
import java.io.Writer

internal class Tr : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val body = StringWriter()
        section.renderTo(body)
        val key = body.toString()
        val translation = RenderValues.translator.translate(key)
        out.write(translation)
    }
}
