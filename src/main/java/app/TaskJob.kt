/*
 * Describes a coroutine-context element with state queries, joining, cancellation, child links and
 * completion handlers, looked up through its companion Key. It also nests GzipPayload, an upload
 * source. Its request part carries gzip-compressed bytes, while openStream returns the raw bytes.
 * Both give null when the bytes are null or empty.
 */
package app

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.CoroutineContext

interface TaskJob : CoroutineContext.Element {

    val isActive: Boolean

    val isCompleted: Boolean

    public suspend fun join()

    public fun invokeOnCompletion(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: (Throwable?) -> Unit
    ): HandlerRegistration

    val isCancelled: Boolean

    fun getCancellationException(): CancellationException

    public fun attachChild(child: ChildTask): ChildLink

    fun invokeOnCompletion(handler: (Throwable?) -> Unit): HandlerRegistration

    public fun cancel(cause: CancellationException?)

    /**
     * Upload source backed by in-memory bytes; the encoded part carries them gzip-compressed.
     */
    class GzipPayload(private val name: String, private val mimeType: String, private val bytes: ByteArray?) : PayloadSource {
        // Returns null when there is nothing to compress or compression fails
        private fun compress(): ByteArray? {
            // Null or empty input yields no part at all, rather than an empty gzip stream.
            if (bytes == null || bytes.isEmpty()) return null
            return try {
                val outputStream = ByteArrayOutputStream()
                GZIPOutputStream(outputStream).use { gzip ->
                    gzip.write(bytes)
                    // Writes the gzip trailer so outputStream holds a complete stream before it is
                    // read below.
                    gzip.finish()
                }
                outputStream.toByteArray()
            } catch (exception: IOException) {
                // A write failure also drops the part instead of sending partial data.
                null
            }
        }

        override fun toPart(): UploadRequest.Content.Part? {
            // Compression runs again on every call, and a null result makes toPart return null
            // too.
            val body = compress() ?: return null
            return UploadRequest.Content.Part.newBuilder()
                .setData(body)
                .setName(name)
                .build()
        }

        override fun contentType(): String? = mimeType
        override fun openStream(): InputStream? {
            return if (bytes.isNullOrEmpty()) null else ByteArrayInputStream(bytes)
        }
    }

    /**
     * Key for [TaskJob] instances in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<TaskJob>
}
