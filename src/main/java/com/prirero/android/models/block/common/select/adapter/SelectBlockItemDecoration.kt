package com.prirero.android.models.block.common.select.adapter

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A line between the items of a select block's sheet. */
class SelectBlockItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
