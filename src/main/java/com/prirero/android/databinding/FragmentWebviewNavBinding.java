/*
 * Binds the fragment_webview_nav layout, a ConstraintLayout root with one FrameLayout,
 * webViewContainer. inflate inflates the tree without attaching it, optionally adds it to the
 * parent, then calls bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentWebviewNavBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout webViewContainer;

  private FragmentWebviewNavBinding(ConstraintLayout rootView, FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWebviewNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWebviewNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWebviewNavBinding bind(View rootView) {
    int id = R.id.web_view_container;
    FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
    // With a single required child, the labeled block used by the other bindings is not needed:
    // the lookup fails here directly, naming the resource.
    if (webViewContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast to ConstraintLayout runs only once the container is found.
    return new FragmentWebviewNavBinding((ConstraintLayout) rootView, webViewContainer);
  }
}
