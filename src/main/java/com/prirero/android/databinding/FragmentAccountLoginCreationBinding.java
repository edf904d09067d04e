/*
 * Binds the account login creation form, whose root is a ScrollView holding a form container, two
 * password inputs with description texts, a progress bar, a button and a policy container. inflate
 * builds the tree from its layout resource and passes the root to bind, which looks up eight
 * children by id in a fixed order. The first missing child stops the lookups and the method throws
 * a NullPointerException naming that id, so callers get either a holder with all eight fields set
 * or no holder.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentAccountLoginCreationBinding {
  /**
   * Kept private and exposed through getRoot, typed as ScrollView to match the layout's root.
   */
  private final ScrollView rootView;

  public final Button button;

  public final LinearLayout formContainer;

  public final TextView passwordConfirmDescriptionTextView;

  /**
   * Both password fields are bound as TextInputLayout containers; this holder binds no separate
   * edit-text field for either password.
   */
  public final TextInputLayout passwordConfirmTextInput;

  public final TextView passwordDescriptionTextView;

  public final TextInputLayout passwordTextInput;

  public final ProgressBar progressBar;

  public final LinearLayout prireRoPolicyContainer;

  private FragmentAccountLoginCreationBinding(ScrollView rootView, Button button,
      LinearLayout formContainer,
      TextView passwordConfirmDescriptionTextView,
      TextInputLayout passwordConfirmTextInput,
      TextView passwordDescriptionTextView, TextInputLayout passwordTextInput,
      ProgressBar progressBar, LinearLayout prireRoPolicyContainer) {
    this.rootView = rootView;
    this.button = button;
    this.formContainer = formContainer;
    this.passwordConfirmDescriptionTextView = passwordConfirmDescriptionTextView;
    this.passwordConfirmTextInput = passwordConfirmTextInput;
    this.passwordDescriptionTextView = passwordDescriptionTextView;
    this.passwordTextInput = passwordTextInput;
    this.progressBar = progressBar;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentAccountLoginCreationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it directly.
   */
  public static FragmentAccountLoginCreationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the ScrollView itself rather than the parent, which
    // the cast in bind relies on.
    View root = inflater.inflate(R.layout.fragment_account_login_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is button, formContainer, passwordConfirmDescriptionTextView,
   * passwordConfirmTextInput, passwordDescriptionTextView, passwordTextInput, progressBar, then
   * the policy container; with progressBar and that container both missing, only progressBar is
   * reported.
   */
  public static FragmentAccountLoginCreationBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }
      id = R.id.passwordConfirmDescriptionTextView;
      TextView passwordConfirmDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmDescriptionTextView == null) {
        break missingId;
      }
      id = R.id.passwordConfirmTextInput;
      TextInputLayout passwordConfirmTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmTextInput == null) {
        break missingId;
      }
      id = R.id.passwordDescriptionTextView;
      TextView passwordDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordDescriptionTextView == null) {
        break missingId;
      }
      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInput == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.prireRoPolicyContainer;
      LinearLayout prireRoPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (prireRoPolicyContainer == null) {
        break missingId;
      }
      // The ScrollView cast runs only after all eight lookups succeed, so a wrong root type
      // surfaces here as ClassCastException.
      return new FragmentAccountLoginCreationBinding((ScrollView) rootView, button, formContainer,
          passwordConfirmDescriptionTextView, passwordConfirmTextInput,
          passwordDescriptionTextView, passwordTextInput, progressBar, prireRoPolicyContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
