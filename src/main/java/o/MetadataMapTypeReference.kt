/*
 * Captures the Map<String, Any?> type so Jackson can deserialize JSON objects into it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MetadataMapTypeReference : TypeReference<Map<String, Any?>>()
