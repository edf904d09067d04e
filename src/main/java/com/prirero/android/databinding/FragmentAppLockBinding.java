/*
 * Inflates the fragment_app_lock layout, or wraps a view built from it, and holds typed references
 * to its FrameLayout root and the lock screen's children: the dial parts, the password field and
 * its input layout, a toolbar, and the top and bottom containers. Either inflate overload ends in
 * bind, which resolves every required child by id in a fixed order and throws on the first one
 * missing. The private constructor only stores those results. Several children are typed as plain
 * View, so callers get no narrower type for them.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAppLockBinding {
    @NonNull
    public final TextView alert;

    /**
     * Plain View, like dial, dialBackground and knob; bind applies no cast to these, so any view
     * class with the matching id is accepted.
     */
    @NonNull
    public final View blink;

    @NonNull
    public final RelativeLayout bottom;

    /**
     * Not a child: bind assigns the root FrameLayout here, so coordinator and getRoot return the
     * same view.
     */
    @NonNull
    public final FrameLayout coordinator;

    @NonNull
    public final View dial;

    @NonNull
    public final View dialBackground;

    @NonNull
    public final Toolbar headerLayout;

    @NonNull
    public final View knob;

    @NonNull
    public final FrameLayout lockCircle;

    /**
     * The text field itself; passwordTextInputLayout is looked up separately under its own id, and
     * both must be present for bind to succeed.
     */
    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputLayout passwordTextInputLayout;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout top;

    private FragmentAppLockBinding(@NonNull FrameLayout rootView, @NonNull TextView alert,
            @NonNull View blink, @NonNull RelativeLayout bottom, @NonNull FrameLayout coordinator,
            @NonNull View dial, @NonNull View dialBackground, @NonNull Toolbar headerLayout,
            @NonNull View knob, @NonNull FrameLayout lockCircle, @NonNull TextInputEditText password,
            @NonNull TextInputLayout passwordTextInputLayout, @NonNull RelativeLayout top) {
        this.rootView = rootView;
        this.alert = alert;
        this.blink = blink;
        this.bottom = bottom;
        this.coordinator = coordinator;
        this.dial = dial;
        this.dialBackground = dialBackground;
        this.headerLayout = headerLayout;
        this.knob = knob;
        this.lockCircle = lockCircle;
        this.password = password;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.top = top;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppLockBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppLockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater only uses parent for layout params; attaching happens in
        // the addView call below when requested, which keeps bind's argument the layout root.
        View root = inflater.inflate(R.layout.fragment_app_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppLockBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each id is assigned before its lookup so the failure path after the block names the
            // view that was missing; a view found with the wrong class throws ClassCastException
            // instead.
            id = R.id.alert;
            TextView alert = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (alert == null) {
                break missingId;
            }

            id = R.id.blink;
            View blink = ViewBindings.findChildViewById(rootView, id);
            if (blink == null) {
                break missingId;
            }

            id = R.id.bottom;
            RelativeLayout bottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            // Taken from the root without a lookup, so it can never trigger the missing-view
            // report; a root of another class throws ClassCastException here instead.
            FrameLayout coordinator = (FrameLayout) rootView;

            id = R.id.dial;
            View dial = ViewBindings.findChildViewById(rootView, id);
            if (dial == null) {
                break missingId;
            }

            id = R.id.dialBackground;
            View dialBackground = ViewBindings.findChildViewById(rootView, id);
            if (dialBackground == null) {
                break missingId;
            }

            // The resource is named header_layout while the field is headerLayout.
            id = R.id.header_layout;
            Toolbar headerLayout = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.knob;
            View knob = ViewBindings.findChildViewById(rootView, id);
            if (knob == null) {
                break missingId;
            }

            id = R.id.lockCircle;
            FrameLayout lockCircle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (lockCircle == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputEditText password = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.passwordTextInputLayout;
            TextInputLayout passwordTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordTextInputLayout == null) {
                break missingId;
            }

            id = R.id.top;
            RelativeLayout top = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; blink, dial, dialBackground and
            // knob share the type View, so a swapped pair would still compile and bind the wrong
            // views.
            return new FragmentAppLockBinding((FrameLayout) rootView, alert, blink, bottom,
                    coordinator, dial, dialBackground, headerLayout, knob, lockCircle, password,
                    passwordTextInputLayout, top);
        }
        // Reached only after a break; converts the stored id to its resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
