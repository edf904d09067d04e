/*
 * Jackson wrapper for a list of legal requirements that ignores unknown JSON fields.
 */
package com.prirero.android.legalrequirements.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class LegalRequirements {
    var legalRequirements: List<LegalRequirement> = emptyList()
}
