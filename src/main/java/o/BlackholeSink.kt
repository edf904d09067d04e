/*
 * A sink that discards all written data: write just skips byteCount bytes of the source buffer,
 * while flush and close do nothing.
 */
package o

import java.io.EOFException

class BlackholeSink : Sink {
    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount);
    }

    override fun flush() {
    }

    override fun timeout(): Timeout {
        return Timeout.NONE;
    }

    override fun close() {
    }
}
