/*
 * Registers a local broadcast receiver while the fragment is resumed. When the bottom navigation's
 * re-tap action arrives, it smooth-scrolls the subclass's RecyclerView to position 0. Subclasses
 * supply the list through getRecyclerView, and a null list or layout manager turns the scroll into
 * a no-op.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.models.navdoc.NavDoc
import common.ErrorReporter
import o.NavView
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Nav fragment that scrolls its [RecyclerView] back to the top when the
 * already active bottom navigation item is tapped again.
 */
abstract class ScrollableNavFragment<ND : NavDoc, V : NavView<*, *>> : NavFragment<ND, V>() {

    val scrollToTopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Any exception from scrolling is reported and swallowed instead of being thrown
                // from onReceive.
                scrollToTop()
            } catch (e: Exception) {
                ErrorReporter.report(e, "Couldn't scroll to top triggered from broadcast")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and removed in onPause, so only a resumed fragment reacts to the
        // re-tap.
        val actionFilter = IntentFilter("BottomNavigationNavFragment#TappedOnAlreadyActiveItem")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(scrollToTopReceiver, actionFilter)
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(scrollToTopReceiver)
        super.onPause()
    }

    protected abstract fun getRecyclerView(): RecyclerView?

    private fun scrollToTop() {
        val smoothScroller = ScrollToTopScroller(requireContext()).apply { targetPosition = 0 }
        getRecyclerView()?.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Smooth scroller used to bring the list back to its first item.
     */
    class ScrollToTopScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * -1 is LinearSmoothScroller's SNAP_TO_START, so the target item's top is aligned with the
         * top of the list.
         */
        override fun getVerticalSnapPreference() = -1
    }
}
