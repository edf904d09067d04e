/*
 * Binds the fragment_universal_activation layout under a ScrollView root. inflate builds the tree
 * and passes it to bind, which looks up a TextView, a Material TextInputLayout, a Button, an
 * ImageView and a ProgressBar by ID. Only when all five are found does bind call the private
 * constructor, so each public field of a returned binding is set. The first missing one ends in a
 * NullPointerException naming its ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentUniversalActivationBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final TextView brandingDescriptionTextView;

   @NonNull
   public final TextInputLayout brandingTextInput;

   @NonNull
   public final Button button;

   @NonNull
   public final ImageView image;

   @NonNull
   public final ProgressBar progressBar;

   /**
    * Private; reached only from bind, with views already checked non-null.
    */
   private FragmentUniversalActivationBinding(@NonNull ScrollView rootView, @NonNull TextView brandingDescriptionTextView, @NonNull TextInputLayout brandingTextInput, @NonNull Button button, @NonNull ImageView image, @NonNull ProgressBar progressBar) {
      this.rootView = rootView;
      this.brandingDescriptionTextView = brandingDescriptionTextView;
      this.brandingTextInput = brandingTextInput;
      this.button = button;
      this.image = image;
      this.progressBar = progressBar;
   }

   @NonNull
   public ScrollView getRoot() {
      return this.rootView;
   }

   /**
    * Shorthand for inflate(inflater, null, false); nothing is attached.
    */
   @NonNull
   public static FragmentUniversalActivationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The add to parent is done here after an inflate that never attaches, so attachToParent true
    * needs a non-null parent.
    */
   @NonNull
   public static FragmentUniversalActivationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // layout resource ID of this binding
      View root = inflater.inflate(R.layout.fragment_universal_activation, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentUniversalActivationBinding bind(@NonNull View rootView) {
      // id advances before each lookup. Example: if brandingDescriptionTextView is found but
      // brandingTextInput is not, id is R.id.brandingTextInput at the throw, and button, image and
      // progressBar are never searched.
      int id = R.id.brandingDescriptionTextView;
      TextView brandingDescriptionTextView = (TextView)ViewBindings.findChildViewById(rootView, R.id.brandingDescriptionTextView);
      if (brandingDescriptionTextView != null) {
         id = R.id.brandingTextInput;
         // The view under this ID must be a TextInputLayout or a subclass, or the cast throws
         // ClassCastException.
         TextInputLayout brandingTextInput = (TextInputLayout)ViewBindings.findChildViewById(rootView, R.id.brandingTextInput);
         if (brandingTextInput != null) {
            id = R.id.button;
            Button button = (Button)ViewBindings.findChildViewById(rootView, R.id.button);
            if (button != null) {
               id = R.id.image;
               ImageView image = (ImageView)ViewBindings.findChildViewById(rootView, R.id.image);
               if (image != null) {
                  id = R.id.progressBar;
                  ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, R.id.progressBar);
                  if (progressBar != null) {
                     // The root is cast to ScrollView only after all five children are found.
                     return new FragmentUniversalActivationBinding((ScrollView)rootView, brandingDescriptionTextView, brandingTextInput, button, image, progressBar);
                  }
               }
            }
         }
      }

      // id here is always one of the five R.id values set above, which getResourceName turns into
      // the name in the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
