/*
 * Hands the "params" map to ShareHelper for an external share. A missing or non-map value does
 * nothing, and exceptions go to AppLogger.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.ShareHelper
import o.AppLogger

class ShareExternalFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        try {
            val params: Map<String, Any>? = parameters.get("params") as? Map<String, Any>
            if (params != null) {
                ShareHelper().shareExternal(fragment, params)
            }
        } catch (e: Exception) {
            AppLogger.report(e)
        }
    }
}
