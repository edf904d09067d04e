/*
 * Binds the layout_block_actions layout, a RelativeLayout root holding an icon ImageView and a
 * label TextView. inflate builds the tree and hands it to bind, which finds both children by id,
 * and a missing one ends binding with a NullPointerException naming it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;

public final class LayoutBlockActionsBinding {
  private final RelativeLayout rootView;

  public final ImageView ivActionIcon;

  public final TextView tvActionLabel;

  private LayoutBlockActionsBinding(RelativeLayout rootView, ImageView ivActionIcon,
      TextView tvActionLabel) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.tvActionLabel = tvActionLabel;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutBlockActionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBlockActionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so only the parent's layout params are used; the view is added below only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_block_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBlockActionsBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    missingId: {
      id = R.id.ivActionIcon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.tvActionLabel;
      TextView tvActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActionLabel == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after both lookups, so a missing icon or label is reported
      // before a wrongly typed root throws ClassCastException.
      return new LayoutBlockActionsBinding((RelativeLayout) rootView, ivActionIcon, tvActionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
