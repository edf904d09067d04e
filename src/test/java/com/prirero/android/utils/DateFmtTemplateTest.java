/*
 * Renders a Mustache template whose datefmt section holds a DateFmt value. The body "dd, MMM
 * yyyy,{{ts}}" must give the same text as formatting 1700000000 seconds with the pattern "dd, MMM
 * yyyy", so the commas inside the pattern stay part of it. A body with no number renders as an
 * empty string.
 */
package com.prirero.android.utils;

import static org.junit.Assert.assertEquals;

import com.samskivert.mustache.Mustache;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.Collections;

/** The datefmt section of a template formats its unix timestamp with its format (commas kept). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFmtTemplateTest {

    @Test
    public void datefmtSectionRendersTheTimestampInItsFormatKeepingCommas() {
        long seconds = 1700000000L;
        // defaultValue("") makes any missing variable render as empty instead of failing.
        String rendered = Mustache.compiler().defaultValue("")
                .compile("at {{#datefmt}}dd, MMM yyyy,{{ts}}{{/datefmt}}")
                .execute(new java.util.HashMap<String, Object>() {{
                    put("datefmt", new DateFmt());
                    put("ts", String.valueOf(seconds));
                }});

        // The timestamp is in seconds, while DateTime takes milliseconds, hence the factor of
        // 1000.
        String expected = DateTimeFormat.forPattern("dd, MMM yyyy").print(new DateTime(seconds * 1000));
        assertEquals("at " + expected, rendered);
        assertEquals("", Mustache.compiler().defaultValue("")
                .compile("{{#datefmt}}no-number{{/datefmt}}")
                .execute(Collections.singletonMap("datefmt", new DateFmt())));
    }
}
