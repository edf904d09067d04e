/*
 * Declares a sink that can be disposed, queried for disposal, and handed errors.
 */
package o;

public interface DisposableSink {
    void dispose();
    
    boolean isDisposed();
    
    void onError(final Throwable error);
}
