/*
 * Names Question as the target type when Jackson converts single qna signals.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.virtualsessions.model.Question

class QuestionTypeReference : TypeReference<Question>()
