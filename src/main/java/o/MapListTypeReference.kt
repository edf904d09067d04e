package o

import com.fasterxml.jackson.core.type.TypeReference

// Type information for Jackson deserialization
internal class MapListTypeReference : TypeReference<List<Map<String, Any>>>()
