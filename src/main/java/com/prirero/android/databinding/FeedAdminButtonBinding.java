/*
 * Wraps the feed admin button layout, a LinearLayout with an image and a label, in a holder with
 * typed final fields. The inflate overloads produce the root view and hand it to bind, which finds
 * both children by id in a fixed order and either returns the holder or throws, naming the first
 * absent id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FeedAdminButtonBinding {
  private final LinearLayout rootView;

  public final ImageView feedModeratorActionImage;

  public final TextView feedModeratorActionLabel;

  private FeedAdminButtonBinding(LinearLayout rootView,
      ImageView feedModeratorActionImage,
      TextView feedModeratorActionLabel) {
    this.rootView = rootView;
    this.feedModeratorActionImage = feedModeratorActionImage;
    this.feedModeratorActionLabel = feedModeratorActionLabel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FeedAdminButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FeedAdminButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; adding happens below so that bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.feed_admin_button, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedAdminButtonBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.feedModeratorActionImage;
      ImageView feedModeratorActionImage = ViewBindings.findChildViewById(rootView, id);
      if (feedModeratorActionImage == null) {
        break missingId;
      }
      id = R.id.feedModeratorActionLabel;
      TextView feedModeratorActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (feedModeratorActionLabel == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; a root of another type fails here
      // with ClassCastException.
      return new FeedAdminButtonBinding((LinearLayout) rootView, feedModeratorActionImage,
          feedModeratorActionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
