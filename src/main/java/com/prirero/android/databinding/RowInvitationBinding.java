/*
 * Binds the row_invitation layout, whose LinearLayout root holds two text views, actcode and name.
 * inflate builds the tree and calls bind. bind looks up actcode then name, and creates the binding
 * only when both exist; otherwise it throws with the missing ID's resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowInvitationBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The underlying layout root.
   */
  @NonNull
  public final View getRoot() {
    // Same object as getTypedRoot, widened to View.
    return getTypedRoot();
  }

  @NonNull
  public final TextView actcode;

  @NonNull
  public final TextView name;

  private RowInvitationBinding(@NonNull LinearLayout rootView, @NonNull TextView actcode,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.actcode = actcode;
    this.name = name;
  }

  /**
   * The underlying layout root.
   */
  @NonNull
  public final LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and parent only supplies layout params. If attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.row_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInvitationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the missing one. If both are absent,
    // only actcode is reported, because the search stops there.
    missingId: {
      id = R.id.actcode;
      TextView actcode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actcode == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RowInvitationBinding((LinearLayout) rootView, actcode, name);
    }
    // The resource name turns the int ID into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
