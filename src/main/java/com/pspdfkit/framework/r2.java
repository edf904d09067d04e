package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import common.AnnotationItem;

/**
 * Dialog fragment that hosts the note editor for an annotation.
 */
public class r2 extends q2 implements v2.b, v2.c {
    /** The annotation associated with the dialog. */
    private AnnotationItem m;

    private v2 j;

    private i3 l;

    private u2 k;

    @Override
    protected void b(AnnotationItem annotationItem) {
        m = annotationItem;
        e();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        e();
    }

    /** Creates the presenter once the annotation and a context are available. */
    private void e() {
        // Built at most once, and only after both the annotation and a context exist; b() and
        // onAttach both call here because either can come first.
        if (k == null && m != null) {
            AnnotationToolVariant variant = null;
            if (e != null) {
                variant = e.getActiveAnnotationToolVariant();
            }
            // The active tool variant wins; the annotation's own variant is only a fallback.
            if (variant == null) {
                variant = m.variantHolder.getVariant();
            }

            final Context context = getContext();
            if (m != null && context != null) {
                final t2 annotationEditor = new t2(context, m, variant, c(), b(), d().getAnnotationProvider(), f, a());
                k = new u2(annotationEditor);
                f();
            }
        }
    }

    /** Attaches the view to the presenter if it is not attached yet. */
    private void f() {
        // Pending state is handed over once and then cleared so a later attach cannot reapply
        // stale state.
        if (k != null && !k.b() && j != null) {
            k.a(j, l);
            l = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        j = new v2(getContext());
        j.setOnDismissViewListener(this);
        j.setStatusBarColorCallback(this);
        j.setFragmentManager(requireFragmentManager());

        if (savedInstanceState != null) {
            // Restored state stays pending until both presenter and view exist.
            Parcelable parcelable = savedInstanceState.getParcelable("NoteEditorFragment.PresenterState");
            if (parcelable instanceof z2) {
                l = (z2) parcelable;
            }
        }
        return j;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final Context context = getContext();
        final Dialog dialog = getDialog();

        if (context != null && dialog != null && dialog.getCurrentFocus() != null) {
            // Hide keyboard before storing note state.
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
        }

        // With nothing pending, read the state from the attached presenter so the note survives
        // recreation.
        if (l == null && k != null && k.b()) {
            l = k.getState_2();
        }

        // Only a z2 can go into the Bundle; pending state stays so onStart can restore it when
        // the fragment is not recreated.
        if (l instanceof z2) {
            outState.putParcelable("NoteEditorFragment.PresenterState", (z2) l);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // f() reattaches a presenter that still exists; e() rebuilds one dropped in onStop.
        f();
        e();
    }

    @Override
    public void onStop() {
        super.onStop();
        // State is captured before the presenter is released, so onStart can rebuild it and
        // restore the note.
        if (k != null && k.b()) {
            l = k.getState_2();
            k.a();
            k = null;
        }
    }
}
