package com.prirero.android.models.block

/**
 * The kinds of block a blocks list shows. The type string names the block's section in the event
 * theme; the view type is the block's position here. The full-bleed kinds (no side margins in
 * BlocksFragmentView) are the ones drawn without elevation.
 */
enum class BlockType(val typeString: String, val isDefaultElevation: Boolean) {
    TEXT("text", true),
    LIST("list", true),
    LIST_HEADER("list_header", false),
    SLIDER("slider", true),
    ATTACHMENT("attachment", true),
    HINT_EDIT_TEXT("hint_edit_text", true),
    EDIT_TEXT("edit_text", true),
    SEPARATOR("separator", false),
    TOGGLE("toggle", false),
    SELECT("select", true),
    MEETING("meeting", true),
    CARD("card", true),
    TOPIC("topic", true),
    FEED_INLINE("feed_inline", false),
    BANNER_IMAGE("banner_image", false);

    val viewType: Int
        get() = ordinal

    companion object {
        @JvmStatic
        fun fromViewType(viewType: Int): BlockType = values()[viewType]
    }
}
