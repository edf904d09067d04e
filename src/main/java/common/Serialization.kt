package common

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object Serialization {
    /** Deep copies through Java serialization, so the copy shares no mutable state. */
    object Copier {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Serializable> clone(source: T): T {
            val bytes = ByteArrayOutputStream()
            ObjectOutputStream(bytes).use { it.writeObject(source) }
            return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() as T }
        }
    }
}
