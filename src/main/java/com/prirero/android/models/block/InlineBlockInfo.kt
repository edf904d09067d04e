package com.prirero.android.models.block

/** A block shown inside a feed post (its comments), read like any block by its type. */
class InlineBlockInfo : BlockInfo<BlockContent, Any>()
