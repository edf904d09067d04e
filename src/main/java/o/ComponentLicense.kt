/*
 * Jackson maps the JSON "component" and "licenses" fields onto this record.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty

data class ComponentLicense(
    @JsonProperty("component")
    val component: LicensedComponent,
    @JsonProperty("licenses")
    private val licenses: List<Any>
)
