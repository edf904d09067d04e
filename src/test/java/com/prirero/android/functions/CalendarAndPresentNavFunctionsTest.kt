package com.prirero.android.functions

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.CalendarContract
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.WebViewNavFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** prirero://nativecalendar and prirero://presentnav run in the installed event. */
@RunWith(RobolectricTestRunner::class)
class CalendarAndPresentNavFunctionsTest : StartsTheApp() {
    /**
     * URL-encodes the JSON so its quotes, braces and spaces survive as the query of the function
     * uri.
     */
    private fun encode(json: String) = URLEncoder.encode(json, "UTF-8")

    @Test
    fun nativecalendarHandsTheSessionToTheCalendarApp() {
        InstalledEvent.started(install = false) {
            val calendar = ComponentName("org.calendar", "org.calendar.Edit")
            shadowOf(activity.packageManager).addActivityIfNotPresent(calendar)
            // If no activity matched ACTION_INSERT on the calendar provider's content authority,
            // the insert could not resolve and there would be no started activity to inspect.
            shadowOf(activity.packageManager).addIntentFilterForActivity(calendar, IntentFilter(Intent.ACTION_INSERT).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataAuthority(CalendarContract.AUTHORITY, null)
            })
            run("prirero://nativecalendar?" + encode("""{"title":"Tides and data","notes":"Room B","location":"Riverside Hall","is_all_day":"true","start_date":1807264800,"end_date":1807268400}"""))

            val insert = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals("Tides and data", insert.getStringExtra(CalendarContract.Events.TITLE))
            // start_date is in seconds and the extra in milliseconds, so 1807264800 s becomes
            // 1807264800000 ms. Likewise is_all_day arrives as the string "true" but becomes a
            // boolean extra.
            assertEquals(1807264800000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
            assertEquals(1807268400000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
            assertTrue(insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false))
        }
    }

    @Test
    fun presentnavPresentsTheDocOverTheScreen() {
        InstalledEvent.started {
            run("prirero://presentnav?" + encode("""{"_id":"nav_map","nav_type":"webview_nav","title":"Getting there","url":"{{nodeurl}}/pages/venue"}"""))

            val page = shownAs<WebViewNavFragment>()
            assertEquals("Getting there", page.navDoc.title)
            assertTrue(page.requireArguments().getBoolean("show_nav_back"))
        }
    }
}
