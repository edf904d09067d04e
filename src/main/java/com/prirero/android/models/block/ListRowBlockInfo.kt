package com.prirero.android.models.block

/** One row of a list block: a block of its own type, shown inside the list. */
class ListRowBlockInfo : BlockInfo<BlockContent, Any>()
