/*
 * Reads a block's JSON into a BlockInfo whose class is chosen by the block's type. The "data"
 * object is kept as a raw tree, and embeddedBlockData converts it through BlockCreators.readData
 * and caches the result. The Deserializer fills every other field by hand from the tree.
 * newBlockCreator asks BlockCreators for a fresh creator and initialises it with this info. The
 * companion's mapper is shared with readData.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.node.NullNode
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import java.io.Serializable

/**
 * One block of a blocks screen, read from JSON: {"id", "type", "ui": {"width", "height",
 * "next_block_below"}, "ds", "data": {"content", "actions", "theme"}, "input_key", "next_page"}.
 * The embedded data is typed by the block type, so it is converted on first use.
 */
@JsonDeserialize(using = BlockInfo.Deserializer::class)
open class BlockInfo<C : BlockContent, A> : Serializable {
    var id: String? = null
    var blockType: BlockType? = null
    var uiInfo: UiInfo = UiInfo()
    var dataSource: DataSource? = null
    var blockInputKey: String? = null
    var nextPage: Any? = null
    /**
     * Starts as NullNode, so an info built without JSON reports no embedded data. The deserializer
     * sets it to node.path("data"), which is a MissingNode when the key is absent.
     */
    private var rawData: JsonNode = NullNode.getInstance()

    /**
     * Java serialization skips this converted copy; the getter rebuilds it from rawData whenever
     * it is null.
     */
    @Transient
    private var data: BlockData<C, A>? = null

    open val embeddedBlockData: BlockData<C, A>?
        get() {
            // Null or missing data leaves data null, and this check runs again on each read. Such
            // a block therefore gets null every time instead of an exception.
            if (data == null && !rawData.isNull && !rawData.isMissingNode) {
                data = BlockCreators.readData(blockType, rawData)
            }
            return data
        }

    /**
     * Each read builds a new SourceLoader tied to this block's id, or null when the JSON had no
     * "ds".
     */
    val sourceLoader: SourceLoader?
        get() = dataSource?.let { SourceLoader(it, id) }

    @Suppress("UNCHECKED_CAST")
    val newBlockCreator: BlockCreator<C, A, *>
        get() = (BlockCreators.newCreator(blockType) as BlockCreator<C, A, *>).initInfo(this)

    /**
     * Compares the raw data tree, not the converted data, and ignores blockInputKey and nextPage.
     * hashCode uses only id and rawData, both checked here, so equal infos hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is BlockInfo<*, *> && other.id == id && other.blockType == blockType && other.rawData == rawData &&
            other.uiInfo == uiInfo && other.dataSource == dataSource

    override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + rawData.hashCode()

    data class UiInfo(
        var width: Width = Width.FULL,
        var height: Height = Height.SINGLE,
        var isNextBlockBelowRequired: Boolean = false
    ) : Serializable {
        enum class Width { FULL, HALF }

        enum class Height(val heightMultiplier: Int) { SINGLE(1), DOUBLE(2), TRIPLE(3) }
    }

    /**
     * Picks the BlockInfo class of the block's type (or the asked subclass, e.g. ListRowBlockInfo)
     * and fills it from the JSON object.
     */
    class Deserializer(private val target: Class<*> = BlockInfo::class.java) :
        StdDeserializer<BlockInfo<*, *>>(BlockInfo::class.java), ContextualDeserializer {

        /**
         * When Jackson asks for a declared BlockInfo subclass, such as list rows, a deserializer
         * bound to that class is returned and the type lookup is bypassed.
         */
        override fun createContextual(ctxt: DeserializationContext, property: BeanProperty?): JsonDeserializer<*> {
            val asked = ctxt.contextualType?.rawClass ?: return this
            return if (BlockInfo::class.java.isAssignableFrom(asked)) Deserializer(asked) else this
        }

        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): BlockInfo<*, *> {
            val node: JsonNode = p.codec.readTree(p)
            // A missing or unlisted "type" leaves type null. infoClass then gives BlockInfo, but a
            // later readData for that block throws.
            val typeString = node.path("type").asText("")
            val type = BlockType.values().firstOrNull { it.typeString == typeString }
            val infoClass = if (target != BlockInfo::class.java) target else BlockCreators.infoClass(type)
            val info = infoClass.getDeclaredConstructor().newInstance() as BlockInfo<*, *>
            // asText(null) gives null for a missing or JSON-null "id", and the digits as text for
            // a numeric one.
            info.id = node.path("id").asText(null)
            info.blockType = type
            val ui = node.path("ui")
            // Only "half", in any case, gives HALF. Height matches enum names ignoring case, so
            // "double" gives DOUBLE, and anything else gives SINGLE.
            info.uiInfo = UiInfo(
                if (ui.path("width").asText("") .equals("half", true)) UiInfo.Width.HALF else UiInfo.Width.FULL,
                UiInfo.Height.values().firstOrNull { it.name.equals(ui.path("height").asText(""), true) }
                    ?: UiInfo.Height.SINGLE,
                ui.path("next_block_below").asBoolean(false)
            )
            if (node.hasNonNull("ds")) info.dataSource = mapper.treeToValue(node.get("ds"), DataSource::class.java)
            info.blockInputKey = node.path("input_key").asText(null)
            // next_page is kept as generic maps, lists and values, because no class describes its
            // shape here.
            if (node.hasNonNull("next_page")) info.nextPage = mapper.treeToValue(node.get("next_page"), Any::class.java)
            info.rawData = node.path("data")
            return info
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val mapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
