/*
 * Keeps the image-request builder chain on this subclass. Every override forwards to a superclass
 * method and casts the result to AppImageRequest, so chained calls keep this type. The class holds
 * no state of its own: options, listeners, models and thumbnails all live in the ImageRequest
 * superclass. AppRequestManager.createRequest builds instances through the package-private
 * constructor, passing itself as the manager.
 */
package o;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppImageRequest<TranscodeType> extends ImageRequest implements Cloneable {
  AppImageRequest(@NonNull com.bumptech.glide.Glide glide, @NonNull ImageRequestManager requestManager, @NonNull Class cls, @NonNull Context context) {
    super(glide, requestManager, cls, context);
  }

  @Override
  @NonNull
  public final ImageRequest listener(@Nullable RequestListener requestListener) {
    // The cast works only if the superclass returns an AppImageRequest, such as this same object;
    // any other class makes it throw ClassCastException.
    return (AppImageRequest) super.listener(requestListener);
  }

  @Override
  @NonNull
  public final ImageRequest apply(@Nullable ImageRequestBase imageRequestBase) {
    return (AppImageRequest) super.apply(imageRequestBase);
  }

  @Override
  @NonNull
  public final ImageRequestBase applyOptions(@Nullable ImageRequestBase imageRequestBase) {
    // Routes to super.apply rather than a method of its own name, so applyOptions and apply give
    // the same result for the same argument.
    return (AppImageRequest) super.apply(imageRequestBase);
  }

  @Override
  @NonNull
  public final ImageRequestBase centerCrop() {
    return (AppImageRequest) super.centerCrop();
  }

  @Override
  @NonNull
  public final ImageRequestBase centerInside() {
    return (AppImageRequest) super.centerInside();
  }

  @Override
  @NonNull
  public final ImageRequest copy() {
    return (AppImageRequest) super.copy();
  }

  @Override
  @NonNull
  public final ImageRequestBase copyOptions() {
    // copy, copyOptions and clone all go through super.copy, so each makes its copy with the same
    // superclass logic.
    return (AppImageRequest) super.copy();
  }

  @Override
  @NonNull
  public final Object clone() throws CloneNotSupportedException {
    // Uses super.copy instead of Object.clone, so the copy comes from the superclass's own
    // copying, not a field-by-field shallow clone.
    return (AppImageRequest) super.copy();
  }

  @Override
  @NonNull
  public final ImageRequestBase decode(@NonNull Class cls) {
    return (AppImageRequest) super.decode(cls);
  }

  @Override
  @NonNull
  public final ImageRequestBase cacheStrategy(@NonNull CacheStrategy cacheStrategy) {
    return (AppImageRequest) super.cacheStrategy(cacheStrategy);
  }

  @Override
  @NonNull
  public final ImageRequestBase downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    return (AppImageRequest) super.downsample(downsampleStrategy);
  }

  @Override
  @NonNull
  public final ImageRequest thumbnail(@NonNull ImageRequest imageRequest) {
    // The argument may be any ImageRequest; only the value returned here is cast.
    return (AppImageRequest) super.thumbnail(imageRequest);
  }

  @Override
  @NonNull
  public final ImageRequestBase circleCrop() {
    return (AppImageRequest) super.circleCrop();
  }

  @Override
  @NonNull
  public final ImageRequestBase format(@NonNull DecodeFormat decodeFormat) {
    return (AppImageRequest) super.format(decodeFormat);
  }

  @Override
  @NonNull
  public final ImageRequest addListener(@Nullable RequestListener requestListener) {
    return (AppImageRequest) super.addListener(requestListener);
  }

  @Override
  @NonNull
  public final ImageRequest load(@Nullable Uri uri) {
    // Overloads are chosen by static type: a Uri comes here, a String goes to load(String), and
    // anything else, including load((Object) uri), goes to load(Object).
    return (AppImageRequest) super.load(uri);
  }

  @Override
  @NonNull
  public final ImageRequest load(@Nullable Object obj) {
    return (AppImageRequest) super.load(obj);
  }

  @Override
  @NonNull
  public final ImageRequest load(@Nullable String str) {
    return (AppImageRequest) super.load(str);
  }

  @Override
  @NonNull
  public final ImageRequestBase fitCenter() {
    return (AppImageRequest) super.fitCenter();
  }

  @Override
  @NonNull
  public final ImageRequestBase dontAnimate() {
    return (AppImageRequest) super.dontAnimate();
  }

  @Override
  @NonNull
  public final ImageRequestBase dontTransform() {
    return (AppImageRequest) super.dontTransform();
  }

  @Override
  @NonNull
  public final ImageRequestBase disallowHardwareConfig() {
    return (AppImageRequest) super.disallowHardwareConfig();
  }

  @Override
  @NonNull
  public final ImageRequestBase size(int width, int height) {
    // Width and height are forwarded unchanged, with no range check at this level.
    return (AppImageRequest) super.size(width, height);
  }

  @Override
  @NonNull
  public final ImageRequestBase placeholder(@DrawableRes int resourceId) {
    return (AppImageRequest) super.placeholder(resourceId);
  }

  @Override
  @NonNull
  public final ImageRequestBase priority(@NonNull Priority priority) {
    return (AppImageRequest) super.priority(priority);
  }

  @Override
  @NonNull
  public final ImageRequestBase set(@NonNull RequestOption option, @NonNull Object obj) {
    return (AppImageRequest) super.set(option, obj);
  }

  @Override
  @NonNull
  public final ImageRequestBase transform(@NonNull ImageTransform transform) {
    return (AppImageRequest) super.transform(transform);
  }

  @Override
  @NonNull
  public final ImageRequestBase sizeMultiplier(float f) {
    // The multiplier is forwarded unchanged; any validation happens in the superclass.
    return (AppImageRequest) super.sizeMultiplier(f);
  }

  @Override
  @NonNull
  public final ImageRequestBase skipMemoryCache(boolean z) {
    return (AppImageRequest) super.skipMemoryCache(z);
  }

  @Override
  @NonNull
  public final ImageRequestBase signature(@NonNull RequestKey key) {
    return (AppImageRequest) super.signature(key);
  }

  @Override
  @NonNull
  public final ImageRequestBase onlyRetrieveFromCache(boolean z) {
    return (AppImageRequest) super.onlyRetrieveFromCache(z);
  }
}
