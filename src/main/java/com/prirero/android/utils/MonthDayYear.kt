/*
 * Prints a unix timestamp in seconds as a three-letter month, a two-digit day and a four-digit
 * year in the device's default zone. Failures are logged and write nothing.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

// {{monthdayyear timestamp}}
//
// Translates given unix time to date string
internal class MonthDayYear : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val body = StringWriter()
            section.renderTo(body)
            // The body must parse as an Int. The Long multiplier keeps the millisecond value from
            // overflowing.
            val timestamp = body.toString().toInt() * 1000L
            val time = DateTime(
                timestamp,
                DateTimeZone.forID(TimeZone.getDefault().id))
            // Month names come from the Joda default locale, not a fixed language.
            val fmt = DateTimeFormat.forPattern("MMM dd, yyyy")
            out.write(fmt.print(time))
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, "monthdayyear failed: " + e.message)
        }

    }
}
