/*
 * Binds the row_session_track layout, whose root is a RelativeLayout, to seven required child
 * views exposed as final fields. The inflate overloads inflate the layout without attaching it,
 * add it to the parent only when asked, and then delegate to bind. bind resolves each child by id
 * in a fixed order and stops at the first missing one, throwing NullPointerException with its
 * resource name. Since the private constructor is called only after every lookup succeeds, every
 * field of a returned binding is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowSessionTrackBinding {
  /**
   * Root of this row, shared by getRoot and getRootLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView imageArrow;

  public final ImageView imageOrangeCheck;

  public final View separator;

  public final TextView subtitle;

  public final TextView tag;

  public final TextView title;

  /**
   * A plain View, so any view type with the track_indicator id satisfies bind.
   */
  public final View trackIndicator;

  private RowSessionTrackBinding(RelativeLayout rootView, ImageView imageArrow,
      ImageView imageOrangeCheck, View separator, TextView subtitle,
      TextView tag, TextView title, View trackIndicator) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageOrangeCheck = imageOrangeCheck;
    this.separator = separator;
    this.subtitle = subtitle;
    this.tag = tag;
    this.title = title;
    this.trackIndicator = trackIndicator;
  }

  /**
   * Returns the RelativeLayout root as a View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Null parent and no attachment; the inflater then has no parent from which to derive the root's
   * layout params.
   */
  public static RowSessionTrackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSessionTrackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by addView afterwards, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.row_session_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSessionTrackBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.image_arrow;
      // Casts apply only to non-null results, so a child of the wrong type throws
      // ClassCastException instead of the missing-view error.
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.image_orange_check;
      ImageView imageOrangeCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOrangeCheck == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.track_indicator;
      View trackIndicator = ViewBindings.findChildViewById(rootView, id);
      if (trackIndicator == null) {
        break missingId;
      }

      // All seven children are present here; only now is the root cast to RelativeLayout.
      return new RowSessionTrackBinding((RelativeLayout) rootView, imageArrow, imageOrangeCheck,
          separator, subtitle, tag, title, trackIndicator);
    }
    // id is left at the lookup that failed, for example track_indicator if only that view is
    // absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
