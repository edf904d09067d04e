/*
 * Subclassing TypeReference keeps the generic list-of-maps type available to Jackson at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class EventMapListTypeReference : TypeReference<List<Map<String, Any>>>()
