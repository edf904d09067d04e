package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import org.json.JSONObject
import java.io.StringWriter
import java.io.Writer

// {{jsonescape this_is_a_tag}}
//
// Renders escaped JSON string (without quotes)
internal class JsonEscape : TemplateEngine.Helper {

    /**
     * Escapes for use inside an existing JSON string: a"b becomes a\"b.
     */
    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val body = StringWriter()
            section.renderTo(body)
            val value = JSONObject.quote(body.toString()) // escape JSON string
            // quote always adds the surrounding quotes, so the first and last characters are
            // removed.
            out.write(value.substring(1, value.length - 1)) // quotes are added so get rid of em
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, "jsonescape failed with $section")
        }
    }
}
