package com.prirero.android.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list screen from the start: an installed event's list doc shows its data source's rows. */
@RunWith(RobolectricTestRunner::class)
class ListNavFragmentTest : StartsTheApp() {
    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun theListDocShowsItsRows() = InstalledEvent.started {
        open("nav_people")
        val list = shownAs<ListNavFragment>().requireView().findViewById<RecyclerView>(R.id.list)
        InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(listOf("Ada Moreira", "Ben Okafor"), titles(list))
    }
}
