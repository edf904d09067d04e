/*
 * Adapts an Android ImageReader to ImageReaderApi, with every call synchronized on the wrapper so
 * reader access and listener registration do not interleave across threads.
 */
package o

import android.media.Image
import android.media.ImageReader
import android.view.Surface
import java.util.concurrent.Executor

class ImageReaderWrapper(private val imageReader: ImageReader) : ImageReaderApi {
    override fun acquireNextImage(): ImageProxy? = synchronized(this) {
        val image: Image? = try {
            imageReader.acquireNextImage()
        } catch (exception: RuntimeException) {
            // Only this exact message becomes a null result, the same as having no image ready;
            // any other RuntimeException propagates to the caller.
            if ("ImageReaderContext is not initialized" == exception.message) {
                null
            } else {
                throw exception
            }
        }
        image?.let(::ImageProxyImpl)
    }

    override fun close() = synchronized(this) {
        imageReader.close()
    }

    override fun maxImages(): Int = synchronized(this) {
        imageReader.maxImages
    }

    override fun surface(): Surface = synchronized(this) {
        imageReader.surface
    }

    override fun setOnImageAvailableListener(
        listener: ImageReaderApi.OnImageAvailableListener,
        executor: Executor
    ) = synchronized(this) {
        // The adapter receives this wrapper, the executor and the listener, and the reader invokes
        // it on a handler from HandlerFactory.
        val onImageAvailableAdapter = OnImageAvailableAdapter(this, executor, listener)
        imageReader.setOnImageAvailableListener(onImageAvailableAdapter, HandlerFactory.create())
    }
}
