/*
 * Writes the rendered body without its final character.
 */
package com.prirero.android.utils

import android.text.TextUtils
import core.CompiledTemplate
import core.TemplateEngine
import java.io.StringWriter
import java.io.Writer

// {{removelastcharacter string}}
//
// Removes last character in a string
internal class RemoveLastCharacter : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val body = StringWriter()
        section.renderTo(body)
        val str = body.toString()
        // An empty body would give a substring end of -1, so an empty string is written instead.
        val value = if (!TextUtils.isEmpty(str)) {
            str.substring(0, str.length - 1)
        } else {
            ""
        }
        out.write(value)
    }
}
