package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import widget.IconView;
import widget.ViewBinder;
import widget.WrappingView;

/**
 * Binding over a WrappingView root, which is also exposed as wrappingLayout.
 */
public final class LayoutAttachmentBinding {
  private final WrappingView rootView;

  public final IconView ivIcon;

  public final LinearLayout textContainer;

  public final TextView tvDescription;

  public final TextView tvTitle;

  public final WrappingView wrappingLayout;

  private LayoutAttachmentBinding(WrappingView rootView, IconView ivIcon,
      LinearLayout textContainer, TextView tvDescription, TextView tvTitle,
      WrappingView wrappingLayout) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.textContainer = textContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.wrappingLayout = wrappingLayout;
  }

  public WrappingView getRoot() {
    return rootView;
  }

  public static LayoutAttachmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adding after inflation keeps bind working on the inflated view. A null parent is allowed only
   * with attachToParent false.
   */
  public static LayoutAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131624161, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAttachmentBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    // Four lookups run in order: ivIcon, textContainer, tvDescription, tvTitle. The first failure
    // ends the block with that id.
    missingId: {
      id = R.id.ivIcon;
      IconView ivIcon = ViewBinder.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBinder.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBinder.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type surfaces as ClassCastException only
      // when all four children exist.
      WrappingView wrappingLayout = (WrappingView) rootView;

      return new LayoutAttachmentBinding((WrappingView) rootView, ivIcon, textContainer,
          tvDescription, tvTitle, wrappingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
