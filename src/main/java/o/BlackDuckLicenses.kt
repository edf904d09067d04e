package o

import com.fasterxml.jackson.annotation.JsonProperty
import common.ComponentCopyrightText

/**
 * Each list defaults to empty when the constructor is called without that argument.
 */
data class BlackDuckLicenses(@JsonProperty("componentLicenses") val componentLicenses: List<ComponentLicense> = emptyList(),
                             @JsonProperty("licenseTexts") val licenseTexts: List<LicenseText> = emptyList(),
                             @JsonProperty("componentCopyrightTexts") val componentCopyrightTexts: List<ComponentCopyrightText> = emptyList(),
                             @JsonProperty("componentNoticeTexts") val componentNoticeTexts: List<ComponentNoticeText> = emptyList())
