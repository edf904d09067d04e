/*
 * Defines a readable byte stream that fills a Buffer, exposes a timeout and can be closed.
 */
package o

import java.io.Closeable
import java.io.IOException

public interface Source : Closeable {
    @Throws(IOException::class)
    override fun close();

    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long

    fun timeout(): Timeout
}
