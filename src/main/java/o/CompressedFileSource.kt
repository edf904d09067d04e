/*
 * Builds an upload part from a file's contents after gzip-compressing them in memory. createPart
 * gets its bytes from compressedBytes, which reads the file through openStream. If the file is
 * missing, is a directory, or fails to read, the result is null, and createPart returns null
 * instead of a part. The content type is returned exactly as given.
 */
package o

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPOutputStream

class CompressedFileSource(private val name: String, private val contentType: String, private val file: File) : PartSource {

    // Gzips the file's contents; null if the file can't be opened or read.
    private fun compressedBytes(): ByteArray? {
        val buf = ByteArray(8*1024)

        try {
            // The input, byte buffer and gzip streams are all closed when the block exits,
            // including on the early null return.
            return openStream().use { input ->
                ByteArrayOutputStream().use { out ->
                    GZIPOutputStream(out).use { gzipOut ->
                        if (input == null) return null

                        var len = 0

                        while (true) {
                            len = input.read(buf)

                            // read returns -1 at end of stream, which ends the loop.
                            if (len > 0) {
                                gzipOut.write(buf, 0, len)
                            } else {
                                break
                            }
                        }

                        // finish writes the gzip trailer before the bytes are taken. The gzip
                        // stream is only closed after toByteArray, so without this call the output
                        // would be truncated.
                        gzipOut.finish()

                        out.toByteArray()
                    }
                }
            }
        } catch (ex: IOException) {
            return null
        }
    }

    override fun createPart(): Upload.Content.Part? {
        // Compression failure produces no part, and the caller gets null.
        val bytes = compressedBytes() ?: return null
        val body = Upload.Content.Part.builder().content(bytes)

        return body.name(name).build()
    }

    override fun contentType(): String? {
        return contentType
    }

    override fun openStream(): InputStream? {
        // A missing path or a directory yields null, which compressedBytes turns into a null
        // result.
        return if (!file.exists() || !file.isFile)
            null
        else
            try {
                FileInputStream(file)
            }catch (f: FileNotFoundException){
                null
            }
    }
}
