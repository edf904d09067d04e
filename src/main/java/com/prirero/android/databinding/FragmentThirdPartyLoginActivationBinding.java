/*
 * Binds the fragment_third_party_login_activation layout. inflate creates the view tree from the
 * resource and passes it to bind, which looks up eight views under the ScrollView root (a Button,
 * two TextViews, four LinearLayouts and a ProgressBar) and hands them to the private constructor.
 * bind also works on a tree inflated elsewhere. A binding comes back only with all eight views
 * found, so callers can use each public field without a null check.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentThirdPartyLoginActivationBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final Button continueButton;

   @NonNull
   public final TextView description;

   /**
    * formContainer, headerContainer, mainContainer and prireRoPolicyContainer are looked up under
    * separate IDs, so the layout must hold four distinct LinearLayouts for bind to succeed.
    */
   @NonNull
   public final LinearLayout formContainer;

   @NonNull
   public final LinearLayout headerContainer;

   @NonNull
   public final LinearLayout mainContainer;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final LinearLayout prireRoPolicyContainer;

   @NonNull
   public final TextView title;

   /**
    * Private, so instances come only from bind after every lookup has succeeded.
    */
   private FragmentThirdPartyLoginActivationBinding(@NonNull ScrollView rootView, @NonNull Button continueButton, @NonNull TextView description, @NonNull LinearLayout formContainer, @NonNull LinearLayout headerContainer, @NonNull LinearLayout mainContainer, @NonNull ProgressBar progressBar, @NonNull LinearLayout prireRoPolicyContainer, @NonNull TextView title) {
      this.rootView = rootView;
      this.continueButton = continueButton;
      this.description = description;
      this.formContainer = formContainer;
      this.headerContainer = headerContainer;
      this.mainContainer = mainContainer;
      this.progressBar = progressBar;
      this.prireRoPolicyContainer = prireRoPolicyContainer;
      this.title = title;
   }

   @NonNull
   public ScrollView getRoot() {
      return this.rootView;
   }

   /**
    * Same as inflate with no parent and no attach; the caller places the returned root.
    */
   @NonNull
   public static FragmentThirdPartyLoginActivationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The inflater gets parent only for layout params and never attaches. The add is done here, so
    * attachToParent true needs a non-null parent.
    */
   @NonNull
   public static FragmentThirdPartyLoginActivationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // layout resource ID of this binding
      View root = inflater.inflate(R.layout.fragment_third_party_login_activation, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentThirdPartyLoginActivationBinding bind(@NonNull View rootView) {
      // id always names the lookup in progress, so the exception points at the first absent view.
      // The order runs continueButton, description, formContainer, headerContainer, mainContainer,
      // progressBar, prireRoPolicyContainer, title; with eight checks, only the earliest missing
      // one is reported.
      int id = R.id.continueButton;
      // Each cast needs the view under that ID to be of the field's class or a subclass; otherwise
      // ClassCastException is thrown instead of the missing-view exception.
      Button continueButton = (Button)ViewBindings.findChildViewById(rootView, R.id.continueButton);
      if (continueButton != null) {
         id = R.id.description;
         TextView description = (TextView)ViewBindings.findChildViewById(rootView, R.id.description);
         if (description != null) {
            id = R.id.formContainer;
            LinearLayout formContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.formContainer);
            if (formContainer != null) {
               id = R.id.headerContainer;
               LinearLayout headerContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.headerContainer);
               if (headerContainer != null) {
                  id = R.id.mainContainer;
                  LinearLayout mainContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.mainContainer);
                  if (mainContainer != null) {
                     id = R.id.progressBar;
                     // If progressBar is absent, the five views already found are dropped and the
                     // exception names R.id.progressBar; prireRoPolicyContainer and title are not
                     // searched.
                     ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, R.id.progressBar);
                     if (progressBar != null) {
                        id = R.id.prireRoPolicyContainer;
                        LinearLayout prireRoPolicyContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.prireRoPolicyContainer);
                        if (prireRoPolicyContainer != null) {
                           id = R.id.title;
                           TextView title = (TextView)ViewBindings.findChildViewById(rootView, R.id.title);
                           if (title != null) {
                              // The root is cast to ScrollView only once all eight children are
                              // found.
                              return new FragmentThirdPartyLoginActivationBinding((ScrollView)rootView, continueButton, description, formContainer, headerContainer, mainContainer, progressBar, prireRoPolicyContainer, title);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName resolves the ID through the root's Resources, giving the message its
      // readable resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
