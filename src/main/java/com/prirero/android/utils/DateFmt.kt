/*
 * Formats a unix timestamp with a caller-supplied Joda-Time pattern. The rendered body holds the
 * pattern and the timestamp in seconds, joined by commas. Any failure is logged and writes
 * nothing, such as a non-numeric timestamp or an invalid pattern.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.ExceptionLogger
import core.TemplateEngine
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.io.StringWriter
import java.io.Writer
import java.util.Date

// {{datefmt dateTemplate,timestamp}}
//
// Parses unix timestamp and renders date string according to provided datetemplate
internal class DateFmt : TemplateEngine.Helper {

    override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
        try {
            val body = StringWriter()
            section.renderTo(body)
            val data = body.toString().split(",").dropLastWhile { it.isEmpty() }
            var dateTemplate = data[0]
            // The timestamp always comes from the last comma-separated part, so the pattern itself
            // may contain commas.
            val ts = data[data.size - 1].toLong()
            if (data.size>2){
                // Rejoins the middle parts with commas. For example, "EEE, dd MMM,1700000000"
                // splits into "EEE", " dd MMM" and "1700000000", which gives the pattern "EEE, dd
                // MMM".
                for (i in 1..data.size - 2) {
                    dateTemplate += ","+data[i]
                }
            }
            // Converts seconds to milliseconds. A Date carries no zone, so the DateTime uses the
            // Joda default zone.
            val date = DateTime(Date(ts * 1000))
            val fmt = DateTimeFormat.forPattern(dateTemplate)
            out.write(fmt.print(date))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
