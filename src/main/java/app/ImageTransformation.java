/*
 * Cache-keyed transform of a held resource for a given width and height.
 */
package app;

import android.content.Context;

public interface ImageTransformation<T> extends CacheKey {
    ResourceHolder<T> transform(Context context, ResourceHolder<T> resource, int width, int height);
}
