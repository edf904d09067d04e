/*
 * Jackson type token that preserves the generic Map<String, Any?> type.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class StringObjectMapTypeTokenE : TypeReference<Map<String, Any?>>()
