/*
 * Wraps the block_select layout, a RelativeLayout root holding an icon, a text view and a divider
 * view. The inflate overloads inflate it detached and pass it to bind, which resolves the three
 * children once and stores them in final fields for callers.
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

public final class BlockSelectBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View selectBlockDivider;

  @NonNull
  public final ImageView selectBlockIcon;

  @NonNull
  public final TextView selectBlockText;

  private BlockSelectBinding(@NonNull RelativeLayout rootView, @NonNull View selectBlockDivider,
      @NonNull ImageView selectBlockIcon, @NonNull TextView selectBlockText) {
    this.rootView = rootView;
    this.selectBlockDivider = selectBlockDivider;
    this.selectBlockIcon = selectBlockIcon;
    this.selectBlockText = selectBlockText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater produce layout params suited to it, while attach stays false. The
    // addView call below does any attaching and throws if attachToParent is true with a null
    // parent.
    View root = inflater.inflate(R.layout.block_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSelectBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the order divider, icon, text, and each sets id before its null check. If the
    // icon and the text were both missing, the exception would name selectBlockIcon, because the
    // break fires at the first miss.
    missingId: {
      id = R.id.selectBlockDivider;
      // The divider is kept as a plain View, so any view type with this id is accepted and no cast
      // can fail for it.
      View selectBlockDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectBlockDivider == null) {
        break missingId;
      }

      id = R.id.selectBlockIcon;
      ImageView selectBlockIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectBlockIcon == null) {
        break missingId;
      }

      id = R.id.selectBlockText;
      TextView selectBlockText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectBlockText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new BlockSelectBinding((RelativeLayout) rootView, selectBlockDivider, selectBlockIcon,
          selectBlockText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
