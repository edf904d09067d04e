/*
 * Binds the layout_attachment layout: an icon ImageView, a textContainer LinearLayout, and
 * description and title TextViews under a LinearLayout root. inflate inflates the tree without
 * attaching it, adds it to the parent only on request, then calls bind. bind looks up the four
 * children in order and throws a NullPointerException naming the first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;

/**
 * Binding over a LinearLayout root, which is also exposed as wrappingLayout.
 */
public final class LayoutAttachmentBinding {
  private final LinearLayout rootView;

  public final ImageView ivIcon;

  public final LinearLayout textContainer;

  public final TextView tvDescription;

  public final TextView tvTitle;

  public final LinearLayout wrappingLayout;

  private LayoutAttachmentBinding(LinearLayout rootView, ImageView ivIcon,
      LinearLayout textContainer, TextView tvDescription, TextView tvTitle,
      LinearLayout wrappingLayout) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.textContainer = textContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.wrappingLayout = wrappingLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutAttachmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach false gives the root the parent's layout params;
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAttachmentBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    missingId: {
      // The order is ivIcon, textContainer, tvDescription, tvTitle; when several are absent, only
      // the first of these is reported.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast follows all four lookups, so a root that is not a LinearLayout throws
      // ClassCastException only after every child has been found.
      LinearLayout wrappingLayout = (LinearLayout) rootView;

      return new LayoutAttachmentBinding((LinearLayout) rootView, ivIcon, textContainer,
          tvDescription, tvTitle, wrappingLayout);
    }
    // id is still the one that failed, and getResourceName turns it into a full name, for example
    // package:id/tvTitle, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
