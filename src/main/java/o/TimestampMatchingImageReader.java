/*
 * Pairs images from a wrapped ImageReaderProxy with capture metadata that shares their timestamp.
 * Capture results come in through captureCallback and land in pendingImages, while images wait in
 * completedImages. processPendingImages joins entries with equal timestamps into
 * SettableImageProxy objects, queues them in availableImages up to getMaxImages and notifies the
 * client listener. acquireNextImage hands queued images out in order, and onImageClosed removes
 * them once closed. Every piece of mutable state is guarded by lock, including work arriving from
 * the capture callback.
 */
package o;

import android.media.ImageReader;
import android.util.LongSparseArray;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class TimestampMatchingImageReader implements ImageReaderProxy, ImageCloser.OnImageCloseListener {
    /**
     * Underlying reader; surface, max image count and closing are delegated to it.
     */
    private final ImageReaderProxy delegate;
    private ImageReaderProxy.OnImageAvailableListener imageAvailableListener;
    private final List<ImageProxy> availableImages;
    /**
     * Position in availableImages of the next image acquireNextImage returns; moved back when
     * earlier images close.
     */
    private int nextIndex;
    public final Object lock;
    private Executor listenerExecutor;
    /**
     * Once true, close returns early and capture results are ignored.
     */
    public boolean closed;
    CaptureCallback captureCallback;
    private final List<ImageProxy> acquiredImages;
    /**
     * Registered with the delegate in place of the client listener, so the delegate's availability
     * events pass through this reader first.
     */
    private ImageReaderProxy.OnImageAvailableListener internalListener;
    /**
     * Capture metadata keyed by timestamp, waiting for an image with the same timestamp.
     */
    final LongSparseArray<ImageInfo> pendingImages;
    /**
     * Images keyed by timestamp, waiting for metadata with the same timestamp.
     */
    public final LongSparseArray<ImageProxy> completedImages;

    TimestampMatchingImageReader(int width, int height, int format) {
        // The platform reader holds at most 2 images at once.
        this(new AndroidImageReaderProxy(ImageReader.newInstance(width, height, format, 2)));
    }

    private TimestampMatchingImageReader(ImageReaderProxy imageReaderProxy) {
        lock = new Object();
        captureCallback = new CaptureCallback() {
            @Override
            public final void onCaptureCompleted(final ImageInfo tagBundle) {
                super.onCaptureCompleted(tagBundle);
                final TimestampMatchingImageReader reader = TimestampMatchingImageReader.this;
                synchronized (reader.lock) {
                    // After close, results are dropped so nothing is queued on a closed reader.
                    if (!reader.closed) {
                        // LongSparseArray.put replaces any earlier entry for the same timestamp.
                        reader.pendingImages.put(tagBundle.getTimestamp(),
                                new WrappedImageInfo(tagBundle));
                        // Matching runs at once because the image for this timestamp may already
                        // be waiting.
                        reader.processPendingImages();
                    }
                }
            }
        };
        internalListener = new ImageReaderFactory.ForwardingListener(this);
        closed = false;
        pendingImages = new LongSparseArray();
        completedImages = new LongSparseArray();
        delegate = imageReaderProxy;
        nextIndex = 0;
        // getMaxImages reads delegate, so delegate must be assigned before this line.
        availableImages = new ArrayList(this.getMaxImages());
        acquiredImages = new ArrayList<>();
    }

    @Override
    public final ImageProxy acquireNextImage() {
        synchronized (this.lock) {
            // With nothing queued, this returns null instead of throwing.
            if (!this.availableImages.isEmpty()) {
                // Example: with two images queued and both acquired, nextIndex is 2, so a third
                // call throws.
                if (this.nextIndex >= this.availableImages.size()) {
                    throw new IllegalStateException("Maximum image number reached.");
                }
                final ImageProxy imageProxy = this.availableImages.get(this.nextIndex++);
                this.acquiredImages.add(imageProxy);
                return imageProxy;
            }
            return null;
        }
    }

    @Override
    public final void close() {
        final Object lock = this.lock;
        synchronized (lock) {
            if (this.closed) {
                return;
            }
            // Iterates a copy because closing an image may call onImageClosed, which removes it
            // from availableImages; the lock is reentrant, so that call proceeds on this thread.
            final Iterator iterator = new ArrayList(this.availableImages).iterator();
            while (iterator.hasNext()) {
                ((ImageProxy) iterator.next()).close();
            }
            this.availableImages.clear();
            this.delegate.close();
            this.closed = true;
        }
    }

    @Override
    public final int getMaxImages() {
        synchronized (this.lock) {
            return this.delegate.getMaxImages();
        }
    }

    @Override
    public final Surface getSurface() {
        synchronized (this.lock) {
            return this.delegate.getSurface();
        }
    }

    @Override
    public final void setOnImageAvailableListener(final ImageReaderProxy.OnImageAvailableListener onImageAvailableListener, final Executor executor) {
        synchronized (this.lock) {
            Objects.requireNonNull((Object) onImageAvailableListener);
            this.imageAvailableListener = onImageAvailableListener;
            Objects.requireNonNull((Object) executor);
            this.listenerExecutor = executor;
            // Uses the client's executor but the internal listener, so images are matched before
            // the client hears of them.
            this.delegate.setOnImageAvailableListener(this.internalListener, executor);
        }
    }

    @Override
    public final void onImageClosed(final ImageProxy imageProxy) {
        synchronized (this.lock) {
            synchronized (this.lock) {
                final int index = this.availableImages.indexOf(imageProxy);
                if (index >= 0) {
                    this.availableImages.remove(index);
                    // Example: queue [a,b,c] with a and b acquired gives nextIndex 2; closing a
                    // leaves [b,c] and nextIndex 1, still pointing at c.
                    if (index <= this.nextIndex) {
                        --this.nextIndex;
                    }
                }
                this.acquiredImages.remove(imageProxy);
            }
        }
    }

    public final void processPendingImages() {
        synchronized (this.lock) {
            // Walks backward so removeAt(i) never shifts entries not yet visited.
            for (int i = this.pendingImages.size() - 1; i >= 0; --i) {
                final ImageInfo imageInfo = this.pendingImages.valueAt(i);
                final long timestamp = imageInfo.getTimestamp();
                final ImageProxy closeable = (ImageProxy) this.completedImages.get(timestamp);
                if (closeable != null) {
                    // Both sides are removed before wrapping, so a pair can never be matched
                    // twice.
                    this.completedImages.remove(timestamp);
                    this.pendingImages.removeAt(i);
                    final SettableImageProxy settableImageProxy = new SettableImageProxy(closeable, imageInfo);
                    ImageReaderProxy.OnImageAvailableListener imageAvailableListener = null;
                    Executor listenerExecutor = null;
                    synchronized (this.lock) {
                        // Example: with a maximum of 2 and two unclosed images queued, a third
                        // match is closed at once and its frame is lost.
                        if (this.availableImages.size() < this.getMaxImages()) {
                            synchronized (settableImageProxy) {
                                // Registers this reader as a close listener, so closing the
                                // wrapper runs onImageClosed.
                                settableImageProxy.onImageCloseListeners.add(this);
                            }
                            this.availableImages.add(settableImageProxy);
                            // The listener and executor are read under the lock, together with the
                            // queue change.
                            imageAvailableListener = this.imageAvailableListener;
                            listenerExecutor = this.listenerExecutor;
                        } else {
                            settableImageProxy.close();
                        }
                    }
                    if (imageAvailableListener != null) {
                        if (listenerExecutor != null) {
                            listenerExecutor.execute(new ImageAvailableNotifier.Task(this, imageAvailableListener));
                        } else {
                            // Without an executor, the listener runs on this thread while the lock
                            // is still held.
                            imageAvailableListener.onImageAvailable(this);
                        }
                    }
                }
            }
            // Drop entries older than the oldest entry on the other side; they can no longer be matched.
            synchronized (this.lock) {
                if (this.completedImages.size() != 0 && this.pendingImages.size() != 0) {
                    // LongSparseArray keeps keys in ascending order, so index 0 holds each side's
                    // oldest timestamp.
                    final Number minCompleted = this.completedImages.keyAt(0);
                    final Number minPending = this.pendingImages.keyAt(0);
                    // Equal oldest timestamps should already have been paired by the loop above,
                    // so equality is an invalid state here.
                    if (minPending.equals(minCompleted)) {
                        throw new IllegalArgumentException();
                    }
                    // Example: completed {100, 200} and pending {150}: the image at 100 is closed
                    // and dropped, while 200 stays.
                    if (minPending.longValue() > minCompleted.longValue()) {
                        for (int j = this.completedImages.size() - 1; j >= 0; --j) {
                            if (this.completedImages.keyAt(j) < minPending.longValue()) {
                                // Images are closed before removal; dropped metadata needs no
                                // closing.
                                this.completedImages.valueAt(j).close();
                                this.completedImages.removeAt(j);
                            }
                        }
                    } else {
                        // Example: pending {100, 200} and completed {150}: the metadata at 100 is
                        // dropped.
                        for (int k = this.pendingImages.size() - 1; k >= 0; --k) {
                            if (this.pendingImages.keyAt(k) < minCompleted.longValue()) {
                                this.pendingImages.removeAt(k);
                            }
                        }
                    }
                }
            }
        }
    }
}
