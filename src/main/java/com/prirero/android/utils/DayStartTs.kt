/*
 * Rounds a unix timestamp in seconds down to local midnight of that day in the device's default
 * zone, and prints the result in seconds. Parse or zone failures are logged and write nothing.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TaggedLogger
import core.TemplateEngine
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

// {{ daystartts x }}
//
// Renders time of x 00:00 in seconds
internal class DayStartTs : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val body = StringWriter()
            section.renderTo(body)
            // The body must fit in an Int, or NumberFormatException is logged. Multiplying by a
            // Long literal keeps the product from overflowing.
            val timestamp = body.toString().toInt() * 1000L
            val time = DateTime(
                timestamp,
                DateTimeZone.forID(TimeZone.getDefault().id)
                )
                .withTimeAtStartOfDay()
                .millis
            // Midnight in milliseconds is divided back to whole seconds. The result is then
            // narrowed to an Int, the same range as the input.
            val secondsTime = (time / 1000L).toInt()
            out.write(secondsTime.toString())
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, "daystartts failed: " + e.message)
        }

    }
}
