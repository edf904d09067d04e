/*
 * Binds the row_img_text layout: an image, an arrow image and a title under a RelativeLayout root.
 * inflate creates the view tree and passes its root to bind. bind finds the three children in
 * order and builds the binding only when all are present, and otherwise throws with the first
 * missing ID's name.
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

public final class RowImgTextBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The underlying layout root.
   */
  @NonNull
  public final View getRoot() {
    // Same object as getTypedRoot, typed as View.
    return getTypedRoot();
  }

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final TextView title;

  private RowImgTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView imageArrow, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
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
  public static RowImgTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImgTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater. When attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.row_img_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImgTextBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it on the first missing child. For
    // example, if image exists but image_arrow does not, the error names image_arrow.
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

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout, even after all three
      // children were found.
      return new RowImgTextBinding((RelativeLayout) rootView, image, imageArrow, title);
    }
    // Converts the int ID into a resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
