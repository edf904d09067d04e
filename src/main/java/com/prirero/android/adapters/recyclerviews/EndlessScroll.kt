package com.prirero.android.adapters.recyclerviews

/** A list that loads its next page when scrolled to its end. */
interface EndlessScroll {
    /** True while a page is loading; no further page is asked for meanwhile. */
    fun isBusy(): Boolean

    /** Loads the page the given params (the last block's next_page) name. */
    fun loadMore(params: Map<String, Any>)
}
