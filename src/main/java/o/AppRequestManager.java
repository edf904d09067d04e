/*
 * Request manager that builds AppImageRequest instances and converts any request options it is
 * given to AppRequestOptions before storing them.
 */
package o;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AppRequestManager extends ImageRequestManager {
  public AppRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestLifecycle requestLifecycle, @NonNull RequestManagerTree requestManagerTree, @NonNull Context context) {
    super(glide, requestLifecycle, requestManagerTree, context);
  }

  @Override
  @NonNull
  public final ImageRequest createRequest(@NonNull Class cls) {
    // Passes itself as the manager, along with the inherited glide and context fields.
    return new AppImageRequest<>(this.glide, this, cls, this.context);
  }

  @Override
  public final void setRequestOptions(@NonNull NewListPresenter newListPresenter) {
    // Options that are already the app type are stored as they are; any other kind is first
    // wrapped by withOptions on a new AppRequestOptions.
    if (newListPresenter instanceof AppRequestOptions) {
      super.setRequestOptions(newListPresenter);
    } else {
      super.setRequestOptions(new AppRequestOptions().withOptions(newListPresenter));
    }
  }
}
