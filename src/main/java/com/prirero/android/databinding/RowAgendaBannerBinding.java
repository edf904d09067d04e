/*
 * Binds the row_agenda_banner layout, whose root is a FrameLayout containing a RelativeLayout
 * bannerInfoLayout, an ImageView image and TextViews for title, start and end time. The inflate
 * overloads build the view tree and pass its root to bind; bind resolves five IDs in alphabetical
 * field order and returns a binding only if every one resolves. Because each lookup searches the
 * whole subtree below the root, views nested inside bannerInfoLayout are found as well.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaBannerBinding {
  public final RelativeLayout bannerInfoLayout;

  public final TextView endTime;

  public final ImageView image;

  public final TextView startTime;

  public final TextView title;

  private final FrameLayout rootView;

  private RowAgendaBannerBinding(FrameLayout rootView,
      RelativeLayout bannerInfoLayout, TextView endTime, ImageView image,
      TextView startTime, TextView title) {
    this.rootView = rootView;
    this.bannerInfoLayout = bannerInfoLayout;
    this.endTime = endTime;
    this.image = image;
    this.startTime = startTime;
    this.title = title;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final FrameLayout getTypedRoot() {
    return rootView;
  }

  public static RowAgendaBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_agenda_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAgendaBannerBinding bind(View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: the first null lookup breaks out, so with both endTime
      // and title missing the message names endTime.
      id = R.id.bannerInfoLayout;
      RelativeLayout bannerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerInfoLayout == null) {
        break missingId;
      }

      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all five lookups, so a wrong root type surfaces as
      // ClassCastException, not as a missing-ID error.
      return new RowAgendaBannerBinding((FrameLayout) rootView, bannerInfoLayout, endTime, image,
          startTime, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
