/*
 * Names Interaction as the target type when Jackson converts interaction signals.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.virtualsessions.model.Interaction

class InteractionTypeReference : TypeReference<Interaction>()
