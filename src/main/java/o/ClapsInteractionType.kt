/*
 * Jackson type token for converting a raw signal map into an Interaction.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.virtualsessions.model.Interaction

class ClapsInteractionType : TypeReference<Interaction>()
