package com.prirero.android.ui.inflaters

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

/** A text row: the base row's title and subtitle with a body of text under them. */
class TextRowInfo(@JvmField var body: String?) : BaseRowInfo()
