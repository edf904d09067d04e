/*
 * Binds the fragment_sessions_list layout: a FrameLayout root also exposed as
 * containerWithPlaceholder, an ExpandableListView, a progress bar and an included placeholder
 * layout. For the placeholder, bind finds the included view and hands it to
 * NoDataPlaceholderBinding.bind, so this holder nests a second binding rather than a raw view. The
 * inflate overloads build the tree and delegate to this bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSessionsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerWithPlaceholder;

  @NonNull
  public final ExpandableListView list;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Holds a nested binding for the included placeholder, so its children are reached through this
   * object rather than through further lookups.
   */
  @NonNull
  public final NoDataPlaceholderBinding noDataPlaceholderLayout;

  private FragmentSessionsListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerWithPlaceholder, @NonNull ExpandableListView list,
      @NonNull ProgressBar loadingProgressBar,
      @NonNull NoDataPlaceholderBinding noDataPlaceholderLayout) {
    this.rootView = rootView;
    this.containerWithPlaceholder = containerWithPlaceholder;
    this.list = list;
    this.loadingProgressBar = loadingProgressBar;
    this.noDataPlaceholderLayout = noDataPlaceholderLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the view is added to the parent afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sessions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionsListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root doubles as containerWithPlaceholder. It is cast before any lookup, so a
      // non-FrameLayout root fails with a ClassCastException first.
      FrameLayout containerWithPlaceholder = (FrameLayout) rootView;

      // Lookups run as list, loading_progressBar, no_data_placeholder_layout. If the list and the
      // placeholder are both missing, the message names list.
      id = R.id.list;
      ExpandableListView list = (ExpandableListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.no_data_placeholder_layout;
      // Fetched as an untyped View because it is only passed on to the nested binding.
      View noDataPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataPlaceholderLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, rather than through this method's
      // missing-ID message.
      NoDataPlaceholderBinding binding_noDataPlaceholderLayout = NoDataPlaceholderBinding.bind(noDataPlaceholderLayout);

      return new FragmentSessionsListBinding((FrameLayout) rootView, containerWithPlaceholder, list,
          loadingProgressBar, binding_noDataPlaceholderLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
