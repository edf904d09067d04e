/*
 * Renders the section body as a key and translates it only against the "static" subtree of the
 * translator's dictionary. It uses the shared translator from RenderValues.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TemplateEngine
import java.io.StringWriter
import java.io.Writer

// {{trstatic key}}
//
// Translates given key using the static dictionary
internal class TrStatic : TemplateEngine.Helper {

    @Suppress("UNCHECKED_CAST")
    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val body = StringWriter()
        section.renderTo(body)
        val key = body.toString()
        // If the "static" entry is missing or not a map, the cast throws out of execute, because
        // nothing here catches it.
        val translation = RenderValues.translator.translationTree["static"] as Map<String, Any>
        out.write(RenderValues.translator.translateWith(key, translation))
    }
}
