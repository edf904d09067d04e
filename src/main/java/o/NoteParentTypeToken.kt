/*
 * Type token telling the Jackson mapper to convert values into NoteParentInfo.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo

class NoteParentTypeToken : TypeReference<NoteParentInfo>()
