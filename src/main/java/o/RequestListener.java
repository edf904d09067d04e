/*
 * Callbacks for a load failing with a GlideException or a resource becoming ready.
 */
package o;

import com.bumptech.glide.load.engine.GlideException;

public interface RequestListener<R> {
    boolean onLoadFailed(final GlideException exception);

    boolean onResourceReady(final R resource);
}
