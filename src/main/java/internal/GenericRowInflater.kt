package internal

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.BaseRowInflater

/** Text, image, heading, empty and SpotMan menu rows: the base row's titles, image and theme. */
class GenericRowInflater : BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo>()
