package com.prirero.android.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The blocks screen from the start: an installed event's blocks doc lays out its data source's blocks. */
@RunWith(RobolectricTestRunner::class)
class BlocksNavFragmentTest : StartsTheApp() {
    private fun titles(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.id == R.id.block_title) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) titles(view.getChildAt(i), out)
        return out
    }

    @Test
    fun theBlocksDocShowsItsBlocks() = InstalledEvent.started {
        open("nav_highlights")
        val blocks = shownAs<BlocksNavFragment>()

        InstalledEvent.waitFor { titles(blocks.requireView()).size >= 3 }
        assertEquals(listOf("Opening keynote", "Tides and data", "Ports of tomorrow"), titles(blocks.requireView()).take(3))
    }
}
