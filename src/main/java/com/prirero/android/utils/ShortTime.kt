/*
 * Prints a unix timestamp in seconds as a short time in the device's default zone, such as 17:00.
 * Nothing is caught here, so a non-numeric body throws to the caller.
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

// {{shorttime timestamp}}
//
// Prints given time to short time-format (e.g. 17:00)
internal class ShortTime : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        val body = StringWriter()
        section.renderTo(body)
        // toLong accepts any Long value, and multiplying by 1000 converts it to milliseconds.
        val timestamp = body.toString().toLong() * 1000
        val time = DateTime(
            timestamp,
            DateTimeZone.forID(TimeZone.getDefault().id))
        // The short time style follows the Joda default locale, so the same instant can print as
        // 24-hour or 12-hour time.
        val fmt = DateTimeFormat.shortTime()
        out.write(fmt.print(time))
    }
}
