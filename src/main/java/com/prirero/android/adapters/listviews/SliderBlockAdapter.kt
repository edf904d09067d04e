/*
 * Pages a ViewPager through the views that a slider's nested block creators already hold, one page
 * each, reusing those views instead of inflating new ones. Since getItemPosition answers
 * POSITION_NONE, any change notice makes the pager drop and re-add every page.
 */
package com.prirero.android.adapters.listviews

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.prirero.android.models.block.BlockCreator

/** The pages of a slider block: one page per nested block creator's view. */
class SliderBlockAdapter : PagerAdapter() {

    private var blockCreators: List<BlockCreator<*, *, *>> = emptyList()

    fun setBlockCreators(blockCreators: List<BlockCreator<*, *, *>>) {
        this.blockCreators = blockCreators
    }

    override fun getCount(): Int = blockCreators.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = blockCreators[position].viewHolder.blockView
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
