package internal

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.BaseRowInflater

/** The inflater of row types that have none: the base row (titles, image, theme) only. */
class NullRowInflater : BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo>()
