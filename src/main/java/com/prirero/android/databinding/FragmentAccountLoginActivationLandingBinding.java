/*
 * Binds the account login activation landing layout, a LinearLayout root with a button, a
 * description, a manual-login text and a title. The two inflate overloads differ only in parent
 * handling and both end in bind, which resolves the four children by id, in order, and returns a
 * holder whose public fields are final and never null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentAccountLoginActivationLandingBinding {
  private final LinearLayout rootView;

  public final Button button;

  public final TextView description;

  public final TextView loginManually;

  public final TextView title;

  private FragmentAccountLoginActivationLandingBinding(LinearLayout rootView,
      Button button, TextView description, TextView loginManually,
      TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.loginManually = loginManually;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the layout_ attributes on the XML root are not applied as layout params
   * until the view is added somewhere.
   */
  public static FragmentAccountLoginActivationLandingBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAccountLoginActivationLandingBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_login_activation_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The holder depends on every lookup succeeding; for example, if only title is absent, button,
   * description and loginManually are found but discarded, and the exception names title.
   */
  public static FragmentAccountLoginActivationLandingBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.loginManually;
      TextView loginManually = ViewBindings.findChildViewById(rootView, id);
      if (loginManually == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Requires a LinearLayout root; otherwise this cast throws ClassCastException.
      return new FragmentAccountLoginActivationLandingBinding((LinearLayout) rootView, button,
          description, loginManually, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
