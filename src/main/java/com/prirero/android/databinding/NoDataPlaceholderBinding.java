/*
 * Binds the no_data_placeholder layout. inflate creates the views, and bind looks up the button,
 * the description and the title by id, failing on the first one it cannot find. The root serves
 * twice, as rootView and as noDataPlaceholderLayout, so it must be a LinearLayout. The three
 * children are searched for under the root, not on the root itself.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.prirero.copaa17.R;

/**
 * Holds the views of no_data_placeholder, the layout the list screens include as no_data_layout.
 */
public final class NoDataPlaceholderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button noDataButton;

  @NonNull
  public final TextView noDataDescription;

  @NonNull
  public final LinearLayout noDataPlaceholderLayout;

  @NonNull
  public final TextView noDataTitle;

  private NoDataPlaceholderBinding(@NonNull LinearLayout rootView, @NonNull Button noDataButton,
      @NonNull TextView noDataDescription, @NonNull LinearLayout noDataPlaceholderLayout,
      @NonNull TextView noDataTitle) {
    this.rootView = rootView;
    this.noDataButton = noDataButton;
    this.noDataDescription = noDataDescription;
    this.noDataPlaceholderLayout = noDataPlaceholderLayout;
    this.noDataTitle = noDataTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDataPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDataPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the binding's root is the inflated layout itself. It is added
    // to parent only when attachToParent is set.
    View root = inflater.inflate(R.layout.no_data_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDataPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_data_button;
      // Lookups run in the order button, description, title; the first one missing decides the id
      // reported below.
      Button noDataButton = ViewBindings.findChildViewById(rootView, id);
      if (noDataButton == null) {
        break missingId;
      }

      id = R.id.no_data_description;
      TextView noDataDescription = ViewBindings.findChildViewById(rootView, id);
      if (noDataDescription == null) {
        break missingId;
      }

      // no_data_placeholder_layout is the root itself.
      LinearLayout noDataPlaceholderLayout = (LinearLayout) rootView;

      id = R.id.no_data_title;
      TextView noDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDataTitle == null) {
        break missingId;
      }

      // Both cast uses are the same root object, so the two fields are always identical.
      return new NoDataPlaceholderBinding((LinearLayout) rootView, noDataButton, noDataDescription,
          noDataPlaceholderLayout, noDataTitle);
    }
    // Reports the full resource name of the id that failed and throws, so no partial binding is
    // ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
