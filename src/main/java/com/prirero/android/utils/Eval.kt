/*
 * Renders the section body once, then renders the result again as a template against the current
 * context. Helpers and defaults are re-added, so templates built from data can themselves use
 * tags.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import app.MustacheHelper
import java.io.StringWriter
import java.io.Writer

// {{#eval template_to_eval}}
//
// If given template contains invalid tags or malformed ending
// it's rendered to empty string
internal class Eval : TemplateEngine.Helper {

    @Suppress("UNCHECKED_CAST")
    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val body = StringWriter()
            section.renderTo(body)
            // Wraps the context in a new RenderValues, whose defaults overwrite any context key
            // with the same name. A context that is not a map fails the cast, and the catch logs
            // it and writes nothing.
            val helperValue = MustacheHelper.render(body.toString(), RenderValues(context as Map<String, Any?>?))
            out.write(helperValue)
        } catch (e: Exception) {
            TaggedLogger.logError(RenderValues.LOG_TAG, " :: #prirero.eval failed: unable to execute template from: $section", e)
        }
    }
}
