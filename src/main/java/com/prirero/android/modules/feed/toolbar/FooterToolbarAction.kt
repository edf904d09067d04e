package com.prirero.android.modules.feed.toolbar

import android.content.Context

/** A left or right action of a post's toolbar, flush with the container's edges. */
class FooterToolbarAction(context: Context) : FooterToolbarText(context) {
    override val removeLeftParentPadding: Boolean = true
    override val removeRightParentPadding: Boolean = true
}
