/*
 * Inflates block_card and keeps references to its CardView root plus a LinearLayout and an
 * ImageView found by id. bind looks up the two children first and then reuses the root itself as
 * rootCardView, so getRoot() and rootCardView return the same object. If a child is missing, bind
 * throws NullPointerException naming that child's resource id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

public final class BlockCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout blockCardLayout;

  @NonNull
  public final ImageView cardBlockPlaceholder;

  /**
   * Same reference as rootView, exposed as a public field in addition to getRoot().
   */
  @NonNull
  public final CardView rootCardView;

  private BlockCardBinding(@NonNull CardView rootView, @NonNull LinearLayout blockCardLayout,
      @NonNull ImageView cardBlockPlaceholder, @NonNull CardView rootCardView) {
    this.rootView = rootView;
    this.blockCardLayout = blockCardLayout;
    this.cardBlockPlaceholder = cardBlockPlaceholder;
    this.rootCardView = rootCardView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root; with attachToRoot false,
    // the view is added only in the branch below.
    View root = inflater.inflate(R.layout.block_card, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockCardBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error after the labeled block reports the child that was
    // absent.
    int id;
    missingId: {
      id = R.id.blockCardLayout;
      LinearLayout blockCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockCardLayout == null) {
        break missingId;
      }

      id = R.id.cardBlockPlaceholder;
      ImageView cardBlockPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (cardBlockPlaceholder == null) {
        break missingId;
      }

      // rootCardView is taken from rootView, not looked up. A root that is not an CardView
      // throws ClassCastException.
      CardView rootCardView = (CardView) rootView;

      // This repeats the cast above and cannot fail once that one has succeeded.
      return new BlockCardBinding((CardView) rootView, blockCardLayout, cardBlockPlaceholder,
          rootCardView);
    }
    // The resource name, for example one ending in id/cardBlockPlaceholder, makes the message
    // readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
