/*
 * Drives BottomNavigationViewModel through reloadBadge and reads the latest badgeEvents value
 * after idling the main looper, so any queued update has been delivered first.
 */
package com.prirero.android.bottombar

import android.app.Application
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A tab's badge count: shown when positive, removed at zero unless empty badges are shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomNavigationViewModelTest {

    private val viewModel = BottomNavigationViewModel(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))

    private fun badgeAfter(position: Int, value: Int, displayEmptyBadge: Boolean): BottomNavigationViewModel.BadgeEvent {
        viewModel.reloadBadge(position, value, displayEmptyBadge)
        ShadowLooper.idleMainLooper()
        // Only the latest value is read, so each call checks the event it caused; the !! fails the
        // test if no event was emitted.
        return viewModel.badgeEvents.value!!
    }

    @Test
    fun badgeCountDecidesWhetherTheTabShowsABadge() {
        assertEquals(BottomNavigationViewModel.BadgeEvent(BottomNavigationViewModel.BadgeEvent.Event.Show, 2, 7), badgeAfter(2, 7, false))
        // A Remove event carries only the position, with no count.
        assertEquals(BottomNavigationViewModel.BadgeEvent(BottomNavigationViewModel.BadgeEvent.Event.Remove, 2), badgeAfter(2, 0, false))
        // With displayEmptyBadge set, a zero count gives Show with 0 instead of Remove.
        assertEquals(BottomNavigationViewModel.BadgeEvent(BottomNavigationViewModel.BadgeEvent.Event.Show, 3, 0), badgeAfter(3, 0, true))
    }
}
