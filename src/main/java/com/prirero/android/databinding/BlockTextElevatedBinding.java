/*
 * Binds the block_text_elevated layout in two stages. bind first finds the content view, then
 * delegates the nine inner lookups to BlockTextBinding.bind, and finally pairs the CardView root
 * with that nested binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

/**
 * Wraps a BlockTextBinding bound on the content child under an CardView root.
 */
public final class BlockTextElevatedBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Nested binding; its getRoot is the content view, not this binding's CardView root.
   */
  @NonNull
  public final BlockTextBinding content;

  private BlockTextElevatedBinding(@NonNull CardView rootView,
      @NonNull BlockTextBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockTextElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockTextElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_text_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTextElevatedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Throws from inside the nested bind if content is not a ConstraintLayout or lacks any of
      // its nine children, naming the inner id.
      BlockTextBinding binding_content = BlockTextBinding.bind(content);

      return new BlockTextElevatedBinding((CardView) rootView, binding_content);
    }
    // Reached only when content itself is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
