/*
 * Prints a unix timestamp in seconds as day, month and time in the device's default zone. It uses
 * the year-less short pattern that RenderValues computes once. Nothing is caught here, so a
 * non-numeric body throws out to the caller.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.TemplateEngine
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

// {{daymonthtime timestamp}}
//
// Prints given time with the locale's short date-time pattern without the year
internal class DayMonthTime : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val body = StringWriter()
        section.renderTo(body)
        // toLong accepts the full Long range. The multiply below turns seconds into milliseconds.
        var timestamp: Long = body.toString().toLong()
        timestamp *= 1000
        val time = DateTime(
            timestamp,
            DateTimeZone.forID(TimeZone.getDefault().id))
        // timePattern is a companion value fixed when RenderValues is first loaded.
        val fmt = DateTimeFormat.forPattern(RenderValues.timePattern)
        out.write(fmt.print(time))
    }
}
