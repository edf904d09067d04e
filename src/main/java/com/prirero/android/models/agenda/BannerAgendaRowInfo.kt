/*
 * Binds a banner agenda row onto a banner view holder, using a banner_url read by Jackson plus the
 * row's title, start and end. Holders of any other type are ignored. The image loads
 * asynchronously. Whether the text block shows, and how far the title is indented, depend on which
 * of title, start and end are non-empty.
 */
package com.prirero.android.models.agenda

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.RelativeLayout
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import app.ImageLoader
import o.ScreenUtils
import common.setVisible

class BannerAgendaRowInfo : BaseAgendaRowInfo() {

    @JsonProperty("banner_url")
    private var bannerUrl: String? = null

    override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {
        if (holder is AgendaDayRecyclerAdapter.BannerAgendaViewHolder) {
            val binding = holder.binding

            // Shown first on every bind, so a recycled holder does not keep the view hidden after
            // an earlier failed load.
            binding.image.setVisible(true)
            ImageLoader.load(bannerUrl, binding.image,
                    object : ImageLoader.ImageListener() {
                        override fun onLoadingFailed(e: Exception?) {
                            // A failed load hides the image view. The next bind shows it
                            // again.
                            binding.image.setVisible(false)
                        }
                    })

            // The info block stays visible if any one of title, start or end is non-empty.
            // TextUtils.isEmpty counts null as empty.
            binding.bannerInfoLayout.setVisible(hasElements())

            binding.title.text = title

            val startTimeLayoutParams = (binding.title.layoutParams as RelativeLayout.LayoutParams).apply {
                // With start "09:00" and an empty end, hasTimes() is true and the title is
                // indented 80 dp. With both empty, the indent is 8 dp.
                leftMargin = ScreenUtils.dpToPx(if (hasTimes()) 80.0f else 8.0f).toInt()
            }

            binding.title.layoutParams = startTimeLayoutParams
            binding.startTime.text = start
            binding.endTime.text = end

            binding.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        }
    }

    private fun hasElements() = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)
    private fun hasTimes() = !TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)

    companion object {
        private const val serialVersionUID = 7184085102234557863L
    }
}
