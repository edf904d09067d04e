/*
 * Lets Jackson convert a raw list into List<Question>, keeping the element type that erasure would
 * drop.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.virtualsessions.model.Question

class QuestionListTypeReference : TypeReference<List<Question>>()
