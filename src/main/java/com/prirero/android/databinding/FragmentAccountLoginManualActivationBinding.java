/*
 * Binds the manual account activation form, a LinearLayout root with an email field and its
 * TextInputLayout, a form container, a progress bar, a button and a policy container. inflate
 * creates the view tree and calls bind, which resolves the six children by id one after another
 * and builds the holder only when all are present. A missing child ends the lookups and raises a
 * NullPointerException carrying that child's resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentAccountLoginManualActivationBinding {
  private final LinearLayout rootView;

  public final Button button;

  /**
   * Found by its own id, apart from emailTextInput, so bind succeeds only if the layout gives the
   * edit text an id of its own.
   */
  public final EditText emailEditText;

  public final TextInputLayout emailTextInput;

  public final LinearLayout formContainer;

  public final ProgressBar progressBar;

  public final LinearLayout prireRoPolicyContainer;

  private FragmentAccountLoginManualActivationBinding(LinearLayout rootView,
      Button button, EditText emailEditText,
      TextInputLayout emailTextInput, LinearLayout formContainer,
      ProgressBar progressBar, LinearLayout prireRoPolicyContainer) {
    this.rootView = rootView;
    this.button = button;
    this.emailEditText = emailEditText;
    this.emailTextInput = emailTextInput;
    this.formContainer = formContainer;
    this.progressBar = progressBar;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAccountLoginManualActivationBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  public static FragmentAccountLoginManualActivationBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_login_manual_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Because emailEditText is checked before emailTextInput, a layout missing both reports
   * emailEditText.
   */
  public static FragmentAccountLoginManualActivationBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }
      id = R.id.emailTextInput;
      TextInputLayout emailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInput == null) {
        break missingId;
      }
      id = R.id.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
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
      // The LinearLayout cast is the last step; a root of another type passes every lookup and
      // then fails here with ClassCastException.
      return new FragmentAccountLoginManualActivationBinding((LinearLayout) rootView, button,
          emailEditText, emailTextInput, formContainer, progressBar, prireRoPolicyContainer);
    }
    // getResourceName turns the int id into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
