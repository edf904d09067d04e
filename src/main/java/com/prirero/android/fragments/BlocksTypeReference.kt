package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

/**
 * Type reference used to parse lists of blocks using Jackson.
 * By creating a subclass, generic type information is embedded into objects of this class.
 */
class BlocksTypeReference : TypeReference<List<BlockInfo<*, *>>>()
