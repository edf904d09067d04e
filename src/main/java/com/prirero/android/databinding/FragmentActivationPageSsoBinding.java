/*
 * Binds the fragment_activation_page_sso layout: a logo image, a button, a scroll view and a text
 * view under a ConstraintLayout root. Callers either inflate through one of the inflate methods or
 * hand an existing root to bind. Both paths reach bind, which checks the four children in a fixed
 * order and throws on the first one missing before the private constructor runs. getRoot and
 * getRootView return the same root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentActivationPageSsoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountLogo;

  @NonNull
  public final Button button;

  /**
   * A ScrollView found under the root; it is looked up after the button, so if both are missing
   * the error names the button.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView text;

  private FragmentActivationPageSsoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountLogo, @NonNull Button button, @NonNull ScrollView scrollview,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.accountLogo = accountLogo;
    this.button = button;
    this.scrollview = scrollview;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationPageSsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationPageSsoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters; attaching happens in the next step, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_activation_page_sso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationPageSsoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The order here fixes which ID the error reports: accountLogo, button, scrollview, then text.
    missingId: {
      id = R.id.accountLogo;
      ImageView accountLogo = ViewBindings.findChildViewById(rootView, id);
      if (accountLogo == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // All four lookups succeeded; the ConstraintLayout cast of the root is the last check and
      // throws ClassCastException for any other root type.
      return new FragmentActivationPageSsoBinding((ConstraintLayout) rootView, accountLogo, button,
          scrollview, text);
    }
    // Builds the message from the resource name of the last ID tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
