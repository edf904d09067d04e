package internal

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.BaseRowInflater

/** Text, image and heading rows: the base row's titles, image and theme. */
class GenericRowInflater : BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo>()
