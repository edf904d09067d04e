/*
 * Full-screen dialog showing either a spinner or a progress bar, chosen by the "indeterminate"
 * argument, with a title and a translated cancel button wired to a CancelClickListener over the
 * LoadingView. The view reads its settings back through isIndeterminate and getLoadingTitle, so
 * the fragment must be created with a bundle from loadingArgs. A cancellation flag set by
 * requestDownloadingCancellation is saved with the instance state and restored on recreation.
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.prirero.android.NavDirectionsType;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.copaa17.R;

import java.util.concurrent.atomic.AtomicBoolean;

import o.CancelClickListener;
import o.Injection;
import o.LoadingView;

/**
 * Shows an indeterminate or determinate loading screen with a title and a cancel button.
 */
public class LoadingFragment extends DialogFragment {

    /**
     * AtomicBoolean is Serializable, so it goes into the bundle directly; the restored object
     * replaces this initial one.
     */
    private AtomicBoolean cancellationTracker = new AtomicBoolean(false);   // set to true if canceled

    private static final String KEY_CANCELLATION_TRACKER = "cancellation_tracker";
    private LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a fullscreen theme, so the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);

        if (savedInstanceState != null)
            cancellationTracker = (AtomicBoolean)savedInstanceState.getSerializable(KEY_CANCELLATION_TRACKER);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialg = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before content is set, and the window is stretched to
        // fill the screen.
        dialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.loading, container, false);
        loadingView = new LoadingView(this, getNavDoc(), rootView);
        // Exactly one of the two progress indicators is visible.
        if (loadingView.fragment.isIndeterminate()) {
            loadingView.showIndeterminateProgress();
            loadingView.hideDeterminateProgress();
        } else {
            loadingView.hideIndeterminateProgress();
            loadingView.showDeterminateProgress();
        }
        loadingView.binding.title.setText(loadingView.fragment.getLoadingTitle());
        loadingView.binding.cancelButton.setText(Injection.translator().translate("general.cancel"));
        loadingView.binding.cancelButton.setOnClickListener(new CancelClickListener(loadingView));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CANCELLATION_TRACKER, cancellationTracker);
    }

    public NavDoc getNavDoc() {
        return new LoadingNavDoc();
    }

    /** NavDoc of the loading nav type, used by the loading view */
    static class LoadingNavDoc extends NavDoc {
        private static final long serialVersionUID = 2639269733428217284L;

        private LoadingNavDoc() {}

        @Override
        public NavDirectionsType getNavType() {return NavDirectionsType.LoadingNav;}
    }

    /** Dismisses this loading screen */
    public void removeSelf() {
        // Exceptions from dismiss are recorded to Crashlytics instead of propagating to the
        // caller.
        try {
            dismiss();
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Sets this to the cancelled state. */
    public void requestDownloadingCancellation() {
        // The flag only ever becomes true here; nothing shown resets it.
        cancellationTracker.set(true);
    }

  /*
  ------------------------------------------------------------------------------------------------------------------
  ARGS HELPERS
  ------------------------------------------------------------------------------------------------------------------
  */

    public static Bundle loadingArgs(boolean indeterminate) {
        return loadingArgs(indeterminate, null);
    }

    public static Bundle loadingArgs(boolean indeterminate, String loadingTitle) {
        Bundle args = new Bundle();
        args.putBoolean("indeterminate", indeterminate);
        // The title may be null, in which case getLoadingTitle returns null.
        args.putString("loading_title", loadingTitle);
        return args;
    }

    public boolean isIndeterminate() {
        // Throws when the fragment has no arguments; a missing key reads as false, giving the
        // determinate bar.
        return getArguments().getBoolean("indeterminate");
    }

    public String getLoadingTitle() {
        return getArguments().getString("loading_title");
    }
}
