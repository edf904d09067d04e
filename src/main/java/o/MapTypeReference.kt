/*
 * Type token that has Jackson read JSON into string-keyed maps.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class MapTypeReference : TypeReference<Map<String, Any?>>()
