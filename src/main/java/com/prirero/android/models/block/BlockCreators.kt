package com.prirero.android.models.block

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.copaa17.R

/**
 * The block types' parts, by type string: creator, view holder, content and data classes, the
 * BlockInfo class, and the plain and elevated layouts. Classes are named, so a type whose
 * creator is not in the build fails only when such a block is shown.
 */
object BlockCreators {

    class Entry(
        val creator: String,
        val holder: String,
        val content: String,
        val layout: Int,
        val elevatedLayout: Int = 0,
        val data: String = BlockData::class.java.name,
        val info: String = BlockInfo::class.java.name,
        val merge: Boolean = false
    )

    private const val M = "com.prirero.android.models.block."
    private const val F = "com.prirero.android.modules.feed."

    @JvmField
    val entries: Map<String, Entry> = mapOf(
        "text" to Entry(M + "TextBlockCreator", M + "TextBlockCreator\$TextBlockViewHolder", M + "TextContent",
            R.layout.block_text, R.layout.block_text_elevated),
        "list" to Entry(M + "ListBlockCreator", M + "ListBlockCreator\$ListBlockViewHolder", M + "ListContent",
            R.layout.block_list, R.layout.block_list_elevated, M + "ListBlockData"),
        "slider" to Entry(M + "SliderBlockCreator", M + "SliderBlockCreator\$SliderBlockViewHolder", M + "SliderContent",
            R.layout.block_slider_content, R.layout.block_slider_elevated, M + "SliderBlockData", merge = true),
        "attachment" to Entry(M + "common.AttachmentBlockCreator", M + "common.AttachmentBlockCreator\$AttachmentViewHolder",
            M + "common.AttachmentContent", R.layout.block_attachment_content, R.layout.block_attachment_elevated),
        "edit_text" to Entry(M + "common.HintEditTextBlockCreator", M + "common.HintEditTextBlockCreator\$HintEditTextViewHolder",
            M + "common.HintEditTextContent", R.layout.block_hint_edit_text, R.layout.block_hint_edit_text_elevated),
        "hint_edit_text" to Entry(M + "common.HintEditTextBlockCreator", M + "common.HintEditTextBlockCreator\$HintEditTextViewHolder",
            M + "common.HintEditTextContent", R.layout.block_hint_edit_text, R.layout.block_hint_edit_text_elevated),
        "list_header" to Entry(M + "common.ListHeaderBlockCreator", M + "common.ListHeaderBlockCreator\$ListHeaderBlockViewHolder",
            M + "common.ListHeaderContent", R.layout.block_list_header),
        "separator" to Entry(M + "common.SeparatorBlockCreator", M + "common.SeparatorBlockCreator\$SeparatorBlockViewHolder",
            M + "BlockContent", R.layout.block_separator),
        "toggle" to Entry(M + "common.ToggleBlockCreator", M + "common.ToggleBlockCreator\$ToggleViewHolder",
            M + "common.ToggleContent", R.layout.block_toggle, R.layout.block_toggle_elevated),
        "select" to Entry(M + "common.select.SelectBlockCreator", M + "common.select.SelectBlockCreator\$SelectBlockViewHolder",
            M + "common.select.data.SelectContent", R.layout.block_select),
        "meeting" to Entry("com.prirero.android.modules.meeting.MeetingBlockCreator",
            "com.prirero.android.modules.meeting.MeetingBlockCreator\$ViewHolder",
            "com.prirero.android.modules.meeting.data.MeetingContent", R.layout.block_meeting),
        "card" to Entry("com.prirero.android.cardblock.CardBlockCreator",
            "com.prirero.android.cardblock.CardBlockCreator\$CardBlockViewHolder",
            "com.prirero.android.cardblock.data.CardBlockContent", R.layout.block_card, R.layout.block_card_elevated,
            info = "com.prirero.android.cardblock.data.CardBlockInfo"),
        "topic" to Entry(F + "TopicBlockCreator", F + "TopicBlockCreator\$FeedTopicViewHolder", F + "data.TopicContent",
            R.layout.block_feed_topic, R.layout.block_feed_topic_elevated, M + "MultipleActionBlockData",
            F + "TopicBlockInfo"),
        "feed_inline" to Entry(F + "InlineBlockCreator", F + "InlineBlockCreator\$InlineBlockViewHolder",
            F + "data.InlineContent", R.layout.block_feed_inline)
    )

    private fun entry(type: BlockType?): Entry =
        entries[type?.typeString] ?: throw IllegalStateException("No block creator for type: ${type?.typeString}")

    @JvmStatic
    fun infoClass(type: BlockType?): Class<*> =
        entries[type?.typeString]?.let { Class.forName(it.info) } ?: BlockInfo::class.java

    @JvmStatic
    fun newCreator(type: BlockType?): BlockCreator<*, *, *> =
        Class.forName(entry(type).creator).getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance() as BlockCreator<*, *, *>

    /** The data of a block of this type, from the JSON of its "data". */
    @JvmStatic
    fun <C : BlockContent, A> readData(type: BlockType?, node: JsonNode): BlockData<C, A> {
        val e = entry(type)
        val tf = BlockInfo.mapper.typeFactory
        val dataClass = Class.forName(e.data)
        val content = Class.forName(e.content)
        val javaType: JavaType = when (dataClass.typeParameters.size) {
            2 -> tf.constructParametricType(dataClass, content, BlockActions::class.java)
            1 -> tf.constructParametricType(dataClass, content)
            else -> tf.constructType(dataClass)
        }
        return BlockInfo.mapper.convertValue(node, javaType)
    }

    /**
     * Inflates the block's layout; an elevated block goes into its card layout, which holds the
     * plain layout when it has no views of its own, and a plain <merge> layout goes into a frame.
     */
    @JvmStatic
    fun createViewHolder(type: BlockType, parent: ViewGroup, elevated: Boolean): BlockCreator.BlockViewHolder {
        val e = entry(type)
        val inflater = LayoutInflater.from(parent.context)
        val view = if (elevated && e.elevatedLayout != 0) {
            (inflater.inflate(e.elevatedLayout, parent, false) as ViewGroup).also {
                if (it.childCount == 0) inflater.inflate(e.layout, it, true)
            }
        } else if (e.merge) {
            FrameLayout(parent.context).also {
                it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                inflater.inflate(e.layout, it, true)
            }
        } else {
            inflater.inflate(e.layout, parent, false) as ViewGroup
        }
        // A parent whose children have no margins (a slider's ViewPager) gives layout params that
        // adjustViewHeight cannot set margins on.
        if (view.layoutParams !is ViewGroup.MarginLayoutParams) view.layoutParams = ViewGroup.MarginLayoutParams(view.layoutParams)
        return Class.forName(e.holder).getConstructor(ViewGroup::class.java).newInstance(view) as BlockCreator.BlockViewHolder
    }
}
