/*
 * Checks that the carousel doc's rows become pager slides. The test opens the doc, waits until the
 * ViewPager's adapter reports six slides, then moves to the second slide. It waits there until
 * that slide's CarouselPageFragment has a view, and reads its title and bottom caption.
 */
package com.prirero.android.fragments

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The carousel from the start: its data source's rows become slides, each rendered through the doc's templates. */
@RunWith(RobolectricTestRunner::class)
class CarouselNavFragmentTest : StartsTheApp() {
    @Test
    fun eachRowOfTheDataSourceIsASlide() = InstalledEvent.started {
        open("nav_carousel")
        val carousel = shownAs<CarouselNavFragment>()
        val pager = carousel.requireView().findViewById<ViewPager>(R.id.pager)
        // The count reads 0 while the adapter is still null, so the wait simply keeps polling
        // until the source's rows arrive.
        InstalledEvent.waitFor { (pager.adapter?.count ?: 0) == 6 }

        pager.currentItem = 1
        // FragmentStatePagerAdapter.instantiateItem hands back the fragment it already holds for a
        // position, so calling it again on the next line yields the same slide.
        InstalledEvent.waitFor { (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).instantiateItem(pager, 1).let { (it as CarouselPageFragment).view != null } }
        val slide = (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).instantiateItem(pager, 1) as CarouselPageFragment
        assertEquals("Tides and data", slide.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertEquals("science", slide.requireView().findViewById<TextView>(R.id.caption_bottom).text.toString())
    }
}
