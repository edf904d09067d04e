/*
 * The anonymous-subclass pattern keeps the full generic type available to Jackson at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class ParticipantListType : TypeReference<List<Map<String, Any>>>()
