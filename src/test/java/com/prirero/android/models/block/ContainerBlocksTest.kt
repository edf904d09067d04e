package com.prirero.android.models.block

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The blocks that hold blocks, from the start: a list block's rows and its right button, a slider block's pages, each loaded from the server's data source. */
@RunWith(RobolectricTestRunner::class)
class ContainerBlocksTest : StartsTheApp() {
    private fun titles(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.id == R.id.block_title) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) titles(view.getChildAt(i), out)
        return out
    }

    private fun InstalledEvent.tracks(): BlocksNavFragment {
        open("nav_tracks")
        val tracks = shownAs<BlocksNavFragment>()
        InstalledEvent.waitFor { tracks.blockCreators.size == 2 }
        return tracks
    }

    /** The list shows the first three of its source's six rows; its right button runs its action, opening the sessions search. */
    @Test
    fun theListBlockShowsItsFirstRowsAndItsButtonOpensItsNav() = InstalledEvent.started {
        val list = tracks().blockCreators[0] as ListBlockCreator
        val rows = list.viewHolder.rowBlocksContainer
        InstalledEvent.waitFor { rows.childCount > 0 }

        assertEquals(listOf("Opening keynote", "Tides and data", "Ports of tomorrow"), titles(rows))
        assertEquals("Sessions", list.viewHolder.blockView.findViewById<TextView>(R.id.block_title).text.toString())
        assertEquals(View.VISIBLE, list.viewHolder.rightButtonView.visibility)
        list.viewHolder.rightButtonView.performClick()
        assertEquals("nav_find", shownAs<BlocksListNavFragment>().navDoc!!.id)
    }

    /** The slider has a page per block of its source, the page indicator shows as there is more than one, and it slides on by itself. */
    @Test
    fun theSliderBlockHasAPagePerBlockOfItsSource() = InstalledEvent.started {
        val slider = tracks().blockCreators[1] as SliderBlockCreator
        val pager = slider.viewHolder.viewPager
        InstalledEvent.waitFor { (pager.adapter?.count ?: 0) > 0 }
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 800)

        assertEquals(listOf("Tides and data", "Salt and sensors"), titles(pager))
        assertEquals(View.VISIBLE, slider.viewHolder.pageIndicator.visibility)
        // The block's config slides to the next page after its time.
        assertEquals(0, pager.currentItem)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals(1, pager.currentItem)
    }
}
