/*
 * Base dialog for editing a single annotation: it holds a parcelable reference to the annotation,
 * saves it across recreation and resolves it again against the bound document. bindFragment or
 * attachFragment supplies the PdfFragment and callbacks, copies its configuration, preferences and
 * document, and registers the dialog for annotation updates; onStart registers it again and onStop
 * unregisters it. Updates to the referenced annotation set a flag that the dismiss listener
 * receives. Subclasses get the annotation through onAnnotationSet, whether it was set directly or
 * restored on the main thread.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfLog;
import com.prirero.copaa17.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import java.util.List;

import o.Annotation;
import o.AnnotationConfiguration;
import o.AnnotationEvents;
import o.AnnotationPreferences;
import o.AssemblyHook;
import o.MaybeTask;
import o.ObjectUtils;
import o.ReactiveHooks;
import o.TaskScheduler;

public abstract class AnnotationEditorDialog extends DialogFragment implements AnnotationEvents.Listener {
   /**
    * Handle to the edited annotation; null until setAnnotation or saved state supplies one. It is
    * what gets saved and what incoming updates are matched against.
    */
   private AnnotationReference restoredAnnotation;
   /**
    * Set once any update to the referenced annotation arrives, and never cleared in this class.
    */
   private boolean annotationChanged = false;
   private DismissListener dismissListener;
   private PdfConfiguration configuration;
   private PdfContext document;
   protected PdfFragment pdfFragment;
   protected AnnotationCallbacks annotationCallbacks;
   private AnnotationConfiguration annotationConfiguration;
   private AnnotationPreferences annotationPreferences;

   /**
    * Needs both the reference and the document, so it is called from onViewCreated and from
    * attachFragment: whichever of restoring state and binding comes last performs the lookup. The
    * result reaches onAnnotationSet on the main thread; failures are only logged, and an empty
    * result calls nothing.
    */
   private void restoreAnnotation() {
      if (this.restoredAnnotation != null && this.document != null) {
         MaybeTask<Annotation> annotationMaybe = this.restoredAnnotation.resolve(this.document);
         TaskScheduler scheduler = AndroidSchedulers.mainThread();
         ObjectUtils.requireNonNull(scheduler, "scheduler is null");
         MaybeTask<Annotation> observedMaybe = new MaybeObserveOn<>(annotationMaybe, scheduler);
         AssemblyHook assemblyHook = ReactiveHooks.onMaybeAssembly;
         (assemblyHook != null ? (MaybeTask<Annotation>)ReactiveHooks.apply(assemblyHook, observedMaybe) : observedMaybe).subscribe(this::onAnnotationSet, (throwable) -> {
            PdfLog.w("PSPDFKit.AnnotationEditor", throwable, "Could not restore annotation from instance state.");
         }, Functions.EMPTY_ACTION);
      }

   }

   /**
    * The configuration, preference and document getters return null until this runs. The document
    * is taken only if the fragment already has one at this moment.
    */
   @CallSuper
   public void bindFragment(@NonNull PdfFragment pdfFragment, @NonNull AnnotationCallbacks annotationCallbacks) {
      this.pdfFragment = pdfFragment;
      this.annotationCallbacks = annotationCallbacks;
      this.annotationConfiguration = pdfFragment.getAnnotationConfiguration();
      this.annotationPreferences = pdfFragment.getAnnotationPreferences();
      this.configuration = pdfFragment.getConfiguration();
      if (pdfFragment.getDocument() != null) {
         this.document = (PdfContext)pdfFragment.getDocument();
      }

      pdfFragment.addOnAnnotationUpdatedListener(this);
   }

   protected PdfConfiguration getConfiguration() {
      return this.configuration;
   }

   protected PdfContext getDocument() {
      return this.document;
   }

   @NonNull
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The style must be set before super.onCreateDialog builds the dialog. Tablets get a
      // floating dialog without a title, other devices a frameless full-screen panel.
      if (DeviceUtils.isTablet(this.getActivity())) {
         this.setStyle(STYLE_NO_TITLE, R.style.PSPDFKit_Dialog_Light);
      } else {
         this.setStyle(STYLE_NO_FRAME, R.style.PSPDFKit_Dialog_Light_Panel_FullScreen);
      }

      Dialog dialog = super.onCreateDialog(savedInstanceState);
      // Key code 4 dismisses the dialog and consumes the event; any other key returns false and
      // keeps the default handling.
      dialog.setOnKeyListener((d, keyCode, event) -> {
         if (keyCode == 4) {
            this.dismiss();
            return true;
         } else {
            return false;
         }
      });
      return dialog;
   }

   @Override
   public void onDismiss(@NonNull DialogInterface dialog) {
      super.onDismiss(dialog);
      if (this.dismissListener != null) {
         this.dismissListener.onDialogDismissed(this, this.annotationChanged);
      }

   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      super.onSaveInstanceState(outState);
      // Only the reference is saved; onViewCreated reads it back under the same key.
      outState.putParcelable("annotation", this.restoredAnnotation);
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null && dialog.getWindow() != null) {
         // On tablets the dialog is sized relative to the screen.
         if (DeviceUtils.isTablet(this.getActivity())) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width;
            int height;
            // Example: portrait 1200x1920 gives 1020x1344 (85% of the width, 70% of the height);
            // landscape 1920x1200 gives 960x1020 (50% of the width, 85% of the height). A square
            // screen takes the landscape branch, and the casts truncate fractions.
            if (metrics.heightPixels > metrics.widthPixels) {
               width = (int)((double)metrics.widthPixels * 0.85D);
               height = (int)((double)metrics.heightPixels * 0.7D);
            } else {
               width = (int)((double)metrics.widthPixels * 0.5D);
               height = (int)((double)metrics.heightPixels * 0.85D);
            }

            dialog.getWindow().setLayout(width, height);
         }
      }

      // Because the dialog listens only while started, updates that arrive while it is stopped
      // don't set the changed flag.
      if (this.pdfFragment != null) {
         this.pdfFragment.addOnAnnotationUpdatedListener(this);
      }

   }

   @Override
   public void onStop() {
      super.onStop();
      if (this.pdfFragment != null) {
         this.pdfFragment.removeOnAnnotationUpdatedListener(this);
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Unless a bind has already supplied the document, the lookup waits until attachFragment
      // provides one.
      if (savedInstanceState != null) {
         this.restoredAnnotation = (AnnotationReference)savedInstanceState.getParcelable("annotation");
         this.restoreAnnotation();
      }

   }

   protected void onAnnotationSet(Annotation annotation) {
   }

   @CallSuper
   public void attachFragment(@NonNull PdfFragment pdfFragment, @NonNull AnnotationCallbacks annotationCallbacks) {
      this.bindFragment(pdfFragment, annotationCallbacks);
      this.document = this.document;
      this.restoreAnnotation();
   }

   @Override
   public void onAnnotationCreated(@NonNull Annotation annotation) {
   }

   @Override
   public void onAnnotationUpdated(@NonNull Annotation annotation) {
      if (this.restoredAnnotation != null && this.restoredAnnotation.matches(annotation)) {
         this.annotationChanged = true;
      }
   }

   @Override
   public void onAnnotationRemoved(@NonNull Annotation annotation) {
   }

   @Override
   public void onAnnotationZOrderChanged(int pageIndex, @NonNull List<Annotation> oldOrder, @NonNull List<Annotation> newOrder) {
   }

   /**
    * Setting the annotation that is already referenced does nothing; a different one replaces the
    * reference and notifies subclasses, without clearing the changed flag.
    */
   public final void setAnnotation(@NonNull Annotation annotation) {
      if (this.restoredAnnotation == null || !this.restoredAnnotation.matches(annotation)) {
         this.restoredAnnotation = new AnnotationReference(annotation);
         this.onAnnotationSet(annotation);
      }

   }

   @NonNull
   public final MaybeTask<Annotation> loadAnnotation(@NonNull PdfContext document) {
      return this.restoredAnnotation.resolve(document);
   }

   protected AnnotationConfiguration getAnnotationConfiguration() {
      return this.annotationConfiguration;
   }

   protected AnnotationPreferences getAnnotationPreferences() {
      return this.annotationPreferences;
   }

   public void setDismissListener(@Nullable DismissListener dismissListener) {
      this.dismissListener = dismissListener;
   }

   public interface DismissListener {
      void onDialogDismissed(AnnotationEditorDialog dialog, boolean annotationChanged);
   }
}
