/*
 * Binds a carousel page layout with a LinearLayout root holding an image, a title and three
 * captions labelled top, golden and bottom. inflate passes the new root to bind, which looks up
 * the five children in order. It throws, naming the first one that is absent.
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

public final class FragmentCarouselPageBinding {
  private final LinearLayout rootView;

  public final TextView captionBottom;

  public final TextView captionGolden;

  public final TextView captionTop;

  public final ImageView image;

  public final TextView title;

  private FragmentCarouselPageBinding(LinearLayout rootView,
      TextView captionBottom, TextView captionGolden,
      TextView captionTop, ImageView image, TextView title) {
    this.rootView = rootView;
    this.captionBottom = captionBottom;
    this.captionGolden = captionGolden;
    this.captionTop = captionTop;
    this.image = image;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }
 
  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static FragmentCarouselPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, (ViewGroup)null, false);
  }

  public static FragmentCarouselPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, the view is added to parent below,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_carousel_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCarouselPageBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first failure ends the search. For example, if
      // caption_top and title are both missing, id is R.id.caption_top at the break, and title is
      // never looked up.
      id = R.id.caption_bottom;
      TextView captionBottom = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_bottom);
      if (captionBottom == null) {
        break missingId;
      }

      id = R.id.caption_golden;
      TextView captionGolden = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_golden);
      if (captionGolden == null) {
        break missingId;
      }

      id = R.id.caption_top;
      TextView captionTop = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_top);
      if (captionTop == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all five children were found. A root of another type throws
      // ClassCastException here instead of producing the missing-view message.
      return new FragmentCarouselPageBinding((LinearLayout) rootView, captionBottom, captionGolden,
          captionTop, image, title);
    }
    // Reached only through a break, so id names the view whose lookup returned null.
    // getResourceName makes that id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
