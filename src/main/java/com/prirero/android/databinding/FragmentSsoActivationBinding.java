/*
 * Binds the fragment_sso_activation layout. inflate creates the view tree from the resource, and
 * bind finds a button, a description and a title TextView, and two LinearLayout containers under
 * the ScrollView root, then passes them to the private constructor. bind also accepts a tree
 * inflated elsewhere. Because the constructor is reached only after all five lookups succeed, each
 * public field of a returned binding refers to a view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSsoActivationBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final Button button;

   @NonNull
   public final TextView description;

   @NonNull
   public final LinearLayout formContainer;

   @NonNull
   public final LinearLayout prireRoPolicyContainer;

   @NonNull
   public final TextView title;

   /**
    * Private, so bind is the only way to build an instance.
    */
   private FragmentSsoActivationBinding(@NonNull ScrollView rootView, @NonNull Button button, @NonNull TextView description, @NonNull LinearLayout formContainer, @NonNull LinearLayout prireRoPolicyContainer, @NonNull TextView title) {
      this.rootView = rootView;
      this.button = button;
      this.description = description;
      this.formContainer = formContainer;
      this.prireRoPolicyContainer = prireRoPolicyContainer;
      this.title = title;
   }

   @NonNull
   public ScrollView getRoot() {
      return this.rootView;
   }

   /**
    * Same as inflate with a null parent and no attach; the caller adds the returned root itself.
    */
   @NonNull
   public static FragmentSsoActivationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * attachToParent true requires a non-null parent, because the add is done here after an inflate
    * that never attaches.
    */
   @NonNull
   public static FragmentSsoActivationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // layout resource ID of this binding
      View root = inflater.inflate(R.layout.fragment_sso_activation, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentSsoActivationBinding bind(@NonNull View rootView) {
      // id tracks the lookup in progress, so the thrown message names the first missing view. The
      // order is button, description, formContainer, prireRoPolicyContainer, title.
      int id = R.id.button;
      // A view found under an ID but of another class throws ClassCastException at its cast, not
      // the missing-view exception.
      Button button = (Button)ViewBindings.findChildViewById(rootView, R.id.button);
      if (button != null) {
         id = R.id.description;
         TextView description = (TextView)ViewBindings.findChildViewById(rootView, R.id.description);
         if (description != null) {
            id = R.id.formContainer;
            LinearLayout formContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.formContainer);
            if (formContainer != null) {
               id = R.id.prireRoPolicyContainer;
               LinearLayout prireRoPolicyContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.prireRoPolicyContainer);
               if (prireRoPolicyContainer != null) {
                  id = R.id.title;
                  TextView title = (TextView)ViewBindings.findChildViewById(rootView, R.id.title);
                  if (title != null) {
                     return new FragmentSsoActivationBinding((ScrollView)rootView, button, description, formContainer, prireRoPolicyContainer, title);
                  }
               }
            }
         }
      }

      // Example: with button and description present but formContainer absent, the message ends
      // with the resource name of R.id.formContainer, and the last two lookups never run.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
