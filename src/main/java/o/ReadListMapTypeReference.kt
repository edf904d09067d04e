/*
 * Keeps the generic type List<Map<String, Any?>> at runtime for Jackson deserialization.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class ReadListMapTypeReference : TypeReference<List<Map<String, Any?>>>()
