package com.prirero.android.modules.watermark

import com.prirero.android.domain.data.model.PrireRoEvent

/** Whether the activity's "TEST" watermark shows over the given event: only a test event shows it. */
class WatermarkViewModel(private val event: PrireRoEvent?) {

    enum class WatermarkState { VISIBLE, HIDDEN }

    fun state(): WatermarkState =
        if (event?.isTestEvent == true) WatermarkState.VISIBLE else WatermarkState.HIDDEN
}
