/*
 * Type token that tells the Jackson mapper to decode into NoteDocument.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentTypeToken : TypeReference<NoteDocument>()
