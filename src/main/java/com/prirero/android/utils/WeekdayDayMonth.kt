/*
 * Prints a unix timestamp in seconds as a weekday, day and month in the device's default zone,
 * such as Mon, 01 Dec. Failures are logged and write nothing.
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

// {{weekdaydaymonth timestamp}}
//
// Prints given time to weekday, day and month format (e.g. Mon, 01 Dec)
internal class WeekdayDayMonth : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val body = StringWriter()
            section.renderTo(body)
            // The body must fit in an Int, or the catch logs the NumberFormatException. The Long
            // multiplier avoids overflow.
            val timestamp = body.toString().toInt() * 1000L
            val time = DateTime(
                timestamp,
                DateTimeZone.forID(TimeZone.getDefault().id))
            // Weekday and month names follow the Joda default locale, so non-English locales print
            // localized abbreviations.
            val fmt = DateTimeFormat.forPattern("EEE, dd MMM")
            out.write(fmt.print(time))
        } catch (e: Exception) {
            TaggedLogger.log(RenderValues.LOG_TAG, "weekdaydaymonth failed: " + e.message)
        }

    }
}
