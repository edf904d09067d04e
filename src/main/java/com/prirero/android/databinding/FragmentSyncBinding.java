/*
 * Binds the fragment_sync layout under a RelativeLayout root. inflate builds the tree and passes
 * it to bind, which fetches two ProgressBars, a LinearLayout, a ScreenFitImageView, an ImageView
 * and a TextView by ID. Only a complete set of six reaches the private constructor, so each public
 * field of a returned binding holds a view; otherwise bind throws a NullPointerException.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import o.ScreenFitImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSyncBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final ProgressBar activationHorizontalProgress;

   @NonNull
   public final LinearLayout loadingView;

   @NonNull
   public final ProgressBar progressLoading;

   @NonNull
   public final ScreenFitImageView splash;

   @NonNull
   public final ImageView sponsors;

   @NonNull
   public final TextView textLoading;

   /**
    * Private; bind is its only caller and passes views already checked non-null.
    */
   private FragmentSyncBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar activationHorizontalProgress, @NonNull LinearLayout loadingView, @NonNull ProgressBar progressLoading, @NonNull ScreenFitImageView splash, @NonNull ImageView sponsors, @NonNull TextView textLoading) {
      this.rootView = rootView;
      this.activationHorizontalProgress = activationHorizontalProgress;
      this.loadingView = loadingView;
      this.progressLoading = progressLoading;
      this.splash = splash;
      this.sponsors = sponsors;
      this.textLoading = textLoading;
   }

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   /**
    * Shorthand for inflate(inflater, null, false); the result is attached to nothing.
    */
   @NonNull
   public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Passing parent lets the inflater build layout params without attaching. attachToParent true
    * with a null parent fails at addView.
    */
   @NonNull
   public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // layout resource ID of this binding
      View root = inflater.inflate(R.layout.fragment_sync, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentSyncBinding bind(@NonNull View rootView) {
      // id moves to each ID just before its lookup, so it names the view being searched. Example:
      // with activation_horizontal_progress, loading_view and progress_loading found but splash
      // absent, id is R.id.splash at the throw, and sponsors and text_loading are never looked up.
      int id = R.id.activation_horizontal_progress;
      ProgressBar activationHorizontalProgress = (ProgressBar)ViewBindings.findChildViewById(rootView, R.id.activation_horizontal_progress);
      if (activationHorizontalProgress != null) {
         id = R.id.loading_view;
         LinearLayout loadingView = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.loading_view);
         if (loadingView != null) {
            id = R.id.progress_loading;
            ProgressBar progressLoading = (ProgressBar)ViewBindings.findChildViewById(rootView, R.id.progress_loading);
            if (progressLoading != null) {
               id = R.id.splash;
               // The view under R.id.splash must be a ScreenFitImageView or a subclass, or this
               // cast throws ClassCastException.
               ScreenFitImageView splash = (ScreenFitImageView)ViewBindings.findChildViewById(rootView, R.id.splash);
               if (splash != null) {
                  id = R.id.sponsors;
                  ImageView sponsors = (ImageView)ViewBindings.findChildViewById(rootView, R.id.sponsors);
                  if (sponsors != null) {
                     id = R.id.text_loading;
                     TextView textLoading = (TextView)ViewBindings.findChildViewById(rootView, R.id.text_loading);
                     if (textLoading != null) {
                        // The root is cast to RelativeLayout only here, after all six children are
                        // found.
                        return new FragmentSyncBinding((RelativeLayout)rootView, activationHorizontalProgress, loadingView, progressLoading, splash, sponsors, textLoading);
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the integer ID into its resource name for the message. id here is
      // always one of the six R.id values set above.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
