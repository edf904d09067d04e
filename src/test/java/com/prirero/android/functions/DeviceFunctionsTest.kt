/*
 * Drives the device-facing functions in an event started without installing it, and checks each
 * effect through Robolectric's shadows: the vibrator's state, the ringtones noted by
 * SpeakerRingtone, the loading indicator's visibility and the activities started. The playsound
 * test registers SpeakerRingtone through @Config and advances the main looper itself until the
 * sound stops. The last test builds a function straight from FunctionUri to see which type an
 * unknown name yields.
 */
package com.prirero.android.functions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import o.FunctionUri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** Functions that go to the device or outside the app: vibrate, playsound, showloadingindicator, openexternaluri, other schemes, unknown names. */
@RunWith(RobolectricTestRunner::class)
class DeviceFunctionsTest : StartsTheApp() {
    private fun encode(json: String) = URLEncoder.encode(json, "UTF-8")

    @Test
    fun vibrateVibratesForASecond() = InstalledEvent.started(install = false) {
        run("prirero://vibrate")
        val vibrator = shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertTrue(vibrator.isVibrating)
        // The shadow reports the duration of the last vibrate call, so 1000 means one second.
        assertEquals(1000L, vibrator.milliseconds)
    }

    @Test
    @Config(shadows = [SpeakerRingtone::class])
    fun playsoundPlaysTheNotificationSoundForTwoSeconds() = InstalledEvent.started(install = false) {
        // played lives in a companion object and outlives each test. Clearing it first lets
        // single() see only this run's ringtone.
        SpeakerRingtone.played.clear()
        // The device's notification sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI), ShadowMediaPlayer.MediaInfo(500, 0))
        // Measured from before the function runs: other threads and frames may move the shared clock on meanwhile.
        val start = SystemClock.uptimeMillis()
        run("prirero://playsound")
        val ringtone = SpeakerRingtone.played.single()
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, ringtone.uri)
        // Idles the main looper 10 ms at a time until the ringtone stops. It gives up after 10 s,
        // so a ringtone that never stops fails the next assertion instead of hanging the test.
        while (ringtone.isPlaying && SystemClock.uptimeMillis() - start < 10_000) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        assertFalse(ringtone.isPlaying)
        // The stop must come no sooner than two seconds after start, even though the media info
        // gives the sound a duration of 500 ms.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000)
    }

    @Test
    fun showloadingindicatorShowsAndHidesTheIndicator() = InstalledEvent.started(install = false) {
        run("prirero://showloadingindicator?" + encode("""{"enabled":true}"""))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loading_indicator).visibility)
        // Only a true value shows the indicator: the string "yes" hides it again.
        run("prirero://showloadingindicator?" + encode("""{"enabled":"yes"}"""))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_indicator).visibility)
    }

    @Test
    fun openexternaluriOpensTheUriInACustomTab() = InstalledEvent.started(install = false) {
        run("prirero://openexternaluri?" + encode("""{"uri":"https://harbor.example/map"}"""))
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse("https://harbor.example/map"), tab.data)
    }

    @Test
    fun anotherSchemeGoesToTheAppThatHandlesIt() = InstalledEvent.started(install = false) {
        // No app takes tel: yet: nothing starts.
        run("tel:+3212345")
        assertNull(shadowOf(activity).nextStartedActivity)

        val dialer = ComponentName("org.dialer", "org.dialer.Dial")
        shadowOf(activity.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel")
        })
        run("tel:+3212345")
        // Once a dialer resolves tel:, the same uri is started for a result as the intent's data.
        assertEquals(Uri.parse("tel:+3212345"), shadowOf(activity).nextStartedActivityForResult.intent.data)
    }

    @Test
    fun anUnknownFunctionNameRunsNothing() = InstalledEvent.started(install = false) {
        val function = FunctionUri.parse("prirero://nosuchfunction").createFunction()
        // An unrecognised name yields an EmptyFunction, and executing it on the shown fragment
        // starts nothing.
        assertEquals(EmptyFunction::class.java, function.javaClass)
        function.execute(shown())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
