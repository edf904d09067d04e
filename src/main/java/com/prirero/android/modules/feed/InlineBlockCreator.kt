/*
 * Fills an inline block's views from its InlineContent each time the block is set up. The name is
 * always written. The time, the text and the two images go through helpers that show a view only
 * when its value is non-empty. Each of those views has its visibility set again on every setup, so
 * a reused holder doesn't keep showing a field from earlier content.
 */
package com.prirero.android.modules.feed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ImageLoader
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.modules.feed.data.InlineContent
import com.prirero.copaa17.R

/**
 * A block inside a feed post (a comment, type "feed_inline"): the author's picture and name, the
 * time, the text and a picture. The post lays these out in its inner blocks and reuses them
 * across rebinds.
 */
open class InlineBlockCreator : NewBlockCreator<InlineContent, InlineBlockCreator.InlineBlockViewHolder>() {

    override fun setupBlockView(): InlineBlockCreator {
        super.setupBlockView()
        val content = blockContent
        // The name gets no visibility check, so an empty title leaves a blank field that is still
        // visible.
        viewHolder.tvName.text = content.titleText
        place(viewHolder.tvTime, content.time)
        place(viewHolder.tvComment, content.text)
        load(viewHolder.ivProfile, content.profileImageUrl)
        load(viewHolder.ivCommentImage, content.imageUrl)
        return this
    }

    private fun place(view: TextView, text: String?) {
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        // The text is set even when the view is hidden, so a null value also clears text left from
        // an earlier bind.
        view.text = text
    }

    private fun load(view: ImageView, url: String?) {
        view.visibility = if (TextUtils.isEmpty(url)) View.GONE else View.VISIBLE
        // With an empty URL the loader isn't called, so the view only becomes hidden and keeps
        // whatever drawable it had before.
        if (!TextUtils.isEmpty(url)) ImageLoader.loadImage(url, view)
    }

    /**
     * Each view is looked up once per holder; because the properties are non-null types, a layout
     * that lacks one of these ids fails when the holder is built.
     */
    class InlineBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val tvName: TextView = blockView.findViewById(R.id.tvName)
        val tvTime: TextView = blockView.findViewById(R.id.tvTime)
        val tvComment: TextView = blockView.findViewById(R.id.tvComment)
        val ivProfile: ImageView = blockView.findViewById(R.id.ivProfile)
        val ivCommentImage: ImageView = blockView.findViewById(R.id.ivCommentImage)
    }
}
