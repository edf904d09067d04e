/*
 * Declares how a brand's legal requirements are fetched and how the ids of accepted requirements
 * are stored and read. Results reach a callback as success, failure or missing. Accepted ids are
 * kept in two sets, one for the app and one for events.
 */
package com.prirero.android.legalrequirements

import com.prirero.android.legalrequirements.data.LegalRequirement

interface LegalRequirementsManager {

    interface LoadLegalRequirementsCallback {
        fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>)
        fun onDownloadFailed(error: Throwable)
        fun onDownloadMissing()
    }

    fun getLegalRequirementsForBrand(brand: String, callback: LoadLegalRequirementsCallback, callerClassName: String)

    /**
     * Narrows the brand request by a short code, and reports through the same callback.
     */
    fun getLegalRequirementsForBrandAndShortCode(brand: String, shortCode: String,
                                                 callback: LoadLegalRequirementsCallback, callerClassName: String)

    fun storeAppLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>)

    fun getAppLegalRequirementsAcceptedIds(): Set<String>

    fun storeEventLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>)

    fun getEventLegalRequirementsAcceptedIds(): Set<String>

    fun clearEventLegalRequirementsAcceptedIds()
}
