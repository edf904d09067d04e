/*
 * Binds the row_img_double_text layout, which has an image, an arrow image, a subtitle and a title
 * under a RelativeLayout root. inflate builds the tree and passes it to bind, which looks up the
 * four children in order and throws with the first missing ID. The rowImgDoubleContainer field is
 * not a looked-up child: bind takes it from the root itself, so it always matches getTypedRoot.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowImgDoubleTextBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The underlying layout root.
   */
  @NonNull
  public final View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageArrow;

  /**
   * Holds the same object as rootView, because bind assigns it from the root rather than finding
   * it by ID.
   */
  @NonNull
  public final RelativeLayout rowImgDoubleContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RowImgDoubleTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView imageArrow, @NonNull RelativeLayout rowImgDoubleContainer,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
    this.rowImgDoubleContainer = rowImgDoubleContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The underlying layout root.
   */
  @NonNull
  public final RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static RowImgDoubleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImgDoubleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, and parent only lends layout params. parent must be
    // non-null when attachToParent is true, since addView is called on it below.
    View root = inflater.inflate(R.layout.row_img_double_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImgDoubleTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id on the child that was not found.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      // Nothing is looked up and id is not changed here, so this step can never break out of the
      // block. If the root is not a RelativeLayout, the cast throws ClassCastException at this
      // point, before subtitle and title are checked.
      RelativeLayout rowImgDoubleContainer = (RelativeLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root and rowImgDoubleContainer receive the same object.
      return new RowImgDoubleTextBinding((RelativeLayout) rootView, image, imageArrow,
          rowImgDoubleContainer, subtitle, title);
    }
    // For example, with both images found but subtitle missing, id was last set to R.id.subtitle,
    // so the message names subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
