/*
 * Inflates the fragment_app_lock_new layout, or wraps a view built from it, and keeps typed
 * references to fifteen public views, one of which is the FrameLayout root itself. Among them are
 * two password fields, each with its own TextInputLayout, a title, a description and the dial
 * parts. Both inflate overloads lead into bind, which looks up the children by id in a fixed
 * order, stops at the first absent one and throws with that id's resource name. The private
 * constructor only stores what bind resolved, so an instance exists only when every required child
 * was found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAppLockNewBinding {
    @NonNull
    public final View blink;

    @NonNull
    public final RelativeLayout bottom;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Refers to the root, not a child: bind passes the same FrameLayout here and as rootView.
     */
    @NonNull
    public final FrameLayout coordinator;

    @NonNull
    public final View dial;

    @NonNull
    public final View dialBackground;

    @NonNull
    public final View knob;

    @NonNull
    public final FrameLayout lockCircle;

    @NonNull
    public final TextView lockDescription;

    @NonNull
    public final TextView lockTitle;

    /**
     * Found under the id password, while passwordConfirm below comes from password_confirm; both
     * have the same type, so only the id tells them apart.
     */
    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputEditText passwordConfirm;

    /**
     * Looked up under the id passwordConfirmTextInputLayout, separately from
     * passwordTextInputLayout; both share the type TextInputLayout.
     */
    @NonNull
    public final TextInputLayout passwordConfirmTextInputLayout;

    @NonNull
    public final TextInputLayout passwordTextInputLayout;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout top;

    private FragmentAppLockNewBinding(@NonNull FrameLayout rootView, @NonNull View blink,
            @NonNull RelativeLayout bottom, @NonNull LinearLayout contentLayout,
            @NonNull FrameLayout coordinator, @NonNull View dial, @NonNull View dialBackground,
            @NonNull View knob, @NonNull FrameLayout lockCircle, @NonNull TextView lockDescription,
            @NonNull TextView lockTitle, @NonNull TextInputEditText password,
            @NonNull TextInputEditText passwordConfirm,
            @NonNull TextInputLayout passwordConfirmTextInputLayout,
            @NonNull TextInputLayout passwordTextInputLayout, @NonNull RelativeLayout top) {
        this.rootView = rootView;
        this.blink = blink;
        this.bottom = bottom;
        this.contentLayout = contentLayout;
        this.coordinator = coordinator;
        this.dial = dial;
        this.dialBackground = dialBackground;
        this.knob = knob;
        this.lockCircle = lockCircle;
        this.lockDescription = lockDescription;
        this.lockTitle = lockTitle;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.top = top;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppLockNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: the root is left detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppLockNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; parent, when given, only shapes the root's layout
        // params, and the addView below attaches on request, so bind is always handed the layout
        // root.
        View root = inflater.inflate(R.layout.fragment_app_lock_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppLockNewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Every lookup sets id first, so a break carries the id of the view that was not
            // found. The checks go in field order, so with blink and top both missing, blink is
            // reported. A found view of the wrong class throws ClassCastException instead.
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

            // Ids here mix styles: content_layout, lock_description, lock_title and
            // password_confirm use underscores, the others camel case, while every field name is
            // camel case; edit the layout against the ids as written.
            id = R.id.content_layout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // No lookup for the root; it is only cast, so a root that is not a FrameLayout throws
            // ClassCastException here rather than the missing-view exception.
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

            id = R.id.lock_description;
            TextView lockDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lockDescription == null) {
                break missingId;
            }

            id = R.id.lock_title;
            TextView lockTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lockTitle == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputEditText password = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.password_confirm;
            TextInputEditText passwordConfirm = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordConfirm == null) {
                break missingId;
            }

            id = R.id.passwordConfirmTextInputLayout;
            TextInputLayout passwordConfirmTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordConfirmTextInputLayout == null) {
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

            // Arguments must match the constructor's parameter order. Several share a type (View,
            // TextInputEditText, TextInputLayout), so a swapped pair compiles and binds the wrong
            // views. rootView and coordinator are the same FrameLayout.
            return new FragmentAppLockNewBinding((FrameLayout) rootView, blink, bottom, contentLayout, coordinator, dial, dialBackground, knob, lockCircle, lockDescription, lockTitle, password, passwordConfirm, passwordConfirmTextInputLayout, passwordTextInputLayout, top);
        }
        // Runs only after a break; getResourceName turns the stored integer into a
        // package:type/name string for the message, so a missing top view is reported by its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
