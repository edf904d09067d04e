/*
 * Opens a legal document link. It builds a LegalRequirement from the "url" parameter with an empty
 * label, then gives it to a PrireRoPolicyCreator made for the fragment's activity.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement

class ShowLegalRequirementsFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        // A missing "url" becomes the string "null", because toString is called on the null value.
        val url = parameters[urlParameter].toString()
        // This throws if the fragment is detached or its activity is not a PrireRoActivity.
        val activity: PrireRoActivity = mFrg.activity as PrireRoActivity
        openPolicyLink(activity, url)
    }

    fun openPolicyLink(prireRoActivity: PrireRoActivity, legalDocumentUrl: String) {
        val legalRequirement: LegalRequirement = createLegalRequirement(legalDocumentUrl)
        val policyCreator = getPrireRoPolicyCreator(prireRoActivity)
        policyCreator.openPolicyLink(legalRequirement)
    }

    fun createLegalRequirement(legalDocumentUrl: String): LegalRequirement {
        val legalRequirement = LegalRequirement()
        legalRequirement.linkLabel = ""
        legalRequirement.link = legalDocumentUrl
        return legalRequirement
    }

    fun getPrireRoPolicyCreator(prireRoActivity: PrireRoActivity): PrireRoPolicyCreator {
        // The listener overrides no member, so it relies on whatever defaults the interface
        // declares.
        val listener: PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener =
            object : PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {}
        return PrireRoPolicyCreator(prireRoActivity, listener)
    }

    companion object {
        const val urlParameter: String = "url"
    }
}
