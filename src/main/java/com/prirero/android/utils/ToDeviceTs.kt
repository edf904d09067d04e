/*
 * Shifts a unix timestamp in seconds from event time to device time, and prints whole seconds. The
 * input is returned unchanged when event time zones are disabled. Nothing is caught, so a
 * non-numeric body throws.
 */
package com.prirero.android.utils

import core.CompiledTemplate
import core.EventTimeZone
import core.TemplateEngine
import org.joda.time.DateTimeZone
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone
import java.util.concurrent.TimeUnit

// {{todevicets timestamp}}
//
// Given timestamp is returned in device's timezone
internal class ToDeviceTs : TemplateEngine.Helper {

   override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
       val body = StringWriter()
       section.renderTo(body)
       var timestamp = body.toString().toLong()
       timestamp = TimeUnit.SECONDS.toMillis(timestamp)
       if (EventTimeZone.isEnabled()) {
           // Both offsets are treated as milliseconds. For example, an event at +2h and a device
           // at +1h give +7200000 − 3600000, a net shift of one hour.
           val timezoneOffset = EventTimeZone.getOffset(timestamp)
           timestamp += timezoneOffset
           // The device offset is taken at the already shifted instant, which matters around
           // daylight-saving changes.
           timestamp -= DateTimeZone.forID(TimeZone.getDefault().id).getOffset(timestamp)
       }

       // Milliseconds are truncated back to whole seconds.
       out.write(TimeUnit.MILLISECONDS.toSeconds(timestamp).toString())
   }
}
