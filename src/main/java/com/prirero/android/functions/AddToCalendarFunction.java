/*
 * Builds a calendar insert intent from the function's parameters and starts the calendar app with
 * it, or shows a toast when no app can handle it. String fields default to empty, the all-day flag
 * defaults to false, and the start and end times, given in seconds, default to the current time. A
 * launch is tracked as an analytics event before the activity starts.
 */
package com.prirero.android.functions;

import android.content.Intent;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;

import com.prirero.android.helpers.CouchTyper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.AddCalendarEvent;
import o.AppLog;
import o.AnalyticsTracker;

import org.joda.time.DateTime;

/**
 * Each key constant names a parameter entry that execute reads.
 */
class AddToCalendarFunction extends PrireRoFunction {
    private static final String titleKey = "title";
    private static final String descriptionKey = "notes";
    private static final String locationKey = "location";
    private static final String allDayKey = "is_all_day";
    private static final String urlKey = "url";
    private static final String startSecondsKey = "start_date";
    private static final String endSecondsKey = "end_date";

    @Override
    public void execute(Fragment fragment) {
        final Map<String, Object> params = getParameters();
        final Object titleObj = params.get(titleKey);
        // A missing entry becomes an empty string, and any other value becomes text through
        // toString.
        final String title = titleObj == null ? "" : titleObj.toString();
        final Object notesObj = params.get(descriptionKey);
        final String notes = notesObj == null ? "" : notesObj.toString();
        final Object locationObj = params.get(locationKey);
        final String location = locationObj == null ? "" : locationObj.toString();
        // false is the fallback passed to CouchTyper for the all-day flag.
        boolean isAllDay = CouchTyper.toBoolean(params.get(allDayKey), false);
        final Object urlObj = params.get(urlKey);
        final String url = urlObj != null ? urlObj.toString() : "";

        final Number startTimeSeconds = CouchTyper.toLong(params.get(startSecondsKey));
        // Seconds are scaled to the milliseconds the calendar expects, so 1,700,000,000 becomes
        // 1,700,000,000,000; with no start value the event starts now.
        final long startTimeMillis = startTimeSeconds != null ? TimeUnit.SECONDS.toMillis(startTimeSeconds.longValue()) : DateTime.now().getMillis();

        final Number endTimeSeconds = CouchTyper.toLong(params.get(endSecondsKey));
        // A missing end also means now, so with neither time given the event begins and ends at
        // the current moment.
        final long endTimeMillis = endTimeSeconds != null ? TimeUnit.SECONDS.toMillis(endTimeSeconds.longValue()) : DateTime.now().getMillis();

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, isAllDay)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, notes + "\n\n" + url)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // resolveActivity returns null when no installed activity accepts the insert intent, and
        // that case takes the toast branch instead of starting an activity that cannot be found.
        boolean canProceed = intent.resolveActivity(
                fragment.getActivity().getPackageManager()) != null;
        
        if (canProceed) {
            AnalyticsTracker.Companion.getInstance().track(new AddCalendarEvent());
            // Started for a result, so the fragment receives the outcome under this request code.
            fragment.startActivityForResult(intent, 27083);
        } else {
            AppLog.toast("Calendar app not found");
        }
    }
}
