/*
 * Reverses ToDeviceTs by shifting a unix timestamp in seconds from device time to event time, and
 * prints whole seconds. When event time zones are disabled, the input is returned unchanged.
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

// {{toeventts timestamp}}
//
// Given timestamp is returned in event's timezone
internal class ToEventTs : TemplateEngine.Helper {

   override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
       val body = StringWriter()
       section.renderTo(body)
       // Parsing through Int restricts the input to the Int range. Larger values throw to the
       // caller.
       var timestamp = body.toString().toInt().toLong()
       timestamp = TimeUnit.SECONDS.toMillis(timestamp)
       if (EventTimeZone.isEnabled()) {
           // The event offset is subtracted and the device offset added, both in milliseconds. For
           // example, event +2h and device +1h move the instant back by one hour.
           val timezoneOffset = EventTimeZone.getOffset(timestamp)
           timestamp -= timezoneOffset
           timestamp += DateTimeZone.forID(TimeZone.getDefault().id).getOffset(timestamp)
       }

       // Truncates back to whole seconds, as ToDeviceTs does.
       out.write(TimeUnit.MILLISECONDS.toSeconds(timestamp).toString())
   }
}
