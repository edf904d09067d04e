package com.prirero.android.modules.feed

import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.modules.feed.data.TopicContent

/** The BlockInfo of a topic block (a feed post). */
class TopicBlockInfo : AdjustableSizeBlockInfo<TopicContent>()
