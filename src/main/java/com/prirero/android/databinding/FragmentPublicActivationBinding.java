/*
 * Gathers the views of the fragment_public_activation layout into one object whose root is a
 * ScrollView. It holds a button, two text views and three LinearLayout containers. Both inflate
 * overloads build the tree and call bind. bind resolves each child by ID in a fixed order and then
 * calls the private constructor, which only assigns fields. When a child is missing, bind throws a
 * NullPointerException naming that ID instead of returning a partly filled binding.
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

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentPublicActivationBinding {
    /**
     * Typed as ScrollView, so the layout's root element must be a ScrollView for bind to succeed.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView descriptionTextView;

    /**
     * The three LinearLayout fields are distinct children found by their own IDs, and none of them
     * is the root.
     */
    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final LinearLayout prireRoPolicyContainer;

    @NonNull
    public final TextView titleTextView;

    private FragmentPublicActivationBinding(@NonNull ScrollView rootView, @NonNull Button button,
            @NonNull TextView descriptionTextView, @NonNull LinearLayout formContainer,
            @NonNull LinearLayout headerContainer, @NonNull LinearLayout prireRoPolicyContainer,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.button = button;
        this.descriptionTextView = descriptionTextView;
        this.formContainer = formContainer;
        this.headerContainer = headerContainer;
        this.prireRoPolicyContainer = prireRoPolicyContainer;
        this.titleTextView = titleTextView;
    }

    /**
     * Returns the ScrollView root as a plain View, the same object as getRootLayout.
     */
    @NonNull
    public final View getRoot() {
        return getRootLayout();
    }

    /**
     * Use this accessor when ScrollView-specific calls are needed on the root.
     */
    @NonNull
    public final ScrollView getRootLayout() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root has no container layout parameters until it is
     * attached.
     */
    @NonNull
    public static FragmentPublicActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater always gets attach set to false, so the result is the layout root, while the
     * parent still supplies layout parameters. When attachToParent is true, parent must not be
     * null, since addView is then called on it.
     */
    @NonNull
    public static FragmentPublicActivationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_public_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicActivationBinding bind(@NonNull View rootView) {
        // id tracks the ID currently being looked up, so the code after the labeled block can
        // report which view was missing.
        int id;
        missingId: {
            // Order matters only for error reporting. For example, if button is present but
            // descriptionTextView and formContainer are both absent, the message names
            // descriptionTextView alone.
            id = R.id.button;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.formContainer;
            LinearLayout formContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (formContainer == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.prireRoPolicyContainer;
            LinearLayout prireRoPolicyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (prireRoPolicyContainer == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root cast throws a ClassCastException if the inflated root is not a ScrollView,
            // even when every child was found.
            return new FragmentPublicActivationBinding((ScrollView) rootView, button, descriptionTextView, formContainer, headerContainer, prireRoPolicyContainer, titleTextView);
        }
        // getResourceName gives the full resource name for id, used in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
