package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.PrireRoActivity

class ShowLoadingIndicatorFunction : PrireRoFunction() {

    override fun execute(root: Fragment) {
        val prireRoActivity = root.activity as? PrireRoActivity
        // A missing or non-boolean "enabled" hides the indicator. It does nothing outside a
        // PrireRoActivity.
        prireRoActivity?.setLoadingIndicator((parameters["enabled"] as? Boolean) ?: false)
    }
}
