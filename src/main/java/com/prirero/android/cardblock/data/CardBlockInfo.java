package com.prirero.android.cardblock.data;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockInfo;

/** A block of type "card": its embedded data's content is a {@link CardBlockContent}. */
public class CardBlockInfo extends BlockInfo<CardBlockContent, BlockActions> {
    private static final long serialVersionUID = 1L;
}
