/*
 * Declares a reader that maps a MeasureResult and spec to a MeasureResult, plus view and
 * completion callbacks built on TokenLocation types.
 */
package o

import com.prirero.android.legalrequirements.data.LegalRequirement

interface TokenReader {
    fun read(input: MeasureResult, spec: MeasureSpec.Spec): MeasureResult

    interface PolicyView : TokenLocation.Listener {
        fun openActivationUrl(endPoint: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
    }

    interface Callback : TokenLocation.Writer {
        fun onComplete()
    }
}
