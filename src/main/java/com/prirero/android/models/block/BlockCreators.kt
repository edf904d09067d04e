/*
 * Maps each block type string to the class names and layouts that build that block, and loads
 * those classes by reflection. BlockInfo's deserializer calls infoClass to pick the info subclass.
 * The info then calls readData on the first read of its embedded data, and newCreator each time it
 * needs a creator. createViewHolder inflates the view and wraps it in the type's holder. A null
 * type or one with no entry makes readData, newCreator and createViewHolder throw, while infoClass
 * falls back to BlockInfo.
 */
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

    /**
     * Class names are fully qualified, with nested holders written Outer$Inner as Class.forName
     * expects. An elevatedLayout of 0 means the type has no card layout. merge marks a layout that
     * must be inflated into a parent it does not supply.
     */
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

    private const val BLOCK_PACKAGE = "com.prirero.android.models.block."
    private const val FEED_PACKAGE = "com.prirero.android.modules.feed."

    /**
     * Keys must equal BlockType.typeString. "edit_text" and "hint_edit_text" share one creator,
     * holder and content. "banner_image" has no entry here, so entry throws for BANNER_IMAGE.
     * "separator" uses the plain BlockContent.
     */
    @JvmField
    val entries: Map<String, Entry> = mapOf(
        "text" to Entry(BLOCK_PACKAGE + "TextBlockCreator", BLOCK_PACKAGE + "TextBlockCreator\$TextBlockViewHolder", BLOCK_PACKAGE + "TextContent",
            R.layout.block_text, R.layout.block_text_elevated),
        "list" to Entry(BLOCK_PACKAGE + "ListBlockCreator", BLOCK_PACKAGE + "ListBlockCreator\$ListBlockViewHolder", BLOCK_PACKAGE + "ListContent",
            R.layout.block_list, R.layout.block_list_elevated, BLOCK_PACKAGE + "ListBlockData"),
        "slider" to Entry(BLOCK_PACKAGE + "SliderBlockCreator", BLOCK_PACKAGE + "SliderBlockCreator\$SliderBlockViewHolder", BLOCK_PACKAGE + "SliderContent",
            R.layout.block_slider_content, R.layout.block_slider_elevated, BLOCK_PACKAGE + "SliderBlockData", merge = true),
        "attachment" to Entry(BLOCK_PACKAGE + "common.AttachmentBlockCreator", BLOCK_PACKAGE + "common.AttachmentBlockCreator\$AttachmentViewHolder",
            BLOCK_PACKAGE + "common.AttachmentContent", R.layout.block_attachment_content, R.layout.block_attachment_elevated),
        "edit_text" to Entry(BLOCK_PACKAGE + "common.HintEditTextBlockCreator", BLOCK_PACKAGE + "common.HintEditTextBlockCreator\$HintEditTextViewHolder",
            BLOCK_PACKAGE + "common.HintEditTextContent", R.layout.block_hint_edit_text, R.layout.block_hint_edit_text_elevated),
        "hint_edit_text" to Entry(BLOCK_PACKAGE + "common.HintEditTextBlockCreator", BLOCK_PACKAGE + "common.HintEditTextBlockCreator\$HintEditTextViewHolder",
            BLOCK_PACKAGE + "common.HintEditTextContent", R.layout.block_hint_edit_text, R.layout.block_hint_edit_text_elevated),
        "list_header" to Entry(BLOCK_PACKAGE + "common.ListHeaderBlockCreator", BLOCK_PACKAGE + "common.ListHeaderBlockCreator\$ListHeaderBlockViewHolder",
            BLOCK_PACKAGE + "common.ListHeaderContent", R.layout.block_list_header),
        "separator" to Entry(BLOCK_PACKAGE + "common.SeparatorBlockCreator", BLOCK_PACKAGE + "common.SeparatorBlockCreator\$SeparatorBlockViewHolder",
            BLOCK_PACKAGE + "BlockContent", R.layout.block_separator),
        "toggle" to Entry(BLOCK_PACKAGE + "common.ToggleBlockCreator", BLOCK_PACKAGE + "common.ToggleBlockCreator\$ToggleViewHolder",
            BLOCK_PACKAGE + "common.ToggleContent", R.layout.block_toggle, R.layout.block_toggle_elevated),
        "select" to Entry(BLOCK_PACKAGE + "common.select.SelectBlockCreator", BLOCK_PACKAGE + "common.select.SelectBlockCreator\$SelectBlockViewHolder",
            BLOCK_PACKAGE + "common.select.data.SelectContent", R.layout.block_select),
        "meeting" to Entry("com.prirero.android.modules.meeting.MeetingBlockCreator",
            "com.prirero.android.modules.meeting.MeetingBlockCreator\$ViewHolder",
            "com.prirero.android.modules.meeting.data.MeetingContent", R.layout.block_meeting),
        "card" to Entry("com.prirero.android.cardblock.CardBlockCreator",
            "com.prirero.android.cardblock.CardBlockCreator\$CardBlockViewHolder",
            "com.prirero.android.cardblock.data.CardBlockContent", R.layout.block_card, R.layout.block_card_elevated,
            info = "com.prirero.android.cardblock.data.CardBlockInfo"),
        "topic" to Entry(FEED_PACKAGE + "TopicBlockCreator", FEED_PACKAGE + "TopicBlockCreator\$FeedTopicViewHolder", FEED_PACKAGE + "data.TopicContent",
            R.layout.block_feed_topic, R.layout.block_feed_topic_elevated, BLOCK_PACKAGE + "MultipleActionBlockData",
            FEED_PACKAGE + "TopicBlockInfo"),
        "feed_inline" to Entry(FEED_PACKAGE + "InlineBlockCreator", FEED_PACKAGE + "InlineBlockCreator\$InlineBlockViewHolder",
            FEED_PACKAGE + "data.InlineContent", R.layout.block_feed_inline)
    )

    /**
     * A null type looks up a null key, which no entry has, so the message ends in "type: null".
     */
    private fun entry(type: BlockType?): Entry =
        entries[type?.typeString] ?: throw IllegalStateException("No block creator for type: ${type?.typeString}")

    /**
     * Unlike entry, a null or unlisted type gives BlockInfo instead of throwing. A listed info
     * class that cannot be loaded still throws from Class.forName.
     */
    @JvmStatic
    fun infoClass(type: BlockType?): Class<*> =
        entries[type?.typeString]?.let { Class.forName(it.info) } ?: BlockInfo::class.java

    /**
     * The no-argument constructor is made accessible, so a non-public one also works. The creator
     * comes back uninitialised, and BlockInfo.newBlockCreator calls initInfo on it.
     */
    @JvmStatic
    fun newCreator(type: BlockType?): BlockCreator<*, *, *> =
        Class.forName(entry(type).creator).getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance() as BlockCreator<*, *, *>

    /** The data of a block of this type, from the JSON of its "data". */
    @JvmStatic
    fun <C : BlockContent, A> readData(type: BlockType?, node: JsonNode): BlockData<C, A> {
        val typeEntry = entry(type)
        val typeFactory = BlockInfo.mapper.typeFactory
        val dataClass = Class.forName(typeEntry.data)
        val content = Class.forName(typeEntry.content)
        // Type arguments follow how many type parameters the data class declares. BlockData has 2,
        // so for "text" it becomes BlockData<TextContent, BlockActions>. MultipleActionBlockData
        // has 1, so "topic" gives MultipleActionBlockData<TopicContent>. ListBlockData and
        // SliderBlockData have none, since they already fix their content type.
        val javaType: JavaType = when (dataClass.typeParameters.size) {
            2 -> typeFactory.constructParametricType(dataClass, content, BlockActions::class.java)
            1 -> typeFactory.constructParametricType(dataClass, content)
            else -> typeFactory.constructType(dataClass)
        }
        // Uses the shared mapper from BlockInfo, so unknown keys inside "data" are skipped rather
        // than failing.
        return BlockInfo.mapper.convertValue(node, javaType)
    }

    /**
     * Inflates the block's layout; an elevated block goes into its card layout, which holds the
     * plain layout when it has no views of its own, and a plain <merge> layout goes into a frame.
     */
    @JvmStatic
    fun createViewHolder(type: BlockType, parent: ViewGroup, elevated: Boolean): BlockCreator.BlockViewHolder {
        val typeEntry = entry(type)
        val inflater = LayoutInflater.from(parent.context)
        // The card layout is used only when elevation is asked for and the type has one. For
        // example, "select" has elevatedLayout 0, so it is always inflated plain.
        val view = if (elevated && typeEntry.elevatedLayout != 0) {
            (inflater.inflate(typeEntry.elevatedLayout, parent, false) as ViewGroup).also {
                if (it.childCount == 0) inflater.inflate(typeEntry.layout, it, true)
            }
        } else if (typeEntry.merge) {
            // A <merge> layout cannot be inflated without a root to attach its children to, so the
            // frame serves as that root. The frame is given full width and wrapped height.
            FrameLayout(parent.context).also {
                it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                inflater.inflate(typeEntry.layout, it, true)
            }
        } else {
            // With attachToRoot false, the parent supplies layout params but the view is not added
            // to it; the caller adds it.
            inflater.inflate(typeEntry.layout, parent, false) as ViewGroup
        }
        // A parent whose children have no margins (a slider's ViewPager) gives layout params that
        // adjustViewHeight cannot set margins on.
        if (view.layoutParams !is ViewGroup.MarginLayoutParams) view.layoutParams = ViewGroup.MarginLayoutParams(view.layoutParams)
        // Each holder class needs a public constructor taking one ViewGroup. It receives the card,
        // the frame or the plain root built above.
        return Class.forName(typeEntry.holder).getConstructor(ViewGroup::class.java).newInstance(view) as BlockCreator.BlockViewHolder
    }
}
