package com.prirero.android.modules.feed.toolbar

import android.content.Context
import android.graphics.Typeface

/** The footer block's label: bold, flush with the container's left edge. */
class FooterToolbarLabel(context: Context) : FooterToolbarText(context) {
    override val removeLeftParentPadding: Boolean = true
    override val labelStyle: Int = Typeface.BOLD
    override val marginLeft: Int = 0
}
