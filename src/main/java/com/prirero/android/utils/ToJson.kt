package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import java.io.StringWriter
import java.io.Writer

// {{tojson variable_key}}
//
// Renders value for specified key into valid JSON representation
internal class ToJson : TemplateEngine.Helper {

    /**
     * Writes the value found for a possibly dotted key as JSON. A missing value writes "".
     */
    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val mapper = ObjectMapperFactory.getObjectMapper()
        val body = StringWriter()
        section.renderTo(body)
        val key = body.toString()
        try {

            // Key can be split by dots to fetch a key in a nested structure;
            // keys are searched hierarchically, in the end we pick last searched
            var splittedKey: List<String> = listOf(key)
            if (key.contains(".")) {
                splittedKey = key.split(".").dropLastWhile { it.isEmpty() }
            }
            // Shadows the parameter so the walk can descend into nested maps.
            var context: Any? = context
            var nestedKey: Any? = null
            for (part in splittedKey) {
                if (context is Map<*, *>) {
                    nestedKey = context[part]
                    context = nestedKey
                } else {
                    nestedKey = null
                }
            }

            // Strings come out quoted: x is written as "x". Mapper errors are logged and nothing
            // is written.
            val value = if (nestedKey != null) mapper.writeValueAsString(nestedKey) else ""
            out.write(value)
        } catch (e: Exception) {
            TaggedLogger.log(
                RenderValues.LOG_TAG,
                "tojson failed fetching " + key + " with error: " + e.message
            )
        }

    }
}
